/*
 * Gives every Robolectric test of the app the same start and the helpers that drive its screens by
 * clicks and typed text. freshPlatform runs before each test. It resets Platform and then
 * initialises MobClientSDK, so no account, device or login carries over from an earlier test.
 * Screens move forward with next, which checks the intent the previous screen started and builds
 * that activity. idle runs the main looper's due work. loginToMain chains openLogin, typeLogin and
 * next. dialogMessage, toast and text read back what the user would see.
 */
package com.galdabex.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoza.Activity.Login;
import com.alnoza.camList.MainActivity;
import com.alnoza.data.FenvoVelApplication;
import com.melsatra.MobileClientLib.MobClientSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.platform.Platform;

/** What every test starts from: a fresh stand-in platform and the app's own screens driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * These are the credentials loginToMain types. Its doc calls this the platform's first
	 * account, so Platform.reset must recreate it every time.
	 */
	public static final String USER = "13800000000", PASSWORD = "123456";

	@Before
	public void freshPlatform() {
		// The reset comes first and the SDK is initialised after it, so the SDK always starts
		// against the fresh platform state.
		Platform.reset();
		MobClientSDK.initSo();
		MobClientSDK.MobClientSDKInit("www.server.example", 7);
	}

	/** Runs what the main looper has due, advancing the clock by the given milliseconds. */
	public static void idle(long ms) {
		// idleFor runs the tasks that fall due within the window. idle(0) runs only what is due
		// now, without moving the clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens Login as WelcomeActivity does, with its first focus change (which wires the login button). */
	public static Login openLogin() {
		ActivityController<Login> c = Robolectric.buildActivity(Login.class).setup();
		// setup alone sends no focus change, so without this call the login button would stay
		// unwired.
		c.get().onWindowFocusChanged(true);
		idle(0);
		return c.get();
	}

	/** Types name and password on the cloud tab and presses login. */
	public static void typeLogin(Login login, String name, String password) {
		((EditText) login.findViewById(R.id.username)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		// The 500 ms lets the login's posted replies and its screen start run before next reads
		// the started intent.
		idle(500);
	}

	/** Starts the activity that the given one asked for last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A missing intent, or one for another class, fails the test at once and names what came
		// instead.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
		}
		// Building with the received intent keeps its extras, so the new screen sees what the
		// previous one passed.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		idle(500);
		return screen;
	}

	/** Logs in with the platform's first account and opens the main screen. */
	public static MainActivity loginToMain() {
		Login login = openLogin();
		typeLogin(login, USER, PASSWORD);
		return next(login, MainActivity.class);
	}

	public static FenvoVelApplication app() {
		return FenvoVelApplication.myApplication;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the alert dialog on screen, or null when none shows. */
	public static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is showing counts. A dismissed latest dialog gives null, just as no
		// dialog at all does.
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
	}
}
