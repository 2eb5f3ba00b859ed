/*
 * Stand-in for the camera vendor's codec library (com.vigocam.lib, a native video decoder that
 * cannot be had here). The SDK stand-in's devices send every video frame as a JPEG picture, so
 * this stand-in decodes each frame with the JDK's javax.imageio and hands the pixels on as the
 * real library does: ARGB ints, row by row, through VideoCodecCallback.onBmpColors.
 */
package com.vigocam.lib;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class VideoCodec {
	/** Flip types of InfoMediaData.nFlipType: bit 0 mirrors left-right, bit 1 turns upside down. */
	public static final int FLIP_HORIZONTAL = 1;
	public static final int FLIP_VERTICAL = 2;

	private volatile VideoCodecCallback callback = null;

	public VideoCodec() {
	}

	public void open(VideoCodecCallback cb) {
		callback = cb;
	}

	public void close() {
		callback = null;
	}

	/**
	 * Decodes one frame of len bytes and calls onBmpColors with its pixels, flipped as flipType
	 * says. Returns 0, or -1 when the codec is closed or the frame is not a picture.
	 */
	public int decode(byte[] data, int len, int flipType) {
		VideoCodecCallback cb = callback;
		if (cb == null || data == null) {
			return -1;
		}
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(data, 0, Math.min(len, data.length)));
		} catch (Exception e) {
			return -1;
		}
		if (img == null) {
			return -1;
		}
		int w = img.getWidth();
		int h = img.getHeight();
		int[] argb = img.getRGB(0, 0, w, h, null, 0, w);
		if ((flipType & (FLIP_HORIZONTAL | FLIP_VERTICAL)) != 0) {
			int[] out = new int[argb.length];
			for (int y = 0; y < h; y++) {
				int sy = (flipType & FLIP_VERTICAL) != 0 ? h - 1 - y : y;
				for (int x = 0; x < w; x++) {
					int sx = (flipType & FLIP_HORIZONTAL) != 0 ? w - 1 - x : x;
					out[y * w + x] = argb[sy * w + sx];
				}
			}
			argb = out;
		}
		cb.onBmpColors(argb, w, h);
		return 0;
	}

	public interface VideoCodecCallback {
		void onBmpColors(int[] argb, int width, int height);
	}
}
