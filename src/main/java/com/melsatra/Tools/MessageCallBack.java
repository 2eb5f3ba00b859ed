package com.melsatra.Tools;

/**
 * What a video channel reports to the screen that holds it.
 */
public interface MessageCallBack {
	/** Traffic of the playing device in KB/s, upload and download. */
	public int gprs(float up, float down);

	/** The picture quality the device reported: 0 low, 1 middle, 2 high. */
	public int videoQuality(int quality);
}
