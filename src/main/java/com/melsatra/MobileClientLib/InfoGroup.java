/*
 * Empty element type of the group list passed to OnGroupList.
 */
package com.melsatra.MobileClientLib;

public class InfoGroup {
}
