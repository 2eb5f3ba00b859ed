/*
 * Drives the device-management flows through the app's own screens: the main screen's buttons and
 * push ids, and the device list. It also covers adding a device by typed serial, LAN pick or
 * scanned QR code, per-device settings, and the authorized-accounts screen. Each test logs in with
 * loginToMain and walks to the list with openDeviceList. It checks both what the screens show
 * (rows, toasts, dialog messages) and what Platform now holds. Static app state is cleared around
 * every test: the held device group, the serial buffer and the push ids. open and backToList pause
 * and resume the list's controller, so screens reach the states a real back stack gives them.
 */
package com.galdabex.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoza.Activity.AddDevice;
import com.alnoza.Activity.AuthorizedAccount;
import com.alnoza.Activity.SettingDevice;
import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.camList.ListActivity;
import com.alnoza.camList.MainActivity;
import com.alnoza.camList.MyselfActivity;
import com.alnoza.data.FenvoVelApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melsatra.Push.BaiduPushMessageReceiver;
import com.melsatra.Push.GetuiPushReceiver;
import com.zbar.lib.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.platform.Account;
import stub.platform.Device;
import stub.platform.Platform;

public class DeviceJobsTest extends AppTestBase {
	/**
	 * This second account owns ABC100005, as the refusal test asserts. It is also the account that
	 * gets granted to and revoked from USER's devices.
	 */
	static final String OTHER = "13900000000";
	/**
	 * These screens are kept between helpers. openDeviceList fills them, and list stays a
	 * controller so it can be paused, resumed and read.
	 */
	MainActivity main;
	MyselfActivity me;
	ActivityController<ListActivity> list;

	/**
	 * The method runs both before and after each test, so even a failing test leaves no held
	 * device, serial or push id for the next one.
	 */
	@Before
	@After
	public void noDevicesHeldNoPushTokens() {
		FenvoVelApplication.groupCam.clear();
		FenvoVelApplication.deviceSerialNO = "";
		GetuiPushReceiver.token = null;
		BaiduPushMessageReceiver.channelId = "";
	}

	/** next(), keeping the new screen's controller; a controlled screen under it is paused. */
	static <T extends Activity> ActivityController<T> open(Object from, Class<T> type) {
		// from is either an activity or its controller, and only a controller can be paused below.
		Activity f = from instanceof Activity ? (Activity) from : ((ActivityController<?>) from).get();
		Intent intent = shadowOf(f).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// A screen that is already finishing is left alone. Pausing a live one mirrors the new
		// screen covering it.
		if (from instanceof ActivityController && !f.isFinishing())
			((ActivityController<?>) from).pause();
		idle(500);
		return c;
	}

	static String str(int id) { return app().getString(id); }

	/**
	 * Clicks, then idles 500 ms so posted work and toasts land before the caller asserts.
	 */
	static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(500); }

	static int id(String account) { return Platform.accountByName(account).id; }

	/**
	 * Returns the serial of the camera the app holds as chosen for video.
	 */
	static String camera() { return app().getCamera().camera.DeviceSerialNO; }

	/**
	 * This consumes the next started intent, so a second call returns the one after it, or null.
	 */
	static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/**
	 * Presses OK on the latest alert dialog. It throws if no dialog was ever shown.
	 */
	static void confirm() { ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle(500); }

	/** The rows a list shows: the texts of the given views of each row, joined by " / ". */
	static List<String> rows(ListView l, int... ids) {
		// A list view has no children until it is measured and laid out. The 4000 px height is
		// meant to fit every row, and rows beyond it would not be read.
		l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		l.layout(0, 0, 480, 4000);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < l.getChildCount(); i++) {
			StringBuilder b = new StringBuilder();
			for (int id : ids)
				b.append(b.length() == 0 ? "" : " / ").append(((TextView) l.getChildAt(i).findViewById(id)).getText());
			out.add(b.toString());
		}
		return out;
	}

	ListView deviceList() { return list.get().findViewById(R.id.biglistview); }

	List<String> devices() { return rows(deviceList(), R.id.deviceName, R.id.mess); }

	/** Logs in, then main screen > setting > mydevice. */
	void openDeviceList() {
		main = loginToMain();
		main.findViewById(R.id.setting).performClick();
		me = next(main, MyselfActivity.class);
		me.findViewById(R.id.mydevice).performClick();
		// open is used instead of next so the list's controller is kept for pausing, resuming and
		// reading rows.
		list = open(me, ListActivity.class);
	}

	ActivityController<AddDevice> openAdd() {
		list.get().findViewById(R.id.add).performClick();
		return open(list, AddDevice.class);
	}

	ActivityController<SettingDevice> settingsOf(int row) {
		deviceList().getChildAt(row).findViewById(R.id.setting).performClick();
		return open(list, SettingDevice.class);
	}

	/** Leaves a screen with its back link; the list comes back to the front. */
	void backToList(Activity a) {
		// The back link must finish the screen. list.resume then does the system's part of
		// bringing the list forward.
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
		list.resume();
		idle(500);
	}

	@Test
	public void mainScreenSendsPushTokensShowsTheUsersPageOpensVideoAudioSettingsAndExits() {
		// The push ids are set before login so the main screen has them to send.
		GetuiPushReceiver.token = "getui-cid-1";
		BaiduPushMessageReceiver.channelId = "baidu-channel-1";
		Account user = Platform.accountByName(USER);
		user.url = "http://www.server.example/user/" + USER;
		// Stores ABC100003 under the "devieSer" key as the default serial. The video check below
		// shows the app passes over it, since it is offline, and takes the first online device.
		RuntimeEnvironment.getApplication().getSharedPreferences("devieSer", 0).edit().putString("devieSer", "ABC100003").commit();
		main = loginToMain();
		String tokens = "";
		// Each token is a pair of type and value, flattened to "type value," so a contains check
		// can find one pair.
		for (String[] t : user.pushTokens)
			tokens += t[0] + " " + t[1] + ",";
		assertTrue(tokens, tokens.contains("2 baidu-channel-1,")); // only the main screen sends that one
		assertEquals(user.url, shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl());
		// Three devices are held because this test shares none with USER, so all three are the
		// account's own.
		assertEquals(3, FenvoVelApplication.groupCam.size());

		click(main, R.id.video);
		assertEquals(VideoViewActivity.class.getName(), started(main));
		assertEquals("ABC100001", camera()); // the default is offline: the first online one
		assertEquals("ABC100001", app().getSelectCamera().camera.DeviceSerialNO);
		assertFalse(FenvoVelApplication.audioMode);
		click(main, R.id.audio);
		assertEquals(VideoViewActivity.class.getName(), started(main));
		assertTrue(FenvoVelApplication.audioMode); // answer mode
		click(main, R.id.setting);
		assertEquals(MyselfActivity.class.getName(), started(main));

		// Every device goes offline and refreshLists pushes the renewed list. With nothing online,
		// video is refused with a toast and no screen starts.
		for (Device d : Platform.devices.values())
			d.online = false;
		Platform.refreshLists(); // the server renews the client's list
		idle(500);
		click(main, R.id.video);
		assertEquals(str(R.string.notDevice), toast());
		assertNull(started(main));

		// The back key asks before exiting. Confirming finishes main and sets isClosed, which is
		// cleared so later tests don't start closed.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(str(R.string.exitAlert), dialogMessage());
		confirm();
		assertTrue(main.isFinishing());
		assertTrue(FenvoVelApplication.isClosed);
		FenvoVelApplication.isClosed = false;
	}

	@Test
	public void deviceListShowsEachDeviceWithItsPictureAndStateAndOpensOnlineOnes() throws Exception {
		// Sharing ABC100005 with USER adds the fourth row, shown as "Shared device".
		Platform.deviceBySerial("ABC100005").grantees.add(id(USER));
		// A 64-px-wide JPEG named after ABC100002 in ListShoot becomes that row's picture. The
		// other rows fall back to the default icon, which must not be 64 wide for the check to
		// tell them apart.
		File shots = new File(Environment.getExternalStorageDirectory(), "ListShoot");
		shots.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(shots, "ABC100002.jpg"))) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		openDeviceList();
		assertEquals(Arrays.asList("Front door / My device · online", "Garden / My device · online",
				"Garage / My device · offline", "Shop / Shared device · online"), devices());
		List<Integer> widths = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++)
			widths.add(((BitmapDrawable) deviceList().getChildAt(i).findViewById(R.id.backgroud).getBackground()).getBitmap().getWidth());
		int icon = widths.get(0);
		assertEquals(Arrays.asList(icon, 64, icon, icon), widths); // its screenshot, else the default icon
		assertTrue(icon != 64);

		// Row 2 is the offline Garage, so tapping it only toasts. Row 3 is online, so it opens
		// video with ABC100005 chosen.
		shadowOf(deviceList()).performItemClick(2);
		assertEquals(str(R.string.PLEASE_SELECT_ONLINE_CAMERA), toast());
		assertNull(started(list.get()));
		shadowOf(deviceList()).performItemClick(3);
		assertEquals(VideoViewActivity.class.getName(), started(list.get()));
		assertEquals("ABC100005", camera());

		// Row 0's settings show its serial after the "ser" label.
		SettingDevice set = settingsOf(0).get();
		assertEquals(str(R.string.ser) + "ABC100001", text(set, R.id.deviceSer));
	}

	@Test
	public void addDeviceBySerialOrLanPickAndItAppearsInTheList() {
		openDeviceList();
		ActivityController<AddDevice> form = openAdd();
		AddDevice add = form.get();
		// The LAN list offers only the devices found on the network. Picking one fills its name
		// and serial into the form.
		ListView lan = add.findViewById(R.id.listview);
		assertEquals(Arrays.asList("Front door / ABC100001"), rows(lan, R.id.deviceName, R.id.deviceSer));
		shadowOf(lan).performItemClick(0);
		assertEquals("Front door", text(add, R.id.name));
		assertEquals("ABC100001", text(add, R.id.deviceSerialNO));

		type(add, R.id.name, "Back");
		type(add, R.id.deviceSerialNO, "ABC100004");
		// Checks that pausing and resuming keeps the typed serial rather than refilling the
		// fields.
		form.pause().resume(); // the user looks away and comes back
		assertEquals("ABC100004", text(add, R.id.deviceSerialNO));
		click(add, R.id.done);
		assertEquals(str(R.string.suc), toast());
		// ABC100004 starts unowned (owner 0, as the refusal test shows) and now belongs to USER.
		assertEquals(id(USER), Platform.deviceBySerial("ABC100004").ownerId);

		// Opening the add screen closed the list, so back lands on the account screen. The list
		// must be reopened from mydevice before it shows the new row.
		click(add, R.id.back); // to the account screen: the list closed when add opened
		assertTrue(add.isFinishing() && list.get().isFinishing());
		me.findViewById(R.id.mydevice).performClick();
		list = open(me, ListActivity.class);
		assertTrue(devices().contains("Back / My device · online"));
	}

	@Test
	public void addDeviceRefusesUnknownOwnedHeldAndEmptyEntries() {
		openDeviceList();
		AddDevice add = openAdd().get();
		type(add, R.id.name, "Door");
		// Each pair holds a serial and the toast it must give: first an unknown serial, then one
		// USER already owns.
		for (String[] c : new String[][] { { "ABC999999", str(R.string.serError) }, { "ABC100001", str(R.string.alreadyAdd) } }) {
			type(add, R.id.deviceSerialNO, c[0]);
			click(add, R.id.done);
			assertEquals(c[0], c[1], toast());
		}
		type(add, R.id.deviceSerialNO, "ABC100005");
		click(add, R.id.done);
		// A device owned by another account is refused with a dialog naming that owner, and its
		// owner stays the same.
		assertEquals(str(R.string.alreadyAdd) + "(" + OTHER + ")", dialogMessage());
		assertEquals(id(OTHER), Platform.deviceBySerial("ABC100005").ownerId);

		// An empty name is refused with a toast, and the serial stays unowned, with owner 0.
		type(add, R.id.name, "");
		type(add, R.id.deviceSerialNO, "ABC100004");
		click(add, R.id.done);
		assertEquals(str(R.string.empty), toast());
		assertEquals(0, Platform.deviceBySerial("ABC100004").ownerId);
	}

	@Test
	public void qrScanPutsTheDecodedSerialInTheAddForm() throws Exception {
		openDeviceList();
		ActivityController<AddDevice> add = openAdd();
		add.get().findViewById(R.id.button2).performClick();
		ActivityController<CaptureActivity> scan = open(add, CaptureActivity.class);
		// The scanner's camera is read from its private "camera" field so preview frames can be
		// fed by hand.
		Camera camera = ReflectionHelpers.getField(scan.get(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();

		// NV21 holds width×height luminance bytes followed by half as many chroma bytes, hence
		// ×3/2. For example, 640×480 gives 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2]; // NV21: luminance, then chroma
		// A frame of all 128 is flat grey with no code to find, so the scanner must stay open.
		Arrays.fill(frame, (byte) 128);
		shadowOf(camera).invokePreviewCallback(frame); // no code in sight yet
		assertFalse(scan.get().isFinishing());
		// Only the luminance plane is overwritten, with dark modules as 0 and light ones as 255.
		// The decoder therefore sees the code for ABC100004 across the whole frame.
		BitMatrix qr = new QRCodeWriter().encode("ABC100004", BarcodeFormat.QR_CODE, size.width, size.height);
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scan.get().isFinishing());

		// Back on the form after the scan finishes, the decoded serial is in the field and the
		// app-wide serial buffer is empty again.
		scan.pause();
		add.resume();
		assertEquals("ABC100004", text(add.get(), R.id.deviceSerialNO));
		assertEquals("", FenvoVelApplication.deviceSerialNO);
	}

	@Test
	public void deviceSettingsRenameMakeDefaultAndDelete() {
		openDeviceList();
		// Row 1 is Garden, ABC100002.
		SettingDevice set = settingsOf(1).get();
		type(set, R.id.deviceName, "Yard");
		click(set, R.id.buttonOk);
		assertEquals(str(R.string.suc), toast());
		assertEquals("Yard", Platform.deviceBySerial("ABC100002").name);
		assertEquals(str(R.string.no), text(set, R.id.defaultText));
		// Making it the default flips the label from no to yes. The success toast here is the
		// literal "Set successfully", not a string resource.
		click(set, R.id.defaultDevice);
		assertEquals(str(R.string.yes), text(set, R.id.defaultText));
		assertEquals("Set successfully", toast());
		backToList(set);
		assertEquals("Yard / My device · online", devices().get(1));
		// With an online default set, video picks that device over the first online one.
		click(main, R.id.video); // the default one now, not the first online
		assertEquals("ABC100002", camera());

		set = settingsOf(1).get();
		assertEquals(str(R.string.yes), text(set, R.id.defaultText));
		// Deleting asks first, then leaves the device unowned. The list drops its row and keeps
		// Front door and Garage.
		click(set, R.id.deleteDevice);
		assertEquals(str(R.string.deldeteDevice), dialogMessage());
		confirm();
		assertEquals(str(R.string.suc), toast());
		assertEquals(0, Platform.deviceBySerial("ABC100002").ownerId);
		backToList(set);
		assertEquals(Arrays.asList("Front door / My device · online", "Garage / My device · offline"), devices());
	}

	/** The phone's contacts as the contacts provider gives them. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Rows follow the projection order of name, then number. Alice's number is OTHER with
			// a country prefix and separators, yet the screen must match her to OTHER.
			MatrixCursor c = new MatrixCursor(projection); // PhoneMess asks for name, number
			c.addRow(new Object[] { "Alice", "+86 139-0000-0000" });
			// Bob's number is the account Platform doesn't know in the refusal test, so he never
			// appears as a grantee.
			c.addRow(new Object[] { "Bob", "13700000000" });
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Opens the authorized accounts of the list's row (granted to OTHER) once its contact names are read. */
	AuthorizedAccount authorizedAccounts(int row) throws InterruptedException {
		// Registering the provider under the contacts authority routes the app's contacts query to
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		ActivityController<SettingDevice> set = settingsOf(row);
		set.get().findViewById(R.id.authorizedAccount).performClick();
		AuthorizedAccount auth = open(set, AuthorizedAccount.class).get();
		// Polls up to 100 times, 100 ms apart (about 10 s in all). Each round sleeps to let the
		// reader thread run, then idles so the looper runs what it posted.
		for (int i = 0; i < 100 && !accounts(auth).equals(Arrays.asList(OTHER + " / Alice")); i++) {
			Thread.sleep(100); // contacts are read on a thread that posts after a second
			idle(0);
		}
		assertEquals(Arrays.asList(OTHER + " / Alice"), accounts(auth));
		return auth;
	}

	static List<String> accounts(AuthorizedAccount auth) {
		return rows((ListView) auth.findViewById(R.id.listview), R.id.userName, R.id.nickname);
	}

	@Test
	public void authorizedAccountsListGrantAndRevoke() throws Exception {
		Device door = Platform.deviceBySerial("ABC100001");
		int other = id(OTHER);
		door.grantees.add(other);
		openDeviceList();
		AuthorizedAccount auth = authorizedAccounts(0);
		assertEquals("Front door", text(auth, R.id.backName));

		// Tapping a row asks to revoke the grant. Confirming empties the list and removes the
		// grant on Platform.
		shadowOf((ListView) auth.findViewById(R.id.listview)).performItemClick(0);
		assertEquals(str(R.string.deleteAuthorization), dialogMessage());
		confirm();
		assertEquals(Arrays.asList(), accounts(auth));
		assertFalse(door.grantees.contains(other));

		// Granting again by typed account number succeeds, and the row returns with the contact's
		// name.
		type(auth, R.id.account, OTHER);
		click(auth, R.id.button);
		assertEquals(str(R.string.suc), toast());
		assertEquals(Arrays.asList(OTHER + " / Alice"), accounts(auth));
		assertTrue(door.grantees.contains(other));
	}

	@Test
	public void authorizedAccountsRefuseListedEmptyUnknownAndSharedDevices() throws Exception {
		Platform.deviceBySerial("ABC100001").grantees.add(id(OTHER));
		Platform.deviceBySerial("ABC100005").grantees.add(id(USER));
		openDeviceList();
		// Row 3 is the shared device. Its settings refuse the authorized-accounts screen with a
		// permissions toast and start nothing.
		SettingDevice shared = settingsOf(3).get();
		click(shared, R.id.authorizedAccount);
		assertEquals(str(R.string.permissions), toast());
		assertNull(started(shared));
		backToList(shared);

		AuthorizedAccount auth = authorizedAccounts(0);
		// Each typed account comes with the toast it must give: one already listed, an empty
		// entry, and an account Platform doesn't know.
		for (String[] c : new String[][] { { OTHER, str(R.string.yesOrNo) }, { "", str(R.string.empty) },
				{ "13700000000", str(R.string.fail) } }) {
			type(auth, R.id.account, c[0]);
			click(auth, R.id.button);
			assertEquals(c[0], c[1], toast());
		}
		assertEquals(Arrays.asList(OTHER + " / Alice"), accounts(auth));
		// The grant is cleared on Platform first, so the app's revoke fails. Toasts are reset so
		// the fail toast is known to be new, and the row stays.
		Platform.deviceBySerial("ABC100001").grantees.clear(); // revoked elsewhere meanwhile: this revoke fails
		ShadowToast.reset();
		shadowOf((ListView) auth.findViewById(R.id.listview)).performItemClick(0);
		confirm();
		assertEquals(str(R.string.fail), toast());
		assertEquals(1, ((ListView) auth.findViewById(R.id.listview)).getAdapter().getCount());

		// This lifecycle callback proxy types an unknown account and submits it the moment
		// AuthorizedAccount is post-resumed, before the grant list arrives. The add must still end
		// in the fail toast.
		auth.findViewById(R.id.back).performClick(); // again, adding as the screen shows, before the server sent the list
		ActivityController<SettingDevice> set = settingsOf(0);
		set.get().findViewById(R.id.authorizedAccount).performClick();
		app().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, (p, m, a) -> {
					if (m.getName().equals("onActivityPostResumed")) {
						type((Activity) a[0], R.id.account, "13700000000");
						((Activity) a[0]).findViewById(R.id.button).performClick();
					}
					return null;
				}));
		ShadowToast.reset();
		open(set, AuthorizedAccount.class);
		assertEquals(str(R.string.fail), toast());
	}
}
