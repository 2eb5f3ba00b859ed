/*
 * One Wi-Fi network entry in the list passed to OnWifiList.
 */
package com.melsatra.MobileClientLib;

public class InfoWifi {
	public String SSID;
	public String Flags;
	public String Mac;
	public boolean bCur;
}
