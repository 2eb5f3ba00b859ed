/*
 * Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which cannot be had here.
 * initialize gives this phone a client id (32 hex digits, made once and kept in this stand-in's
 * own preferences) and hands it to the app with the SDK's broadcast com.igexin.sdk.action.PUSH
 * ("clientid"). Doorbell pushes come later as the same broadcast with "payload", sent by whoever
 * plays the push server. turnOnPush / turnOffPush keep the on/off switch.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final String ACTION_PUSH = "com.igexin.sdk.action.PUSH";
	private static PushManager instance = null;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("getui_push_standin", 0);
	}

	public void initialize(Context context) {
		String cid = getClientid(context);
		if (cid == null) {
			// The id is made locally here; the real SDK gets it from Getui's servers.
			cid = UUID.randomUUID().toString().replace("-", "");
			prefs(context).edit().putString("clientid", cid).commit();
		}
		Intent intent = new Intent(ACTION_PUSH);
		intent.setPackage(context.getPackageName());
		intent.putExtra("clientid", cid);
		context.sendBroadcast(intent);
	}

	/** The client id, or null before the first initialize. */
	public String getClientid(Context context) {
		return prefs(context).getString("clientid", null);
	}

	public void turnOnPush(Context context) {
		prefs(context).edit().putBoolean("on", true).commit();
	}

	/**
	 * Only stores the switch, which nothing here reads; the real SDK stops delivering pushes until
	 * turnOnPush.
	 */
	public void turnOffPush(Context context) {
		prefs(context).edit().putBoolean("on", false).commit();
	}
}
