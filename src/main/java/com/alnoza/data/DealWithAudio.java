/*
 * Attaches an acoustic echo canceler to one audio session at a time: a start first releases any
 * earlier effect, then creates and enables a new one. Call release when the session ends.
 */
package com.alnoza.data;

import android.media.audiofx.AcousticEchoCanceler;

/**
 * Echo cancellation on the microphone's audio session, where the phone offers it, so the
 * speaker's sound is not sent back to the door phone while talking.
 */
public class DealWithAudio {
	private AcousticEchoCanceler canceler = null;

	public void startTheEchoCancellation(int audioSessionId) {
		// Without this, a second start would replace the field and leave the earlier effect
		// unreleased.
		release();
		try {
			if (AcousticEchoCanceler.isAvailable()) {
				canceler = AcousticEchoCanceler.create(audioSessionId);
				if (canceler != null) {
					canceler.setEnabled(true);
				}
			}
		} catch (RuntimeException | LinkageError e) {
			// No effect engine on this phone: talk works without cancellation.
			canceler = null;
		}
	}

	public void release() {
		if (canceler != null) {
			canceler.release();
			canceler = null;
		}
	}
}
