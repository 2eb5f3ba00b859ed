/*
 * Stand-in for the Baidu push service's client library (com.baidu.android.pushservice), which
 * cannot be had here: only the constant RegisterBaiduPush passes to PushManager.startWork.
 */
package com.baidu.android.pushservice;

public class PushConstants {
	/** Bind with the app's API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
