/*
 * Process-wide entry to the native client. initSo loads the MobileClientLib library, which must
 * happen before any native method here or in the other wrappers runs. The other methods forward
 * straight to it.
 */
package com.melsatra.MobileClientLib;

public class MobClientSDK {

	private static native int nativeInit(String pstrServer, int nParam);
	private static native int nativeSetPlatform(int nPlatform);
	private static native int nativeFinish();

	public static void initSo() {
		System.loadLibrary("MobileClientLib");
	}

	public static int MobClientSDKInit(String pstrServer, int nParam) {return nativeInit(pstrServer, nParam);}
	public static int MobClientSDKSetPlatform(int nPlatform) {return nativeSetPlatform(nPlatform);}
	public static int MobClientSDKFinish() {return nativeFinish();}
}
