/*
 * Stand-in for the camera vendor's codec library (com.vigocam.lib, a native GSM 06.10 speech
 * codec that cannot be had here). It hands the work on to tritonus' GSM 06.10 coder: one frame is
 * 160 samples of 8 kHz mono 16-bit PCM (320 bytes, little-endian as Android's AudioRecord and
 * AudioTrack byte arrays are) <-> 33 bytes of GSM.
 */
package com.vigocam.lib;

import org.tritonus.lowlevel.gsm.Encoder;
import org.tritonus.lowlevel.gsm.GSMDecoder;

public class AudioCodec {
	private static final int PCM_FRAME = 320;
	private static final int GSM_FRAME = 33;
	private Encoder encoder = null;
	private GSMDecoder decoder = null;

	public AudioCodec() {
	}

	/** Starts a new stream: the coders keep state from frame to frame. */
	public synchronized void open() {
		encoder = new Encoder();
		decoder = new GSMDecoder();
	}

	public synchronized void close() {
		encoder = null;
		decoder = null;
	}

	/**
	 * Encodes frames frames of PCM into GSM. Returns the bytes written, or -1 when closed.
	 */
	public synchronized int gsmEncode(byte[] pcm, byte[] gsm, int frames) {
		if (encoder == null) {
			return -1;
		}
		short[] samples = new short[PCM_FRAME / 2];
		byte[] frame = new byte[GSM_FRAME];
		for (int f = 0; f < frames; f++) {
			for (int i = 0; i < samples.length; i++) {
				int p = f * PCM_FRAME + 2 * i;
				samples[i] = (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
			}
			encoder.encode(samples, frame);
			System.arraycopy(frame, 0, gsm, f * GSM_FRAME, GSM_FRAME);
		}
		return frames * GSM_FRAME;
	}

	/**
	 * Decodes frames frames of GSM into PCM. A frame that is not valid GSM becomes silence.
	 * Returns the bytes written, or -1 when closed.
	 */
	public synchronized int gsmDecode(byte[] gsm, byte[] pcm, int frames) {
		if (decoder == null) {
			return -1;
		}
		for (int f = 0; f < frames; f++) {
			try {
				decoder.decode(gsm, f * GSM_FRAME, pcm, f * PCM_FRAME, false);
			} catch (Exception e) {
				java.util.Arrays.fill(pcm, f * PCM_FRAME, (f + 1) * PCM_FRAME, (byte) 0);
			}
		}
		return frames * PCM_FRAME;
	}
}
