/*
 * User record passed to the user sink; the constructor stores the id, name and URL.
 */
package com.melsatra.MobileClientLib;

public class InfoUser {
	public InfoUser(int dwUserID, String UserName, byte[] Password, String Url) {
		this.dwUserID = dwUserID;
		this.UserName = UserName;
		this.Url = Url;
	}

	public int dwUserID;
	public String UserName;
	public String Url;
}
