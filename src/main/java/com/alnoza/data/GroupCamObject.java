package com.alnoza.data;

import com.melsatra.MobileClientLib.InfoDevice;

/**
 * A device as the lists and the video screen hold it: the device and the channel to view
 * (every caller views channel 0).
 */
public class GroupCamObject {
	public InfoDevice camera;
	public int channel;

	public GroupCamObject(InfoDevice camera, int channel) {
		this.camera = camera;
		this.channel = channel;
	}
}
