/*
 * One saved login record; every field is a public string that defaults to empty.
 */
package com.alnoza.data;

public class LoginChekBox {

	public String username = "";
	public String autoLogin = "";
	public String remPwd = "";
	public String push = "";
	
	
	public String getMemberName()
	{
		return username;
	}
	public void setMemberName(String username)
	{
		this.username = username;
	}
}
