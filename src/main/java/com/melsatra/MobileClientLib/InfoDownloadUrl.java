/*
 * Empty element type of the list passed to OnGetDownloadUrls.
 */
package com.melsatra.MobileClientLib;

public class InfoDownloadUrl {
}
