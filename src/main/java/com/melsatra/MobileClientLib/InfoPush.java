/*
 * Carries the push-notification details that IMobUser.Login and SetPushInfo unpack into native
 * arguments: a user ID, an OS type, a language type and a token. The constant groups list the
 * values defined for OS, push type and language. The fields are public and can be changed after
 * construction.
 */
package com.melsatra.MobileClientLib;

public class InfoPush {
	public static final int OSType_ios = 1;
	public static final int OSType_android = 2;	
	public static final int OSType_ios_gt = 3;
	public static final int OSType_android_gt = 4;
	
	public static final int PushType_Del = 0;
	public static final int PushType_Force_Add = 1;
	public static final int PushType_Keep = 2;
	public static final int PushType_Try_Add = 3;	
	
	public static final int LanguageType_SimplifiedChinese = 0;
	public static final int LanguageType_TraditionalChinese = 1;
	public static final int LanguageType_English = 2;
	
	public InfoPush(int dwUserID, int OS, int languageType, String Token) {
		this.dwUserID = dwUserID;
		this.OS = OS;
		this.Language = languageType;
		this.Token = Token;
	}
	
	public int dwUserID;
	public int OS;
	public int Language;
	public String Token;
}
