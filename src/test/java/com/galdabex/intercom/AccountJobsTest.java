/*
 * Robolectric tests of the account flows, driving the app's screens against the platform in
 * stub.platform.Platform. They cover cloud and local login, saved accounts, registration and
 * password reset by SMS code, password change, logging out, and being logged in from elsewhere.
 * Helpers from AppTestBase move between screens and read toasts and dialogs. freshApp resets the
 * FenvoVelApplication statics before each test.
 */
package com.galdabex.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnoza.Activity.Login;
import com.alnoza.Activity.MyAccount;
import com.alnoza.Activity.Regist;
import com.alnoza.Activity.SetPassword;
import com.alnoza.Activity.Verification;
import com.alnoza.Activity.VerificationACcount;
import com.alnoza.camList.MainActivity;
import com.alnoza.camList.MyselfActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.UserBean;
import com.alnoza.data.UserPreferences;
import com.igexin.sdk.PushManager;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoPush;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.regex.Pattern;

import stub.platform.Platform;

public class AccountJobsTest extends AppTestBase {

	/** A fresh process: no user, no devices held, no log out pending (the app's statics outlive a test). */
	@Before
	public void freshApp() {
		FenvoVelApplication.groupCam.clear();
		FenvoVelApplication.mUser = null;
		FenvoVelApplication.backUser = false;
		FenvoVelApplication.islogin = true;
	}

	/**
	 * The saved accounts live under the "user" preferences name. A null list is treated as empty,
	 * and null is returned when no saved account has that name.
	 */
	private static UserBean saved(String name) {
		List<UserBean> users = new UserPreferences(app(), "user").getSPMembers();
		for (UserBean u : users == null ? List.<UserBean>of() : users) {
			if (u.getUsername().equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** Register or forgot password, from the phone screen to SetPassword; returns the code the SMS brought. */
	private static SetPassword codeToSetPassword(Activity phoneScreen, int button, String phone) {
		type(phoneScreen, R.id.phoneNumber, phone);
		phoneScreen.findViewById(button).performClick();
		idle(500);
		// The newest outbox entry is the code just sent, shaped "phone: code". Example:
		// "13800000000: 123456" has the code from index 13, after the colon and the space.
		String sms = Platform.smsOutbox().get(Platform.smsOutbox().size() - 1);
		assertTrue(sms, sms.startsWith(phone + ": "));
		Verification verification = next(phoneScreen, Verification.class);
		type(verification, R.id.VerificationCode, sms.substring(phone.length() + 2));
		verification.findViewById(R.id.continueButton).performClick();
		return next(verification, SetPassword.class);
	}

	/**
	 * Success means the passwordsucc toast and the SetPassword screen closing.
	 */
	private static void setPassword(SetPassword screen, String password) {
		type(screen, R.id.password, password);
		screen.findViewById(R.id.over).performClick();
		idle(500);
		assertEquals(screen.getString(R.string.passwordsucc), toast());
		assertTrue(screen.isFinishing());
	}

	private static MyselfActivity settings(MainActivity main) {
		main.findViewById(R.id.setting).performClick();
		return next(main, MyselfActivity.class);
	}

	@Test
	public void cloudLoginOpensTheMainScreenWithTheUsersDevices() {
		// Push is set up before login, so the client id the login registers can be checked against
		// the account's pushTokens.
		PushManager.getInstance().initialize(app());
		MainActivity main = loginToMain();
		assertEquals(USER, FenvoVelApplication.infoUser.UserName);
		// Login fills groupCam with the account's devices; this account has at least three.
		assertTrue(FenvoVelApplication.groupCam.size() >= 3);
		UserBean user = saved(USER);
		assertEquals(PASSWORD, user.getPassword());
		assertTrue(user.isAutoLogin());
		assertTrue(app().getSharedPreferences("getui_push_standin", 0).getBoolean("on", false));
		String cid = PushManager.getInstance().getClientid(main);
		// A token matches on its second element, which must equal this client's id.
		assertTrue(Platform.accountByName(USER).pushTokens.stream().anyMatch(t -> t[1].equals(cid)));
	}

	@Test
	public void emptyOrIllegalFieldsSendNothing() {
		Login login = openLogin();
		typeLogin(login, USER, "");
		assertEquals(login.getString(R.string.empty), toast());
		typeLogin(login, USER, "12/3");
		assertEquals(login.getString(R.string.illegal), toast());
		assertTrue(Platform.sessions.isEmpty());
	}

	@Test
	public void refusedLoginShowsTheErrorAndNoNetworkStopsIt() {
		Login login = openLogin();
		typeLogin(login, USER, "999999");
		assertEquals(login.getString(R.string.IncorrectPassword), dialogMessage());
		// The first shown dialog is the login progress; it must be closed once the error dialog is
		// up.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing()); // the progress
		typeLogin(login, "13700000000", PASSWORD);
		assertEquals(login.getString(R.string.Invalidusername), dialogMessage());
		assertNull(shadowOf(login).getNextStartedActivity());

		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the login must stop at the network check: the toast appears and
		// no session is added.
		shadowOf(cm).setActiveNetworkInfo(null);
		int sessions = Platform.sessions.size();
		typeLogin(login, USER, PASSWORD);
		assertEquals(login.getString(R.string.noNetwork), toast());
		assertEquals(sessions, Platform.sessions.size());
	}

	@Test
	public void localLoginGoesToTheDeviceAtThatAddress() {
		Login login = openLogin();
		// warnLogin switches to local login, showing the address and port fields and hiding the
		// extra ones.
		login.findViewById(R.id.warnLogin).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.ip).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.port).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.additional).getVisibility());
		type(login, R.id.ip, "127.0.0.1");
		type(login, R.id.port, "8000");
		typeLogin(login, "admin", "888888");
		// Mode 0 is the mode this test expects after a local login.
		assertEquals(0, Platform.platformMode);
		next(login, MainActivity.class);
		// A local login yields the one device at that address, and the address is saved with the
		// account.
		assertEquals(1, FenvoVelApplication.groupCam.size());
		assertEquals("ABC100001", FenvoVelApplication.groupCam.get(0).camera.DeviceSerialNO);
		assertEquals("127.0.0.1", saved("admin").getIp());
	}

	@Test
	public void savedAccountsFillPickDeleteAndAutoLogin() {
		UserPreferences prefs = new UserPreferences(app(), "user");
		prefs.getSPMembers();
		// The account saved last is the one Login fills in; both are saved without auto login, so
		// Login waits for a tap.
		prefs.checkUser(USER, PASSWORD, "", "", false);
		prefs.checkUser("13900000000", "654321", "", "", false);
		Login login = openLogin();
		assertEquals("13900000000", text(login, R.id.username));
		assertEquals("654321", text(login, R.id.password));
		assertNull(shadowOf(login).getNextStartedActivity()); // no auto login

		login.findViewById(R.id.btn_select).performClick();
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// Picking row 0 fills both fields and closes the popup; deleting row 1 removes that
		// account from the preferences too.
		list.getAdapter().getView(0, null, list).performClick();
		idle(0);
		assertEquals(USER, text(login, R.id.username));
		assertEquals(PASSWORD, text(login, R.id.password));
		assertFalse(popup.isShowing());
		list.getAdapter().getView(1, null, list).findViewById(R.id.delImage).performClick();
		idle(0);
		assertEquals(1, list.getAdapter().getCount());
		assertNull(saved("13900000000"));
		assertNotNull(saved(USER));

		// Logging in from Login saves auto login, so the next Login start fills the account and
		// logs in by itself.
		login.findViewById(R.id.login).performClick();
		idle(500);
		next(login, MainActivity.class);
		Login again = openLogin(); // next start: fills the last account and logs in by itself
		assertEquals(USER, text(again, R.id.username));
		next(again, MainActivity.class);
	}

	@Test
	public void registerSendsACodeAndTheNewAccountLogsIn() throws Exception {
		Login login = openLogin();
		login.findViewById(R.id.registAccount).performClick();
		Regist regist = next(login, Regist.class);
		regist.findViewById(R.id.getCodeButton).performClick();
		assertEquals(regist.getString(R.string.empty), toast());
		type(regist, R.id.phoneNumber, USER);
		// A phone number that already has an account is refused and gets no code.
		regist.findViewById(R.id.getCodeButton).performClick();
		idle(500);
		assertEquals(regist.getString(R.string.phoneRegisteredYes), toast());

		type(regist, R.id.phoneNumber, "13700000000");
		regist.findViewById(R.id.getCodeButton).performClick();
		idle(500);
		String sms = Platform.smsOutbox().get(0);
		Verification verification = next(regist, Verification.class);
		// A wrong code keeps the user on Verification.
		type(verification, R.id.VerificationCode, "000000");
		verification.findViewById(R.id.continueButton).performClick();
		assertEquals(verification.getString(R.string.verificationError), toast());
		assertNull(shadowOf(verification).getNextStartedActivity());

		// the resend link counts down from 9 and is enabled again at 0; its answer is a toast
		TextView times = (TextView) verification.findViewById(R.id.times);
		String again = verification.getString(R.string.againVerificationCode);
		// The countdown is waited for in real time: 1.5 s for the first tick, then up to 15 s (150
		// × 100 ms) until the link is enabled again.
		Thread.sleep(1500);
		idle(0);
		assertFalse(times.isEnabled());
		assertTrue(times.getText().toString(), times.getText().toString().matches(again + "[0-9]"));
		for (int i = 0; i < 150 && !times.isEnabled(); i++) {
			Thread.sleep(100);
			idle(0);
		}
		assertEquals(again, times.getText().toString());
		times.performClick();
		idle(500);
		assertEquals(verification.getString(R.string.VerificationCodeSucc), toast());
		// The resent message equals the first, so the first code is still valid.
		assertEquals(sms, Platform.smsOutbox().get(1));

		// "13700000000: " is 13 characters long, so the code starts at index 13.
		type(verification, R.id.VerificationCode, sms.substring(13));
		verification.findViewById(R.id.continueButton).performClick();
		setPassword(next(verification, SetPassword.class), "secret1");
		typeLogin(openLogin(), "13700000000", "secret1");
		assertNotNull(Platform.accountByName("13700000000"));
		assertEquals("13700000000", FenvoVelApplication.infoUser.UserName);
	}

	@Test
	public void forgotPasswordSetsANewOne() {
		Login login = openLogin();
		login.findViewById(R.id.forgetPwd).performClick();
		VerificationACcount account = next(login, VerificationACcount.class);
		type(account, R.id.phoneNumber, "13700000000");
		// A number without an account gets phoneRegisteredNO and no SMS.
		account.findViewById(R.id.getVar).performClick();
		idle(500);
		assertEquals(account.getString(R.string.phoneRegisteredNO), toast());
		assertTrue(Platform.smsOutbox().isEmpty());

		setPassword(codeToSetPassword(account, R.id.getVar, USER), "newpass");
		Login again = openLogin();
		typeLogin(again, USER, PASSWORD);
		// After the reset the old password is refused and only the new one logs in.
		assertEquals(again.getString(R.string.IncorrectPassword), dialogMessage());
		typeLogin(again, USER, "newpass");
		next(again, MainActivity.class);
	}

	@Test
	public void changePasswordOnMyAccount() {
		MyselfActivity settings = settings(loginToMain());
		settings.findViewById(R.id.account).performClick();
		MyAccount account = next(settings, MyAccount.class);
		// Pressing over with an empty field toasts empty and leaves the platform's password
		// unchanged.
		account.findViewById(R.id.over).performClick();
		assertEquals(account.getString(R.string.empty), toast());
		assertEquals(PASSWORD, Platform.accountByName(USER).password);
		type(account, R.id.password, "changed1");
		account.findViewById(R.id.over).performClick();
		idle(500);
		assertEquals(account.getString(R.string.passwordsucc), toast());
		assertTrue(account.isFinishing());
		assertEquals("changed1", Platform.accountByName(USER).password);
		Login again = openLogin();
		typeLogin(again, USER, "changed1");
		next(again, MainActivity.class);
	}

	@Test
	public void logOutDropsPushAndLeavesOnlyLogin() {
		PushManager.getInstance().initialize(app());
		Login login = openLogin();
		typeLogin(login, USER, PASSWORD);
		// MainActivity is built through a controller so the test can later drive it to destroy.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		idle(500);
		assertFalse(Platform.accountByName(USER).pushTokens.isEmpty());
		MyselfActivity settings = settings(main.get());
		settings.findViewById(R.id.backUser).performClick();
		idle(500);
		// Logging out removes this client's push tokens, ends every session, clears mUser and auto
		// login, and finishes every screen except Login.
		assertTrue(Platform.accountByName(USER).pushTokens.isEmpty());
		assertFalse(saved(USER).isAutoLogin());
		assertTrue(Platform.sessions.isEmpty());
		assertNull(FenvoVelApplication.mUser);
		assertTrue(settings.isFinishing());
		assertTrue(main.get().isFinishing());
		assertFalse(login.isFinishing());
		assertTrue(FenvoVelApplication.backUser); // MainActivity.onDestroy keeps the process
		// Only when MainActivity is destroyed is backUser cleared, after which Login accepts a
		// login again.
		main.pause().stop().destroy();
		assertFalse(FenvoVelApplication.backUser);
		typeLogin(login, USER, PASSWORD); // Login works again
		next(login, MainActivity.class);
	}

	@Test
	public void loginElsewhereLeadsBackToLogin() {
		Login login = openLogin();
		typeLogin(login, USER, PASSWORD);
		MainActivity main = next(login, MainActivity.class);
		// A second login to the same account from a new client ends this one's session and brings
		// up the relogin notice.
		new IMobUser(null).Login("", 0, USER, PASSWORD, 2, new InfoPush(0, 4, 0, ""));
		idle(500);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		String message = dialogMessage();
		// The notice reads a "yyyy-MM-dd HH:mm:ss" time, a line break, then the relogin text,
		// quoted so its characters match literally.
		assertTrue(message, message.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\n"
				+ Pattern.quote(main.getString(R.string.relogin))));
		// Confirming the notice closes the main screen, keeps Login open and turns auto login off.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(main.isFinishing());
		assertFalse(login.isFinishing());
		assertFalse(saved(USER).isAutoLogin());
	}
}
