/*
 * Tests app start-up on WelcomeActivity (the flow-fee question, the hand-off to Login, clearing
 * the device list once per version) and the about, help and picture screens reached from settings.
 * Each test builds activities with Robolectric and reads the activity they start from their
 * shadows. touch() creates empty files or blocks a folder's place with a file, so the tests can
 * cover missing and unwritable storage. The @Before method clears the static device list and user,
 * so no session or list carries over between tests.
 */
package com.galdabex.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoza.Activity.FileManagerActivity;
import com.alnoza.Activity.InfoActivity;
import com.alnoza.Activity.Login;
import com.alnoza.Activity.WelcomeActivity;
import com.alnoza.camList.MyselfActivity;
import com.alnoza.data.FenvoVelApplication;
import com.fenvoVel.util.SDOperation;
import com.melsatra.MobileClientLib.LibUIInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.platform.Platform;

public class StartInfoJobsTest extends AppTestBase {

	@Before
	public void freshApp() {
		FenvoVelApplication.groupCam.clear();
		FenvoVelApplication.mUser = null;
	}

	private static File deviceList() {
		// The folder on external storage where the device list, list.xml, is kept.
		return new File(Environment.getExternalStorageDirectory(), "deviceList");
	}

	/**
	 * Creates the parent folders and an empty file, cutting an existing one to zero length, and
	 * returns f for chaining.
	 */
	private static File touch(File f) throws Exception {
		f.getParentFile().mkdirs();
		new FileOutputStream(f).close();
		return f;
	}

	private static WelcomeActivity launch() {
		return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
	}

	private static AlertDialog question() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog that is still showing counts, so a dialog left over from earlier start-up
		// reads as null.
		return d != null && d.isShowing() ? d : null;
	}

	private static MyselfActivity settings() {
		com.alnoza.camList.MainActivity main = loginToMain();
		main.findViewById(R.id.setting).performClick();
		return next(main, MyselfActivity.class);
	}

	private static String row(ListView list, int i) {
		// Builds the row from the adapter instead of the ListView's children, so no layout pass is
		// needed.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text)).getText().toString();
	}

	@Test
	public void startOnMobileDataAsksThenWelcomesAndOpensLogin() throws Exception {
		// A list left by an earlier version, which this first start is expected to delete.
		File old = touch(new File(deviceList(), "list.xml"));
		// Start-up has to set this back to true.
		Platform.ready = false;
		WelcomeActivity welcome = launch();
		AlertDialog q = question();
		// On the default network the welcome screen asks the flow question, and yes records that
		// the fee is accepted.
		assertEquals(welcome.getString(R.string.flowAlert), shadowOf(q).getMessage().toString());
		q.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(app().getIgnoreflowfee());
		idle(2000);
		assertEquals(Login.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertTrue(Platform.ready);
		assertFalse(old.exists());
		// Start-up stores the version as "1", the same build number that the about text shows.
		assertEquals("1", welcome.getSharedPreferences("APKVersion", 0).getString("APKVersion", ""));

		touch(deviceList()); // a file where the list's folder goes: the library's list cannot be kept
		byte[] xml = "<deviceList/>".getBytes();
		// The library reports false when it cannot write the list.
		assertFalse(new LibUIInterface().javaUISetConfigureXml(xml, xml.length));
		assertTrue(deviceList().delete());
	}

	@Test
	public void startQuestionNoClosesWifiOrYesSkipsItSameVersionKeepsTheList() throws Exception {
		WelcomeActivity refused = launch();
		// No ends the app: Welcome finishes and, even after the delay, never starts Login.
		question().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(refused.isFinishing());
		idle(2000);
		assertNull(shadowOf(refused).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// On wifi the question is skipped entirely.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WelcomeActivity wifi = launch();
		assertNull(question());
		idle(2000);
		assertEquals(Login.class.getName(), shadowOf(wifi).getNextStartedActivity().getComponent().getClassName());

		File kept = touch(new File(deviceList(), "list.xml")); // this version already started once
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Once the fee has been accepted, mobile data no longer asks.
		app().ignoreflowfee(true);
		WelcomeActivity accepted = launch();
		assertNull(question());
		idle(2000);
		assertTrue(accepted.isFinishing());
		// The wifi launch above already ran this version, so the list survives.
		assertTrue(kept.exists());
	}

	@Test
	public void aboutAndHelpShowTheManifestVersion() {
		MyselfActivity settings = settings();
		settings.findViewById(R.id.about).performClick();
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("About Intercom", shadowOf(about).getTitle().toString());
		// The about text is formatted with the version name "1.0" and the build 1; the literal
		// check on the next line pins the order of those arguments.
		assertEquals(settings.getString(R.string.aboutText, "1.0", 1), shadowOf(about).getMessage().toString());
		assertTrue(shadowOf(about).getMessage().toString().contains("Version 1.0 (build 1)"));

		settings.findViewById(R.id.helpmess).performClick();
		InfoActivity help = next(settings, InfoActivity.class);
		assertEquals(help.getString(R.string.infoText, "1.0", 1),
				((TextView) help.findViewById(R.id.infoTextView)).getText().toString());
		// Back finishes the help screen and returns to settings.
		help.findViewById(R.id.backBtn).performClick();
		assertTrue(help.isFinishing());
		next(help, MyselfActivity.class);
	}

	@Test
	public void picturesBrowseTheViewerFolderAndOpenAPicture() throws Exception {
		String root = SDOperation.getFileRootPath();
		File jpg = touch(new File(root, "image/Front door_20240101120000.jpg"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // Robolectric starts with none
		MyselfActivity settings = settings();
		settings.findViewById(R.id.picture).performClick();
		FileManagerActivity files = next(settings, FileManagerActivity.class);
		TextView path = (TextView) files.findViewById(R.id.pathTxt);
		ListView list = files.getListView();
		assertEquals(files.getString(R.string.fileDir) + root, path.getText().toString());
		// At the root only the image folder is listed.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("image", row(list, 0));

		shadowOf(list).performItemClick(0);
		assertEquals(files.getString(R.string.fileDir) + root + "/image", path.getText().toString());
		// Inside a subfolder two rows come before the files: back to root, then up one level.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(files.getString(R.string.rootDir), row(list, 0));
		assertEquals(files.getString(R.string.upperDir), row(list, 1));
		assertEquals(jpg.getName(), row(list, 2));
		shadowOf(list).performItemClick(2);
		// Tapping a jpg asks for ACTION_VIEW with type image/jpeg and the file's URI.
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/jpeg", view.getType());
		assertEquals(Uri.fromFile(jpg), view.getData());
		shadowOf(app()).checkActivities(true); // no app on the phone opens it
		shadowOf(list).performItemClick(2);
		// With no app to open it, the start fails and the file manager shows OPENFILE_ERROR.
		assertEquals(files.getString(R.string.OPENFILE_ERROR), toast());
		// Row 1 goes up, back to the root.
		shadowOf(list).performItemClick(1);
		assertEquals(files.getString(R.string.fileDir) + root, path.getText().toString());

		// With storage removed, the picture button shows the error and opens nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		settings.findViewById(R.id.picture).performClick();
		assertEquals(settings.getString(R.string.OPENFILE_ERROR), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// All three deletes must succeed, so the image folder may hold no other file.
		assertTrue(jpg.delete() && jpg.getParentFile().delete() && new File(root).delete());
		touch(new File(root)); // a file stands where the folder was: nothing to list
		// Reset so the toast checked below can only come from this click.
		ShadowToast.reset();
		settings.findViewById(R.id.picture).performClick();
		// The file manager still opens, and reports the error because it has nothing to list.
		next(settings, FileManagerActivity.class);
		assertEquals(settings.getString(R.string.OPENFILE_ERROR), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(root).delete());
	}
}
