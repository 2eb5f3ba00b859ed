/*
 * registerPush passes the application context rather than the caller's, so no activity is handed
 * to the push library. The answer comes later by broadcast, not as a return value.
 */
package com.melsatra.Push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

/**
 * Starts the Baidu push service for this app. The service answers with the RECEIVE broadcast
 * carrying the channel id (BaiduPushMessageReceiver.channelId).
 */
public class RegisterBaiduPush {
	private static final String API_KEY = "galdabex-intercom";

	public static void registerPush(Context context) {
		PushManager.startWork(context.getApplicationContext(),
				PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
	}
}
