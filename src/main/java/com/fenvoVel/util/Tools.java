/*
 * Tests a single bit of a device's dwCapacity. Bit 23 uses the mask 1 << 23 = 8388608, and a null
 * device counts as no bit set.
 */
package com.fenvoVel.util;

import com.melsatra.MobileClientLib.InfoDevice;

/**
 * Small checks on devices.
 */
public class Tools {
	/**
	 * True when the given bit of the device's capacity flags is set. Bit 23 marks a device shared to
	 * this user by its owner, rather than one the user owns.
	 */
	public static boolean deviceType(InfoDevice device, int bit) {
		return device != null && (device.dwCapacity & (1 << bit)) != 0;
	}
}
