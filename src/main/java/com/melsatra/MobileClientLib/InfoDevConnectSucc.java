/*
 * Result the view sink gets on a successful connection; it holds only nConType.
 */
package com.melsatra.MobileClientLib;

public class InfoDevConnectSucc {
	public int nConType;
}
