/*
 * Shares one microphone capture among listeners. Audio is read as 8 kHz mono 16-bit PCM in
 * 320-byte frames, GSM-encoded by AudioCodec into a 33-byte buffer, and handed to every registered
 * GsmCoderCallback. Adding a callback starts the codec, the AudioRecord and a worker thread if
 * they are not already running. Removing one stops them only when no callbacks remain. The worker
 * loop and stopRecord share the volatile isRecording flag, and stopRecord joins the thread before
 * closing the codec. The singleton chooses its audio source and buffer size once, on the first
 * getInstance call.
 */
package com.fenvoVel.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;

import com.vigocam.lib.AudioCodec;

import java.util.concurrent.CopyOnWriteArrayList;

public class AudioRecorder {
	private static AudioRecorder mInstance = null;

	/**
	 * 320 bytes are 160 16-bit samples, that is 20 ms at 8000 Hz.
	 */
	private static int AudioDataSize = 320;
	/**
	 * 320 / 10 + 1 = 33 bytes of encoded output per frame.
	 */
	private static int EncodeDataSize = AudioDataSize / 10 + 1;
	public AudioRecord audioRecord = null;
	private GsmThread gsmThread = null;
	private int audioSessionId = 0;

	private AudioCodec audioCoder = new AudioCodec();
	private CopyOnWriteArrayList<GsmCoderCallback> callback = new CopyOnWriteArrayList<GsmCoderCallback>();
	private volatile boolean isRecording = false;
	private byte[] audioData = new byte[AudioDataSize];
	/**
	 * Every callback gets this same array, and the next frame overwrites it, so a callback that
	 * keeps data has to copy it.
	 */
	private byte[] encodeData = new byte[EncodeDataSize];
	
	private AudioRecorder() {
		int bufSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		System.out.println("nnnnnnnnnnnnnnnnnnnnnnnnnnnnn录音" + bufSize);
		
		
		// Above SDK 15 the VOICE_COMMUNICATION source is tried first, with DEFAULT as the fallback
		// if it fails to initialize.
		if (getAndroidSDKVersion() > 15) {
			// The buffer is the larger of the frame size and the minimum; if the minimum is 640,
			// 640 is used. A negative error code from getMinBufferSize also lands here, giving
			// 320.
			if (AudioDataSize > bufSize) {
				audioRecord = new AudioRecord(AudioSource.VOICE_COMMUNICATION,
						8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, AudioDataSize);
				// Fall back to the default source if voice communication is unavailable
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					audioRecord = new AudioRecord(AudioSource.DEFAULT, 8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT, AudioDataSize);
				}

			} else {
				audioRecord = new AudioRecord(AudioSource.VOICE_COMMUNICATION,
						8000, AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufSize);
				if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
					audioRecord = new AudioRecord(AudioSource.DEFAULT, 8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT, bufSize);
				}

			}
			// The session id is only read on this branch, so getAudioSessionId returns 0 on older SDKs.
			audioSessionId = audioRecord.getAudioSessionId();
		} else {
			if (AudioDataSize > bufSize) {
				audioRecord = new AudioRecord(AudioSource.DEFAULT, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, AudioDataSize);
			} else {
				audioRecord = new AudioRecord(AudioSource.DEFAULT, 8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, bufSize);
			}
		}
	}

	public int getAudioSessionId() {
		return audioSessionId;
	}

	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
		}
		return version;
	}

	/**
	 * The first call builds the recorder; later calls share it.
	 */
	public static AudioRecorder getInstance() {
		if (mInstance == null) {
			mInstance = new AudioRecorder();
		}
		return mInstance;
	}

	/**
	 * True when the AudioRecord built in the constructor initialized, so callers can check before
	 * addCallback.
	 */
	public boolean audioState() {
		return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
	}

	/**
	 * Each add tries to start, but only the first does anything, because startRecord checks
	 * isRecording. Adding the same callback twice gives two entries and two deliveries per frame.
	 */
	public void addCallback(GsmCoderCallback cb) {
		callback.add(cb);
		startRecord();
	}

	/**
	 * remove drops one occurrence; recording stops only once the list is empty.
	 */
	public void deleteCallback(GsmCoderCallback cb) {
		callback.remove(cb);
		stopRecord();
	}

	private void startRecord() {
		if (!isRecording) {
			// Set before the thread starts so that its loop condition holds on entry.
			isRecording = true;
			audioCoder.open();
			audioRecord.startRecording();
			gsmThread = new GsmThread();
			gsmThread.start();
		}
	}

	private void stopRecord() {
		if (callback.isEmpty() && isRecording) {
			isRecording = false;
			// The thread ends its frame before the codec closes under it.
			try {
				// With isRecording cleared, the loop ends after its current read, encode and
				// delivery.
				gsmThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audioCoder.close();
			audioRecord.stop();

			gsmThread.interrupt();
			gsmThread = null;
		}
	}

	private class GsmThread extends Thread {
		public void run() {
			try {
				// The loop also ends once the callback list empties. Any Throwable clears
				// isRecording, so the next startRecord call starts over.
				while (isRecording && (!callback.isEmpty())) {
					audioRecord.read(audioData, 0, AudioDataSize);
					// Encodes the 320 PCM bytes just read into encodeData.
					audioCoder.gsmEncode(audioData, encodeData, 1);
					for (GsmCoderCallback cb : callback) {
						cb.audioRecord(encodeData);
					}
				}

			} catch (Throwable t) {
				isRecording = false;
				t.printStackTrace();
			}
		}
	}

	public interface GsmCoderCallback {
		public void audioRecord(byte[] fdata);
	}
}
