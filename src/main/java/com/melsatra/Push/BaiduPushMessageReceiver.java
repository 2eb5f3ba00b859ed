/*
 * Dispatches by action. A bind answer stores its channel id in the static field for later reads,
 * and a message hands its device id to PushShow.show, which decides whether to notify. Other
 * actions are ignored.
 */
package com.melsatra.Push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Baidu push service's broadcasts: RECEIVE answers the bind with "channel_id",
 * MESSAGE brings in "message" the id of a device whose doorbell rang.
 */
public class BaiduPushMessageReceiver extends BroadcastReceiver {
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	/** Empty until the service answers the bind. */
	public static String channelId = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			String id = intent.getStringExtra("channel_id");
			// A RECEIVE without channel_id keeps the earlier id.
			if (id != null) {
				channelId = id;
			}
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			PushShow.show(context, intent.getStringExtra("message"));
		}
	}
}
