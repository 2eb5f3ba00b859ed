package com.galdabex.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnoza.Activity.Login;
import com.alnoza.camList.MainActivity;
import com.alnoza.data.FenvoVelApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountJobsTest extends AppTestBase {

	@Test
	public void cloudLoginOpensTheMainScreenWithTheUsersDevices() {
		MainActivity main = loginToMain();
		assertEquals(USER, FenvoVelApplication.infoUser.UserName);
		assertTrue(FenvoVelApplication.groupCam.size() >= 3);
	}

	@Test
	public void emptyOrIllegalFieldsSendNothing() {
		Login login = openLogin();
		typeLogin(login, USER, "");
		assertEquals(login.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
		typeLogin(login, USER, "12/3");
		assertEquals(login.getString(R.string.illegal), ShadowToast.getTextOfLatestToast());
	}
}
