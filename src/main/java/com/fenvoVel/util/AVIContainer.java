/*
 * Each writeFrame appends one chunk at the end of the movi list, then rewrites the size, count and
 * frame-time fields of the fixed header in place. The instance holds the open file, the frame
 * count and the movi size. Once failed is set, by an I/O error or by no path, every later frame is
 * dropped.
 */
package com.fenvoVel.util;

import android.os.SystemClock;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the video frames into an AVI file (one MJPEG video stream) under Viewer/video, named
 * by SDOperation.recordAccess. The file starts at the first key frame, and its header is brought
 * up to date after every frame, so the file plays whenever the recording stops.
 */
public class AVIContainer {
	/**
	 * The sum of the blocks header writes: 12 (RIFF) + 12 (LIST hdrl) + 64 (avih) + 12 (LIST strl)
	 * + 64 (strh) + 48 (strf) + 12 (LIST movi) = 224.
	 */
	private static final int HEADER_SIZE = 224;
	private RandomAccessFile file = null;
	private boolean failed = false;
	private int frames = 0;
	/**
	 * This count includes the four-byte movi type code, so HEADER_SIZE + moviBytes - 4 is always
	 * the end of the file, where the next chunk goes.
	 */
	private long moviBytes = 4;
	private long firstFrameTime = 0;

	public void writeFrame(byte[] data, int length, boolean key) {
		if (failed || data == null || length <= 0 || (file == null && !key)) {
			return;
		}
		try {
			if (file == null) {
				String path = SDOperation.recordAccess("record");
				if (path == null) {
					failed = true;
					return;
				}
				file = new RandomAccessFile(path, "rw");
				file.setLength(0);
				file.write(header(data, length));
				firstFrameTime = SystemClock.elapsedRealtime();
			}
			// Chunks stay at even length. A 1001-byte frame gets one zero pad byte, giving a
			// 1010-byte chunk with its id and size.
			int padded = length + (length & 1);
			ByteBuffer chunk = le(8 + padded);
			chunk.put("00dc".getBytes("US-ASCII")).putInt(length).put(data, 0, length);
			file.seek(HEADER_SIZE + moviBytes - 4);
			file.write(chunk.array());
			frames++;
			moviBytes += 8 + padded;
			long elapsed = SystemClock.elapsedRealtime() - firstFrameTime;
			// The average is taken over the real time between the first and last frame. For
			// example, 11 frames over 2000 ms give 2000*1000/10 = 200000 us. A single frame keeps
			// the header's 200000.
			int usPerFrame = frames > 1 ? (int) (elapsed * 1000 / (frames - 1)) : 200000;
			// The offsets follow the header layout: 4 is the RIFF size (file length minus 8), 32
			// and 48 are the avih frame time and count, 128 and 140 are the strh scale and length
			// against the fixed rate of 1000000, and 216 is the movi size.
			patch(4, (int) (HEADER_SIZE - 8 + moviBytes - 4));
			patch(32, usPerFrame);
			patch(48, frames);
			patch(128, usPerFrame);
			patch(140, frames);
			patch(216, (int) moviBytes);
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
	}

	private void patch(long offset, int value) throws IOException {
		file.seek(offset);
		file.write(le(4).putInt(value).array());
	}

	private static ByteBuffer le(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	// RIFF, hdrl (avih, strl with strh and strf) and the start of movi.
	private static byte[] header(byte[] jpeg, int length) throws IOException {
		int width = 0, height = 0;
		// The loop stops while i + 8 is below length, so reads up to jpeg[i + 8] stay in bounds.
		// With no match, width and height stay 0.
		for (int i = 2; i + 8 < length; i++) {
			// Start of frame (baseline or progressive): height then width, big-endian.
			if ((jpeg[i] & 0xff) == 0xff && (jpeg[i + 1] & 0xff) >= 0xc0 && (jpeg[i + 1] & 0xff) <= 0xc2) {
				height = ((jpeg[i + 5] & 0xff) << 8) | (jpeg[i + 6] & 0xff);
				width = ((jpeg[i + 7] & 0xff) << 8) | (jpeg[i + 8] & 0xff);
				break;
			}
		}
		ByteBuffer b = le(HEADER_SIZE);
		b.put(fcc("RIFF")).putInt(0).put(fcc("AVI ")).put(fcc("LIST")).putInt(192).put(fcc("hdrl"));
		b.put(fcc("avih")).putInt(56).putInt(200000).putInt(0).putInt(0).putInt(0).putInt(0)
				.putInt(0).putInt(1).putInt(0).putInt(width).putInt(height).putInt(0).putInt(0)
				.putInt(0).putInt(0);
		b.put(fcc("LIST")).putInt(116).put(fcc("strl"));
		b.put(fcc("strh")).putInt(56).put(fcc("vids")).put(fcc("MJPG")).putInt(0).putInt(0)
				.putInt(0).putInt(200000).putInt(1000000).putInt(0).putInt(0).putInt(0)
				.putInt(-1).putInt(0).putShort((short) 0).putShort((short) 0)
				.putShort((short) width).putShort((short) height);
		b.put(fcc("strf")).putInt(40).putInt(40).putInt(width).putInt(height).putShort((short) 1)
				.putShort((short) 24).put(fcc("MJPG")).putInt(width * height * 3).putInt(0)
				.putInt(0).putInt(0).putInt(0);
		b.put(fcc("LIST")).putInt(4).put(fcc("movi"));
		return b.array();
	}

	private static byte[] fcc(String code) throws IOException {
		return code.getBytes("US-ASCII");
	}
}
