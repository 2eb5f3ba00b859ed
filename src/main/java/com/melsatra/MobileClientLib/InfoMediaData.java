/*
 * Audio or video frame handed to the view sink callbacks.
 */
package com.melsatra.MobileClientLib;

public class InfoMediaData {
	public byte[] pRawData;
	public int nRawLen;
	public int nSubSeq;
	public int tDeviceTime;
	public int nFlipType;
}
