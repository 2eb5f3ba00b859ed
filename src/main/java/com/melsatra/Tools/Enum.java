/*
 * Three nested enums with no fields or behaviour. WarnDialog, for example, picks
 * DeviceType.warning or landevice when it opens a pushed device.
 */
package com.melsatra.Tools;

/**
 * Kinds shared by the lists, the login screens and the video screen.
 */
public class Enum {
	/** Where a device to play came from: platform list, online list, an alarm, or the LAN. */
	public enum DeviceType {
		platform, online, warning, landevice
	}

	/** How the user logged in: through the platform, or straight to a device (local). */
	public enum PlayType {
		PLATFORM, NATIVE
	}

	/** Direction of a swipe on the video: the previous or the next online device. */
	public enum AboveOrNext {
		ABOVE, NEXT
	}
}
