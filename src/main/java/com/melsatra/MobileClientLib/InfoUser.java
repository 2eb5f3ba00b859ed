package com.melsatra.MobileClientLib;

public class InfoUser {
	public InfoUser(int dwUserID, String UserName, byte[] Password, String Url) {
		this.dwUserID = dwUserID;
		this.UserName = UserName;
		this.Password = Password;
		this.Url = Url;
	}

	public int dwUserID;
	public String UserName;
	public byte[] Password;
	public String Url;
}
