/*
 * main() runs the single test through JUnitCore outside Maven's test phase, prints the trace of
 * each failure and exits with 0 only on success. The test starts WelcomeActivity and reads the
 * intent it started from its shadow. It loads that screen's class by name and builds it with the
 * same intent. It then walks the decor view tree depth-first for visible text before rendering it.
 */
package com.galdabex.intercom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoza.Activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start of the app on Robolectric, its host here: launches the manifest's launcher activity with the real
 * Application, answers the data-flow question yes, lets the welcome animation end, then prints the screen it
 * reaches and saves a screenshot of it to target/start-screen.png.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	public static void main(String[] args) {
		// JUnitCore honours the class's RunWith, so the Robolectric sandbox is set up even when
		// this runs from main.
		Result result = JUnitCore.runClasses(StartApp.class);
		result.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// A nonzero exit on any failure makes the exec step fail.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		if (question != null && question.isShowing()) {
			question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		// Five seconds of main-looper time are run at once rather than waited for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// Needs Welcome to have started an activity within those five seconds, otherwise next is
		// null; asSubclass throws if the named class is not an Activity.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(root);
		// The bitmap takes the decor view's laid-out size, and NATIVE graphics mode makes draw
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// EditText is checked before TextView because it is one; a field prints even when empty,
		// with its hint in parentheses when it has one.
		if (view instanceof EditText) {
			EditText field = (EditText) view;
			System.out.println("  [field] " + field.getText() + (field.getHint() == null ? "" : " (" + field.getHint() + ")"));
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, depth-first.
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
