/*
 * Shared state between the push receivers and the screens. show builds and posts the doorbell
 * notification, naming the device from FenvoVelApplication.groupCam when its id is listed there.
 */
package com.melsatra.Push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galdabex.intercom.R;
import com.alnoza.Activity.WelcomeActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;

/**
 * The doorbell push: which device rang (pushDeviceID) and whether the video screen is to answer
 * it (warnPlay), and the notification that the push receivers show.
 */
public class PushShow {
	public static boolean warnPlay = false;
	public static String pushDeviceID = "";

	/**
	 * Shows a notification for a device's doorbell, unless push is turned off in the settings
	 * (preferences "pushStatus"). Its tap opens the start screen with "iswarn" = the device id.
	 */
	static void show(Context context, String deviceId) {
		// Push counts as on unless the stored value is exactly "false"; a value never stored reads
		// as "0".
		if (deviceId == null || deviceId.length() == 0 || "false".equals(context
				.getSharedPreferences("pushStatus", Context.MODE_PRIVATE).getString("pushStatus", "0"))) {
			return;
		}
		String name = deviceId;
		// The match is made against the decimal id. With no match, the id itself is shown, and a
		// later match overrides an earlier one.
		for (GroupCamObject group : FenvoVelApplication.groupCam) {
			if (deviceId.equals(group.camera.dwDeviceID + "")) {
				name = group.camera.DeviceName;
			}
		}
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.putExtra("iswarn", deviceId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Using the id's hash as both request code and notification id gives each device its own
		// pending intent and notification. A repeat ring from the same device replaces its
		// notification and updates its extras.
		PendingIntent tap = PendingIntent.getActivity(context, deviceId.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.icon_small).setContentTitle(context.getString(R.string.app_name))
				.setContentText("(" + name + ")" + context.getString(R.string.vistor))
				.setContentIntent(tap).setAutoCancel(true).setWhen(System.currentTimeMillis());
		nm.notify(deviceId.hashCode(), builder.build());
	}
}
