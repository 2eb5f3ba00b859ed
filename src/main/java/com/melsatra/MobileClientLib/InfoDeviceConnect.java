/*
 * Empty type the view sink receives for camera and relay connection info.
 */
package com.melsatra.MobileClientLib;

public class InfoDeviceConnect {
}
