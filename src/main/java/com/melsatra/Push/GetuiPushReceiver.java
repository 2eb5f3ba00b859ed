/*
 * Checks both extras on every broadcast, so one intent can both update token and show a
 * notification. A missing extra leaves token unchanged and shows nothing.
 */
package com.melsatra.Push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Getui push service's broadcast (action com.igexin.sdk.action.PUSH): "clientid"
 * brings this phone's client id, "payload" the id of a device whose doorbell rang.
 */
public class GetuiPushReceiver extends BroadcastReceiver {
	/**
	 * Null until a client id has arrived.
	 */
	public static String token = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientid = intent.getStringExtra("clientid");
		if (clientid != null) {
			token = clientid;
		}
		String payload = intent.getStringExtra("payload");
		if (payload != null) {
			PushShow.show(context, payload);
		}
	}
}
