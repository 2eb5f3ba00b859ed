/*
 * Stand-in for the Baidu push service's client library (com.baidu.android.pushservice), which
 * cannot be had here. startWork binds the app to the service: it gives this phone a channel id
 * (made once, kept in this stand-in's own preferences) and answers with the service's RECEIVE
 * broadcast ("method" method_bind, "error_code", "channel_id"). Doorbell pushes come later as the
 * MESSAGE broadcast with "message", sent by whoever plays the push server.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushManager {
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static final int ERROR_NO_API_KEY = 30600;

	public static void startWork(Context context, int loginType, String apiKey) {
		Intent answer = new Intent(ACTION_RECEIVE);
		answer.setPackage(context.getPackageName());
		answer.putExtra("method", "method_bind");
		// Any non-empty key binds here and the channel id is made locally; the real service checks
		// the key and assigns the id from its server.
		if (loginType != PushConstants.LOGIN_TYPE_API_KEY || apiKey == null || apiKey.length() == 0) {
			answer.putExtra("error_code", ERROR_NO_API_KEY);
		} else {
			SharedPreferences prefs = context.getSharedPreferences("baidu_push_standin", 0);
			String channelId = prefs.getString("channel_id", "");
			if (channelId.length() == 0) {
				// 19 digits, as the service's channel ids have.
				long n = Math.floorMod(new SecureRandom().nextLong(), 8000000000000000000L);
				channelId = Long.toString(1000000000000000000L + n);
				prefs.edit().putString("channel_id", channelId).commit();
			}
			answer.putExtra("error_code", 0);
			answer.putExtra("channel_id", channelId);
		}
		context.sendBroadcast(answer);
	}
}
