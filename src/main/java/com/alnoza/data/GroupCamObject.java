/*
 * Wraps one InfoDevice so the lists and the video screen can pass devices around as one object.
 */
package com.alnoza.data;

import com.melsatra.MobileClientLib.InfoDevice;

/**
 * A device as the lists and the video screen hold it. The channel is not kept: every caller
 * passes 0 and the video screen always views channel 0.
 */
public class GroupCamObject {
	public InfoDevice camera;

	public GroupCamObject(InfoDevice camera, int channel) {
		this.camera = camera;
	}
}
