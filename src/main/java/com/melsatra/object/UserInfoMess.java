/*
 * Pairs an InfoUser with the contact name found for its number; both are set once at construction
 * and only read afterwards.
 */
package com.melsatra.object;

import com.melsatra.MobileClientLib.InfoUser;

/**
 * One authorized account row: the user and the name the phone's contacts give its number (empty
 * when no contact matches).
 */
public class UserInfoMess {
	private InfoUser userInfo;
	private String contactName;

	public UserInfoMess(InfoUser userInfo, String contactName) {
		this.userInfo = userInfo;
		this.contactName = contactName;
	}

	public InfoUser getUserInfo() {
		return userInfo;
	}

	public String getContactName() {
		return contactName;
	}
}
