/*
 * Checks the LAN path into a device and the setup screens reached from its live video. These are
 * the search list, the password dialog, MoreSetting, DeviceInfo and WifiListActivity. Every test
 * starts from Login's nativeDevice button. openMore chains the search, lanLogin with the door's
 * own password, and the video screen's more button. Assertions read screen text, toasts and
 * dialogs and compare them with the door's state on Platform: its password, AP name, joined
 * network and restart count.
 */
package com.galdabex.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoza.Activity.DeviceInfo;
import com.alnoza.Activity.Login;
import com.alnoza.Activity.MoreSetting;
import com.alnoza.Activity.SerchNativeDeviceSetting;
import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.Activity.WifiListActivity;
import com.alnoza.data.FenvoVelApplication;
import com.melsatra.Push.PushShow;
import com.melsatra.Tools.Enum.PlayType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stub.platform.Device;
import stub.platform.Platform;

/** LAN search and login, and the device's setup screens (More, DeviceInfo, Wi-Fi). */
public class LanSetupJobsTest extends AppTestBase {
	/**
	 * Every test drives this door. The search test shows it is the only device on the LAN until
	 * another is marked lan.
	 */
	static final String SERIAL = "ABC100001";

	@Before
	public void noPushNorLogout() { // statics other tests may leave set
		FenvoVelApplication.isClosed = false;
		PushShow.warnPlay = false;
	}

	static Device door() {
		return Platform.deviceBySerial(SERIAL);
	}

	/** Login > nativeDevice: the LAN search screen. */
	static SerchNativeDeviceSetting openLanSearch() {
		Login login = openLogin();
		login.findViewById(R.id.nativeDevice).performClick();
		return next(login, SerchNativeDeviceSetting.class);
	}

	/** Taps the device in the given row and answers the `login` dialog with that password. */
	static void lanLogin(SerchNativeDeviceSetting s, int row, String password) {
		// The row tap opens a dialog whose text2 field takes the password and whose login button
		// submits it. The 500 ms idle lets the reply arrive.
		shadowOf((ListView) s.findViewById(R.id.listview)).performItemClick(row);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.text2)).setText(password);
		d.findViewById(R.id.login).performClick();
		idle(500);
	}

	/** LAN login to the door with its password: live video in NATIVE mode, then More. */
	static MoreSetting openMore() {
		SerchNativeDeviceSetting s = openLanSearch();
		lanLogin(s, 0, door().password);
		VideoViewActivity v = next(s, VideoViewActivity.class);
		v.findViewById(R.id.more).performClick();
		return next(v, MoreSetting.class);
	}

	/** Each row's texts, "a|b" per row. */
	static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows come straight from the adapter rather than layout, so every row counts, even
			// off-screen ones. Each row's first two children are read as TextViews.
			ViewGroup row = (ViewGroup) lv.getAdapter().getView(i, null, lv);
			b.append(i == 0 ? "" : ", ").append(((TextView) row.getChildAt(0)).getText()).append('|')
					.append(((TextView) row.getChildAt(1)).getText());
		}
		return b.toString();
	}

	/** The last progress dialog shown. */
	static Dialog lastProgress() {
		// Keeps the last ProgressDialog in show order, or null when none was shown.
		Dialog p = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog)
				p = d;
		return p;
	}

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void lanSearchShowsPhoneWifiAndDevicesFound() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		SerchNativeDeviceSetting s = openLanSearch();
		// The SSID may come quoted or bare, after "wifi" and three spaces.
		assertTrue(text(s.findViewById(R.id.wifiname)), text(s.findViewById(R.id.wifiname)).matches("wifi {3}\"?HomeNet\"?"));
		ListView lv = s.findViewById(R.id.listview);
		assertEquals("Front door|ABC100001", rows(lv));

		// Marking ABC100004 as on the LAN and pressing refresh must add it as a second row.
		Platform.deviceBySerial("ABC100004").lan = true; // a second door phone joins the LAN
		s.findViewById(R.id.refush).performClick();
		idle(0);
		assertEquals("Front door|ABC100001, Back door|ABC100004", rows(lv));
	}

	@Test
	public void lanLoginNeedsTheDevicePassword() {
		SerchNativeDeviceSetting s = openLanSearch();
		shadowOf((ListView) s.findViewById(R.id.listview)).performItemClick(0);
		Dialog d = ShadowDialog.getLatestDialog();
		// Cancel only closes the dialog.
		d.findViewById(R.id.cancel).performClick();
		assertFalse(d.isShowing());

		// A wrong password hides the progress dialog, shows the incorrect-password alert and
		// starts no screen.
		lanLogin(s, 0, "111111");
		assertFalse(lastProgress().isShowing());
		assertEquals(app().getString(R.string.IncorrectPassword), dialogMessage());
		assertNull(shadowOf(s).getNextStartedActivity());

		// 888888 is the door's password. Login plays in NATIVE mode, showing the more panel
		// instead of play, and Platform logs the view as admin.
		lanLogin(s, 0, "888888");
		VideoViewActivity v = next(s, VideoViewActivity.class);
		assertSame(PlayType.NATIVE, FenvoVelApplication.play_type);
		assertEquals(View.VISIBLE, v.findViewById(R.id.parentMore).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.parentPlay).getVisibility());
		assertEquals(SERIAL, v.getDevice().camera.DeviceSerialNO);
		assertTrue(Platform.log.contains("view of ABC100001 by admin"));
	}

	@Test
	public void moreOpensInfoAndWifiAndRestartsTheDevice() {
		MoreSetting m = openMore();
		// A ring while More is in front shows the visitor alert with the device name. The negative
		// button dismisses it.
		Platform.ring(SERIAL); // the doorbell while the settings are in front
		idle(100);
		assertEquals("(Front door)" + app().getString(R.string.vistor), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
		m.findViewById(R.id.deviceMessage).performClick();
		assertEquals(DeviceInfo.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.wifiSetting).performClick();
		assertEquals(WifiListActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

		// Restart asks first, and after OK the door's restart count is 1.
		m.findViewById(R.id.restartDevice).performClick();
		assertEquals(app().getString(R.string.restartDevice), dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(500);
		assertEquals(1, door().restarts);

		// the restart drops the video: More is refused until a video plays again
		VideoViewActivity v = VideoViewActivity.theVideoViewActivityInstance;
		// The video screen still lies under More. It shows the disconnect alert and refuses more
		// with a toast.
		assertEquals(app().getString(R.string.Thedevicedisconnects), dialogMessage());
		v.findViewById(R.id.more).performClick();
		assertEquals(app().getString(R.string.PLEASE_FIRST_SELECT_CAMERA), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(v).getNextStartedActivity());
	}

	@Test
	public void deviceInfoRenamesApAndChangesPassword() {
		MoreSetting m = openMore();
		m.findViewById(R.id.deviceMessage).performClick();
		DeviceInfo di = next(m, DeviceInfo.class);
		assertEquals("Serial: ABC100001", text(di.findViewById(R.id.ser)));
		EditText ap = di.findViewById(R.id.settingAp), p1 = di.findViewById(R.id.pwd1), p2 = di.findViewById(R.id.pwd2);
		assertEquals("DOOR-100001", ap.getText().toString());

		// An empty AP name is refused without idling. A single space passes that check, but the
		// device refuses it, so fail shows only after the idle.
		ap.setText("");
		di.findViewById(R.id.settingApOK).performClick();
		assertEquals(app().getString(R.string.empty), ShadowToast.getTextOfLatestToast());
		ap.setText(" ");
		di.findViewById(R.id.settingApOK).performClick();
		idle(100);
		assertEquals(app().getString(R.string.fail), ShadowToast.getTextOfLatestToast());
		ap.setText("DOOR-HALL");
		di.findViewById(R.id.settingApOK).performClick();
		idle(100);
		assertEquals("DOOR-HALL", door().apSsid);
		assertEquals(app().getString(R.string.suc), ShadowToast.getTextOfLatestToast());
		assertEquals("DOOR-HALL", VideoViewActivity.theVideoViewActivityInstance.getDevice().camera.AP_SSID); // sent first next time

		// An empty pair toasts empty and a mismatched pair toasts same, chosen here by the second
		// field. The door keeps 888888 either way.
		String[][] refused = { { "", "" }, { "123123", "321321" } };
		for (String[] p : refused) {
			p1.setText(p[0]);
			p2.setText(p[1]);
			di.findViewById(R.id.pwdOK).performClick();
			assertEquals(app().getString(p[1].isEmpty() ? R.string.empty : R.string.same), ShadowToast.getTextOfLatestToast());
			assertEquals("888888", door().password);
		}
		p1.setText("123123");
		p2.setText("123123");
		di.findViewById(R.id.pwdOK).performClick();
		idle(100);
		assertEquals("123123", door().password);
	}

	@Test
	public void passwordRefusedByTheDeviceShowsTheError() {
		MoreSetting m = openMore();
		m.findViewById(R.id.deviceMessage).performClick();
		DeviceInfo di = next(m, DeviceInfo.class);
		// The progress dialog shows at once and closes on the reply. The device answers incorrect
		// password and keeps its own value.
		door().password = "555555"; // changed elsewhere meanwhile: the old password the screen holds is refused
		((EditText) di.findViewById(R.id.pwd1)).setText("123123");
		((EditText) di.findViewById(R.id.pwd2)).setText("123123");
		di.findViewById(R.id.pwdOK).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idle(100);
		assertFalse(progress.isShowing());
		assertEquals(app().getString(R.string.IncorrectPassword), dialogMessage());
		assertEquals("555555", door().password);
	}

	@Test
	public void wifiListJoinsAndForgetsNetworks() {
		MoreSetting m = openMore();
		m.findViewById(R.id.wifiSetting).performClick();
		WifiListActivity w = next(m, WifiListActivity.class);
		ListView lv = w.findViewById(R.id.listview);
		String joined = app().getString(R.string.connectSucc);
		// Each row reads name|state, and only HomeNet, the joined network, shows connectSucc.
		assertEquals("HomeNet|" + joined + ", Office|, Cafe|", rows(lv));

		String[][] tries = { { "wrong", app().getString(R.string.ConFailed) }, { "office456", joined } };
		// Row 1 is Office. A wrong key gives ConFailed and the right one joins it, and the dialog
		// closes on submit before the reply comes.
		for (String[] t : tries) {
			shadowOf(lv).performItemClick(1);
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.text2)).setText(t[0]);
			d.findViewById(R.id.login).performClick();
			assertFalse(d.isShowing());
			idle(100);
			assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals("Office", door().joinedSsid);
		assertEquals("HomeNet|, Office|" + joined + ", Cafe|", rows(lv));

		// Tapping the joined network asks with its name and an OK button. Confirming forgets it,
		// leaving no joined SSID.
		shadowOf(lv).performItemClick(1); // the joined one: asked, then forgotten
		assertEquals("Office", dialogMessage());
		assertEquals(app().getString(R.string.ok), ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertNull(door().joinedSsid);
	}
}
