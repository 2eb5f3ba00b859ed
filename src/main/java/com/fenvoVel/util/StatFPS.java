/*
 * Keeps the time of each recent frame in a queue. addFrame drops entries a second or more older
 * than now, so the count covers a sliding one-second window.
 */
package com.fenvoVel.util;

import android.os.SystemClock;

import java.util.ArrayDeque;

/**
 * Counts the video frames of the last second.
 */
public class StatFPS {
	private final ArrayDeque<Long> frames = new ArrayDeque<Long>();

	/** Notes one frame now and returns how many frames came in the last second. */
	public synchronized int addFrame() {
		long now = SystemClock.elapsedRealtime();
		frames.addLast(now);
		while (now - frames.peekFirst() >= 1000) {
			frames.removeFirst();
		}
		return frames.size();
	}
}
