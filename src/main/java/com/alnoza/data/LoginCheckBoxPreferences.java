/*
 * Keeps saved login options in the private preferences file "mypre" as one string per key, made of
 * comma-separated records of username/remPwd/autoLogin/push. getSPMembers parses the string stored
 * under the constructor's name into memberBaseInfos, getUser searches that list, and saveSPMember
 * edits it through checkUser and writes it all back. The list exists only after getSPMembers has
 * run, so that method must be called first.
 */
package com.alnoza.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoginCheckBoxPreferences {

	Context context;
	List<LoginChekBox> memberBaseInfos;
	String nvrName = null;
	SharedPreferences sharedPreferences = null;

	public LoginCheckBoxPreferences(Context context, String username) {
		this.context = context;
		nvrName = username;
		sharedPreferences = this.context.getSharedPreferences("mypre", Context.MODE_PRIVATE);
	}

	/**
	 * 
	 * 通过用户名 在 存储的list 里面找对象
	 * 
	 * @param name
	 * @return
	 */
	public LoginChekBox getUser(String name) {
		if (!memberBaseInfos.isEmpty()) {
			for (LoginChekBox lg : memberBaseInfos) {
				if (lg.username.equals(name)) {
					return lg;
				}
			}

		}
		return null;
	}

	/**
	 * 返回所有userinfo
	 * 
	 * 
	 * @return
	 */
	public List<LoginChekBox> getSPMembers() {
		memberBaseInfos = new ArrayList<LoginChekBox>();
		String userinfos = sharedPreferences.getString(nvrName, "");
		// When nothing is stored the method returns null, but memberBaseInfos is still left as an
		// empty list.
		if (userinfos != "") {
			if (userinfos.contains(",")) {
				String[] users = userinfos.split(",");

				for (String str : users) {
					LoginChekBox memberBaseInfo = new LoginChekBox();
					// Each record needs at least three parts or the index reads fail; push is set
					// only when there are exactly four, and because split drops trailing empty
					// strings, "amy/1/0/" yields three parts and push stays "".
					String[] user = str.split("/");
					memberBaseInfo.username = user[0];
					memberBaseInfo.remPwd = user[1];
					memberBaseInfo.autoLogin = user[2];
					if (user.length == 4) {
						memberBaseInfo.push = user[3];
					}
					memberBaseInfos.add(memberBaseInfo);
				}
			} else {
				LoginChekBox memberBaseInfo = new LoginChekBox();
				String[] user = userinfos.split("/");
				memberBaseInfo.username = user[0];
				memberBaseInfo.remPwd = user[1];
				memberBaseInfo.autoLogin = user[2];
				if (user.length == 4) {
					memberBaseInfo.push = user[3];
				}
				memberBaseInfos.add(memberBaseInfo);
			}

			return memberBaseInfos;
		}
		return null;
	}

	/**
	 * 保存登录信息 key : username
	 * 
	 * memberinfo : username/remPwd/autoLogin/push
	 * 
	 * @param username
	 * @param rempwd
	 * @param autolgn
	 */
	public void saveSPMember(String username, String rempwd, String autolgn,
			String push) {
		checkUser(username, rempwd, autolgn, push);
		String userinfos = "";
		String userinfo;
		String uname;
		String remp;
		String autol;
		String mypush;
		for (LoginChekBox user : memberBaseInfos) {

			uname = user.username;
			remp = user.remPwd;
			autol = user.autoLogin;
			mypush = user.push;
			// A null field is written as the text "null" by string concatenation.
			userinfo = uname + "/" + remp + "/" + autol + "/" + mypush;
			if (userinfos == "") {
				userinfos = userinfo;
			} else {
				userinfos = userinfos + "," + userinfo;
			}
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Writes under the username argument, while getSPMembers reads under the constructor's
		// name; the two meet only when these are equal.
		editor.putString(username, userinfos);
		editor.commit();
	}

	public void checkUser(String memberName, String rempwd, String autol,
			String push) {
		int position = -1;
		for (int i = 0; i < memberBaseInfos.size(); i++) {
			if (memberBaseInfos.get(i).getMemberName().equals(memberName)) {
				position = i;
				break;
			}
		}

		if (position >= 0) {
			// Only the first entry with that name is removed, and the new entry is appended, so
			// the most recently saved user ends up last.
			memberBaseInfos.remove(position);
		}

		LoginChekBox memberBaseInfo = new LoginChekBox();
		memberBaseInfo.username = memberName;
		memberBaseInfo.remPwd = rempwd;
		memberBaseInfo.autoLogin = autol;
		memberBaseInfo.push = push;
		memberBaseInfos.add(memberBaseInfo);
	}
}
