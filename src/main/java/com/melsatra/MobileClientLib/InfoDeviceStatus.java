/*
 * Empty element type of the list passed to OnDeviceStatusList.
 */
package com.melsatra.MobileClientLib;

public class InfoDeviceStatus {
}
