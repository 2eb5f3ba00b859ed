/*
 * Tests doorbell alarms and push notifications by driving the app's real activities under
 * Robolectric while the Platform class rings devices, stores push tokens and logs what it sends.
 * The @Before method clears the static push fields and the device list, so every test starts from
 * the same state. A MediaPlayer create listener records each player made, and ringing() checks
 * those players. start() runs WelcomeActivity and then Login, startAndLogin() also logs in, and
 * closeApp() ends the client so that a later ring arrives as a system notification. Dialog helpers
 * press buttons and then run the main looper, so the listeners have finished before a test makes
 * its assertions.
 */
package com.galdabex.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.alnoza.Activity.Login;
import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.Activity.WelcomeActivity;
import com.alnoza.camList.MainActivity;
import com.alnoza.camList.MyselfActivity;
import com.alnoza.data.FenvoVelApplication;
import com.igexin.sdk.PushManager;
import com.melsatra.Push.BaiduPushMessageReceiver;
import com.melsatra.Push.GetuiPushReceiver;
import com.melsatra.Push.PushShow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.platform.Platform;
import stub.platform.ShadowIMobView;

/** Doorbell alarms in the app, push registration, pushes while closed, the push setting, the client id. */
public class PushAlarmJobsTest extends AppTestBase {
	/**
	 * Holds every MediaPlayer created during the test, in creation order, so index 0 is the first
	 * ring's player; ringing() and the last test read this list.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void freshPush() {
		// Robolectric plays any sound once it knows its length; every player made is kept to see the ring.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Cleared so that only registration at this test's start can fill the token in again;
		// pushIdsRegisterAtStartAndReachThePlatform compares it with the SDK's client id.
		GetuiPushReceiver.token = null;
		BaiduPushMessageReceiver.channelId = "";
		// These flags and the device list live in static fields, so they are reset before each
		// test and no test inherits them from the one before.
		PushShow.warnPlay = false;
		FenvoVelApplication.frontPush = false;
		FenvoVelApplication.groupCam.clear();
	}

	/**
	 * True if any player made so far is in STARTED; false when none was created, or when each one
	 * has been stopped, paused or released.
	 */
	private boolean ringing() {
		for (MediaPlayer p : players) {
			if (shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** Starts the app at WelcomeActivity with the intent (yes to the data question) and returns Login after its first focus. */
	private static Login start(Intent intent) {
		// setup() runs create, start and resume, so any data question WelcomeActivity shows is
		// already up when it is read on the next line.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		// The question does not always appear, for example once the flow fee has been accepted; in
		// that case nothing is pressed.
		if (question != null && question.isShowing()) {
			press(question, DialogInterface.BUTTON_POSITIVE);
		}
		// Gives the welcome delay time to pass so WelcomeActivity starts its next screen; the
		// StartInfo tests see Login after 2000 ms, so 5000 leaves a margin.
		idle(5000);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// Login is built from the exact intent that Welcome started, so extras such as iswarn from
		// a notification tap reach it.
		Login login = Robolectric.buildActivity(Login.class, next).setup().get();
		// Focus is delivered by hand, and the looper is then idled, so whatever Login does on its
		// first focus has run before the caller types.
		login.onWindowFocusChanged(true);
		idle(500);
		return login;
	}

	private static MainActivity startAndLogin() {
		// A plain ACTION_MAIN carries no iswarn extra, so the login leads to the ordinary main
		// screen.
		Login login = start(new Intent(Intent.ACTION_MAIN));
		typeLogin(login, USER, PASSWORD);
		return next(login, MainActivity.class);
	}

	/** The app's process ends: its client leaves the platform and the list it held is gone. */
	private static void closeApp() {
		// Destroying the user ends its session on the platform, so from now on a ring can only
		// reach the phone as a push.
		FenvoVelApplication.mUser.destroy();
		FenvoVelApplication.groupCam.clear();
	}

	private static List<Notification> notifications() {
		// Reads all notifications posted through the application's NotificationManager; the
		// closed-app tests expect exactly one per ring.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private static AlertDialog dialog() {
		// Returns the latest AlertDialog whether or not it is showing, so tests compare it by
		// identity with an earlier one to see whether a new dialog appeared.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a dialog's button; the dialog runs its listener and closes on the main looper. */
	private static void press(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// Runs the click listener and the dismissal that the click posted on the main looper.
		idle(0);
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	/**
	 * Matches an exact os/token pair for USER, e.g. tokens("4", cid) finds {"4", cid};
	 * Arrays.equals fails on swapped order or on extra elements.
	 */
	private static boolean tokens(String... osAndToken) {
		for (String[] t : Platform.accountByName(USER).pushTokens) {
			if (Arrays.equals(t, osAndToken)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void doorbellWhileOpenRingsIgnoreSilencesAcceptAnswersOnThatDevice() {
		MainActivity main = loginToMain();
		// The expected alarm text is the device's name in parentheses followed by the vistor
		// string.
		String bellText = "(" + Platform.deviceBySerial("ABC100001").name + ")" + main.getString(R.string.vistor);
		Platform.ring("ABC100001");
		idle(100);
		AlertDialog bell = dialog();
		assertEquals(main.getString(R.string.Notice), shadowOf(bell).getTitle());
		assertEquals(bellText, message(bell));
		assertTrue(ringing());
		// The negative button ignores the call: the dialog closes and the sound stops together.
		press(bell, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(bell.isShowing());
		assertFalse(ringing());

		Platform.ring("ABC100001");
		idle(100);
		// Accepting makes MainActivity start VideoViewActivity for the device that rang.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		VideoViewActivity video = next(main, VideoViewActivity.class);
		idle(1000);
		// the video screen rings on (it was in front) until its dialog closes, and offers the answer button
		AlertDialog stillRinging = dialog();
		assertTrue(stillRinging.isShowing() && ringing());
		assertEquals(bellText, message(stillRinging));
		assertEquals(View.VISIBLE, video.findViewById(R.id.parentPlay).getVisibility());
		// The play button answers the call, which makes USER the door's talker.
		video.findViewById(R.id.play).performClick();
		idle(500);
		assertEquals(USER, Platform.deviceBySerial("ABC100001").talker);
		// the caller hangs up at the door: the ring stops with the call
		ShadowIMobView.hangUp("ABC100001");
		idle(100);
		assertFalse(stillRinging.isShowing() || ringing());
	}

	@Test
	public void doorbellOfAnotherDeviceDuringAVideoOffersToSwitchToIt() {
		MainActivity main = loginToMain();
		main.findViewById(R.id.video).performClick();
		// The video intent is built through a controller held in screen, so the same activity can
		// later receive newIntent.
		Intent first = shadowOf(main).getNextStartedActivity();
		ActivityController<VideoViewActivity> screen = Robolectric.buildActivity(VideoViewActivity.class, first).setup();
		idle(1000);
		VideoViewActivity video = screen.get();
		String playing = video.getDevice().camera.DeviceSerialNO;
		AlertDialog before = dialog();
		Platform.ring(playing);
		idle(100);
		// Identity check: a ring from the device already on screen creates no new dialog.
		assertTrue("the device on screen rings without a notice", dialog() == before);

		// Picks whichever of the two devices is not the one on screen.
		String other = playing.equals("ABC100002") ? "ABC100001" : "ABC100002";
		Platform.ring(other);
		idle(100);
		AlertDialog notice = dialog();
		assertEquals(video.getString(R.string.Notice), shadowOf(notice).getTitle());
		assertEquals("(" + Platform.deviceBySerial(other).name + ")" + video.getString(R.string.vistor), message(notice));
		press(notice, DialogInterface.BUTTON_POSITIVE);
		// the screen is singleTop: the same one takes the new device
		screen.pause().newIntent(shadowOf(video).getNextStartedActivity()).resume();
		idle(1000);
		assertEquals(other, video.getDevice().camera.DeviceSerialNO);
		assertEquals(View.VISIBLE, video.findViewById(R.id.parentPlay).getVisibility());
		// The latest dialog is still the notice, so accepting it did not raise a second alarm.
		assertTrue("no second ring after accepting", dialog() == notice && !ringing());
		assertTrue(Platform.log.contains("view of " + other + " by " + USER));
	}

	@Test
	public void pushIdsRegisterAtStartAndReachThePlatform() {
		Login login = start(new Intent(Intent.ACTION_MAIN));
		// By the time Login is up, start-up has registered with the push SDK and the receiver has
		// copied its client id into the static token.
		String cid = PushManager.getInstance().getClientid(login);
		assertEquals(cid, GetuiPushReceiver.token);
		String channel = BaiduPushMessageReceiver.channelId;
		// Both ids are also saved to shared preferences, cid under pushCid and the channel under
		// baiduPush.
		assertEquals(cid, login.getSharedPreferences("pushCid", 0).getString("cid", ""));
		assertEquals(channel, login.getSharedPreferences("baiduPush", 0).getString("baiduPushChannelId", ""));

		typeLogin(login, USER, PASSWORD);
		next(login, MainActivity.class);
		// After login the platform holds both pairs: os "4" with the client id and os "2" with the
		// channel id.
		assertTrue(tokens("4", cid) && tokens("2", channel));
	}

	@Test
	public void doorbellWhileClosedNotifiesAndItsTapOpensThatDevicesVideoAfterLogin() {
		startAndLogin();
		// Logging in first saves the account; closing then makes the ring arrive as a notification
		// instead of a dialog.
		closeApp();
		Platform.ring("ABC100001");
		idle(100);
		assertEquals(1, notifications().size());
		Notification n = notifications().get(0);
		// This notification names the device by 100001, the same value the platform's push log
		// uses, and not by the device name that the in-app alarm shows.
		assertEquals("(100001)" + app().getString(R.string.vistor), shadowOf(n).getContentText());
		// Tapping the notification starts WelcomeActivity with iswarn set to that value, and
		// start(tap) replays that tap.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("100001", tap.getStringExtra("iswarn"));

		Login login = start(tap); // logs in by itself: the account was saved with auto login
		MainActivity main = next(login, MainActivity.class);
		// After the automatic login, the main screen forwards straight to that device's video with
		// no click.
		VideoViewActivity video = next(main, VideoViewActivity.class);
		idle(1000);
		assertEquals("ABC100001", video.getDevice().camera.DeviceSerialNO);
		assertEquals(View.VISIBLE, video.findViewById(R.id.parentPlay).getVisibility());
		assertTrue(Platform.log.contains("view of ABC100001 by " + USER));
	}

	@Test
	public void pushSettingTurnsNotificationsOffAfterConfirmingAndOnAgain() {
		MainActivity main = startAndLogin();
		main.findViewById(R.id.setting).performClick();
		MyselfActivity me = next(main, MyselfActivity.class);
		TextView state = (TextView) me.findViewById(R.id.pushText);
		// Push is on by default.
		assertEquals(me.getString(R.string.alreadyOpen), state.getText().toString());
		me.findViewById(R.id.pushSetting).performClick();
		AlertDialog confirm = dialog();
		assertEquals(me.getString(R.string.closePush), message(confirm));
		// Cancelling the confirmation leaves push on.
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(me.getString(R.string.alreadyOpen), state.getText().toString());
		me.findViewById(R.id.pushSetting).performClick();
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(me.getString(R.string.alreadyclose), ShadowToast.getTextOfLatestToast());
		assertEquals(me.getString(R.string.alreadyclose), state.getText().toString());
		// The setting is stored as the string "false" in the pushStatus preferences.
		assertEquals("false", me.getSharedPreferences("pushStatus", 0).getString("pushStatus", ""));

		Platform.ring("ABC100001");
		idle(100);
		// The platform still sends the push to the Getui token; the next assertion shows that the
		// phone posts no notification while push is off.
		assertTrue(Platform.log.contains("push to " + USER + " (os 4, token " + GetuiPushReceiver.token + "): device 100001"));
		assertTrue(notifications().isEmpty());
		press(dialog(), DialogInterface.BUTTON_NEGATIVE); // the alarm's own dialog on this screen

		// Turning push back on needs no confirmation; only the toast appears.
		me.findViewById(R.id.pushSetting).performClick();
		assertEquals(me.getString(R.string.alreadyOpen), ShadowToast.getTextOfLatestToast());
		Platform.ring("ABC100001");
		idle(100);
		assertEquals(1, notifications().size());
	}

	@Test
	public void longPressOnAboutShowsTheClientIdToCopyAndReinitialize() {
		MainActivity main = startAndLogin();
		String cid = GetuiPushReceiver.token;
		main.findViewById(R.id.setting).performClick();
		MyselfActivity me = next(main, MyselfActivity.class);
		me.findViewById(R.id.about).performLongClick();
		AlertDialog ids = dialog();
		// The id is split across the dialog, with its first 16 characters as the title and the
		// rest as the message, so the test needs an id of at least 16 characters.
		assertEquals(cid.substring(0, 16), shadowOf(ids).getTitle().toString());
		assertEquals(cid.substring(16), message(ids));
		// The neutral button copies the whole id to the clipboard.
		press(ids, DialogInterface.BUTTON_NEUTRAL);
		ClipboardManager clip = (ClipboardManager) me.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(cid, clip.getPrimaryClip().getItemAt(0).getText().toString());

		GetuiPushReceiver.token = null;
		me.findViewById(R.id.about).performLongClick();
		// With the token cleared, the positive button registers again, and the receiver gets back
		// the same client id.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		idle(100);
		assertEquals(cid, GetuiPushReceiver.token);
	}

	@Test
	public void pushedDeviceOpensOnlyWhenOnlineAndAnyDialogStopsTheRing() {
		startAndLogin();
		closeApp();
		Platform.ring("ABC100003"); // Garage, offline
		idle(100);
		Login login = start(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
		MainActivity main = next(login, MainActivity.class);
		// The list arrived with all three devices, but the pushed device is offline, so the main
		// screen starts no video.
		assertEquals(3, FenvoVelApplication.groupCam.size()); // the list came, the pushed device is in it but offline
		assertNull(shadowOf(main).getNextStartedActivity());

		// an alarm dialog ends its ring however it closes, and a new doorbell silences the one before
		Platform.ring("ABC100001");
		idle(100);
		Platform.ring("ABC100002");
		idle(100);
		// Exactly one player per ring, so each alarm makes its own player.
		assertEquals(2, players.size());
		assertTrue(shadowOf(players.get(1)).getState() == ShadowMediaPlayer.State.STARTED
				&& shadowOf(players.get(0)).getState() != ShadowMediaPlayer.State.STARTED);
		// Dismissing directly, without a button, still stops the sound.
		dialog().dismiss();
		assertFalse(ringing());
	}
}
