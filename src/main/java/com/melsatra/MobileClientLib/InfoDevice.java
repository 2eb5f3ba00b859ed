/*
 * Device record shared by the lists, alarms and video screen. It is Serializable so it can be
 * passed whole, and Tools.deviceType reads the bits of dwCapacity.
 */
package com.melsatra.MobileClientLib;

import java.io.Serializable;

public class InfoDevice implements Serializable {
	private static final long serialVersionUID = 1L;

	public int dwDeviceID;
	public String DeviceName;
	public String DeviceSerialNO;
	public boolean IsOnline;
	public String AP_SSID;
	public byte[] DevicePassword;
	public int dwGroupType;
	public short wDeviceSubType;
	public int dwAlarmType;
	public int dwCapacity;
}
