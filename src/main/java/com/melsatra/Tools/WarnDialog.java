/*
 * The static ringing field holds the one ringing instance. Every path that ends a ring (stopMusic,
 * a button, a dismiss, the window detaching) goes through silence, which releases the player and
 * clears ringing only while it still points at this instance. Alarms open the video screen by
 * setting PushShow and FenvoVelApplication flags and caching the device before starting
 * VideoViewActivity. OtherLogin turns auto login off, resets the session and returns to Login.
 */
package com.melsatra.Tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.Push.PushShow;
import com.melsatra.Tools.Enum.DeviceType;
import com.vallavel.App.data.AppActivityManager;
import com.alnoza.Activity.Login;
import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.UserBean;
import com.alnoza.data.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The doorbell: a dialog naming the device that rings while raw doorbell1 plays, and the notice
 * that the account logged in elsewhere. Only one doorbell rings at a time; a new one silences
 * the one before.
 */
public class WarnDialog {
	private static WarnDialog ringing = null;
	private MediaPlayer player = null;
	private AlertDialog dialog = null;

	/** Rings for the device shown by the video screen until stopMusic or its dialog is closed. */
	public WarnDialog(Context context, String deviceName) {
		this(context, deviceName, null);
	}

	/**
	 * A null answer gives a single OK button. A device adds accept, which silences and then opens
	 * that device's video, and Ignore, which only closes the dialog.
	 */
	private WarnDialog(final Context context, String deviceName, final InfoDevice answer) {
		// The earlier ring is stopped and its dialog closed before this one takes its place.
		if (ringing != null) {
			ringing.stopMusic();
		}
		ringing = this;
		// create returns null when the sound can't be prepared; the dialog still shows, just
		// silently.
		player = MediaPlayer.create(context, R.raw.doorbell1);
		if (player != null) {
			player.setLooping(true);
			player.start();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.Notice)
				.setMessage("(" + deviceName + ")" + context.getString(R.string.vistor))
				.setCancelable(false);
		if (answer == null) {
			builder.setPositiveButton(R.string.ok, null);
		} else {
			builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					silence();
					openVideo((Activity) context, answer);
				}
			}).setNegativeButton(R.string.Ignore, null);
		}
		dialog = builder.create();
		// Every button closes the dialog, so this listener silences the ring for OK and Ignore
		// too.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				silence();
			}
		});
		dialog.show();
		// A screen closed under the dialog takes the ring with it.
		dialog.getWindow().getDecorView().addOnAttachStateChangeListener(
				new View.OnAttachStateChangeListener() {
					@Override
					public void onViewAttachedToWindow(View v) {
					}

					@Override
					public void onViewDetachedFromWindow(View v) {
						silence();
					}
				});
	}

	public void stopMusic() {
		silence();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Runs several times per ring and does nothing after the first, since player becomes null.
	 * ringing is cleared only if no newer instance has taken it.
	 */
	private void silence() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (ringing == this) {
			ringing = null;
		}
	}

	/**
	 * An alarm while the app is in front. With ask, the first device of the list rings in a
	 * dialog whose accept opens its video with the answer button, and ignore silences it.
	 * Without ask (the user already accepted on the video screen) the video opens at once.
	 */
	public static void applicationBroughtWarn(Context context, Activity activity,
			ArrayList<InfoDevice> list, boolean ask) {
		// A null or empty list, or a finishing screen, ends here with no sound or screen change.
		if (list == null || list.isEmpty() || activity.isFinishing()) {
			return;
		}
		if (ask) {
			new WarnDialog(activity, list.get(0).DeviceName, list.get(0));
		} else {
			openVideo(activity, list.get(0));
		}
	}

	// Opens the video screen on the device as a pushed doorbell. VideoViewActivity.onResume plays
	// the list's entry for pushDeviceID, and this cached one when the list has none.
	private static void openVideo(Activity activity, InfoDevice device) {
		GroupCamObject cam = new GroupCamObject(device, 0);
		// These are set before startActivity so they are in place when the video screen's onResume
		// looks up pushDeviceID.
		PushShow.warnPlay = true;
		PushShow.pushDeviceID = String.valueOf(device.dwDeviceID);
		FenvoVelApplication.frontPush = true;
		FenvoVelApplication.audioMode = false;
		VideoViewActivity.setNeededToPlay(true);
		FenvoVelApplication app = (FenvoVelApplication) activity.getApplication();
		app.cacheCamera(cam);
		// A LAN login keeps landevice as the type; otherwise the device is marked as coming from
		// an alarm.
		app.cacheSelectCamera(cam, app.getCameraType() == DeviceType.landevice
				? DeviceType.landevice : DeviceType.warning);
		// On the video screen itself the same screen takes the new device (singleTop in the
		// manifest: onNewIntent, onResume).
		activity.startActivity(new Intent(activity, VideoViewActivity.class));
	}

	/**
	 * The account logged in on another client at time. OK goes back to the login screen, with
	 * the account's auto login off so it does not take the session back by itself.
	 */
	public static void OtherLogin(final Context context, String time) {
		// Skips the dialog on a finishing activity; a context that is not an activity is not
		// checked.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(context).setTitle(R.string.warn)
				.setMessage(time + "\n" + context.getString(R.string.relogin)).setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						backToLogin(context);
					}
				}).show();
	}

	private static void backToLogin(Context context) {
		// Finds the saved entry of the current user and saves it again with the same name,
		// password, ip and port but auto login false. An account that was never saved is left as
		// it is.
		UserPreferences prefs = new UserPreferences(context, "user");
		List<UserBean> users = prefs.getSPMembers();
		if (users != null) {
			for (UserBean user : users) {
				if (user.getUsername().equals(FenvoVelApplication.userName)) {
					prefs.checkUser(user.getUsername(), user.getPassword(), user.getIp(),
							user.getPort(), false);
					break;
				}
			}
		}
		// The session is cleared before going back: islogin goes off and the device list is
		// emptied.
		FenvoVelApplication.islogin = false;
		// backUser keeps MainActivity.onDestroy from ending the process.
		FenvoVelApplication.backUser = true;
		FenvoVelApplication.groupCam.clear();
		// When finishNOTLOGINActivity returns false, Login is started here. The new-task flag lets
		// a context that is not an activity start it.
		if (!AppActivityManager.getAppManager().finishNOTLOGINActivity()) {
			context.startActivity(new Intent(context, Login.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
