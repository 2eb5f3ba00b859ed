/*
 * Keeps saved login entries (username, password, ip, port, auto-login flag) as one comma-joined
 * SharedPreferences string under the key given to the constructor. getSPMembers must run first,
 * because it builds userList, which the other methods read and change. checkUser and deleteUser
 * edit that list in memory and then rewrite the whole stored string through saveSPMember. The last
 * list entry counts as the most recent, since checkUser moves an updated user to the end.
 */
package com.alnoza.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class UserPreferences {
	private Context context;
	private List<UserBean> userList;
	private SharedPreferences sharedPreferences;
	private String userTitleName = null;
	public UserPreferences(Context context, String keyName) {
		this.context = context;
		this.userTitleName = keyName;
		sharedPreferences = this.context.getSharedPreferences("MyProgram",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns the entry at the end of the list, or null when the list is empty; userList exists
	 * only after getSPMembers has run.
	 */
	public UserBean getLastUser() {
		UserBean muser;
		if (userList.isEmpty()) {
			muser = null;
		} else {
			muser = userList.get(userList.size() - 1);
		}

		return muser;
	}

	// Entries are stored as "user/pwd/ip/port/autoLogin", separated by commas
	public List<UserBean> getSPMembers() {
		// Rebuilt on every call, which discards any earlier in-memory edits that were not saved.
		userList = new ArrayList<UserBean>();
		String userinfos = sharedPreferences.getString(userTitleName, "");
		String[] users;
		// With nothing stored this returns null, yet userList stays an empty list, so checkUser
		// can still append to it.
		if (!"".equals(userinfos)) {
			if (userinfos.contains(",")) {
				users = userinfos.split(",");
				for (String str : users) {
					UserBean userInfo = new UserBean();
					String[] user = str.split("/");
					userInfo.setUsername(user[0]);
					userInfo.setPassword(user[1]);
					userInfo.setIp(user[2]);
					userInfo.setPort(user[3]);
					// parseBoolean gives true only for "true" in any letter case; every other text
					// gives false.
					userInfo.setAutoLogin(Boolean.parseBoolean(user[4]));
					userList.add(userInfo);
				}

			}
			else {
				UserBean userInfo = new UserBean();
				String[] user = userinfos.split("/");
				userInfo.setUsername(user[0]);
				userInfo.setPassword(user[1]);
				userInfo.setIp(user[2]);
				userInfo.setPort(user[3]);
				userInfo.setAutoLogin(Boolean.parseBoolean(user[4]));
				userList.add(userInfo);
			}
			return userList;
		}
		return null;
	}

	/**
	 * Joins all entries in list order and replaces the stored value; an empty list stores "".
	 * commit writes synchronously.
	 */
	public void saveSPMember() {
		String userinfos = "";
		for (UserBean user : userList) {
			String uname = user.getUsername();
			String pwd = user.getPassword();
			String ip = user.getIp();
			String port = user.getPort();
			String autoLogin = user.isAutoLogin() + "";
			String userinfo = uname + "/" + pwd + "/" + ip + "/" + port
					+ "/" + autoLogin;
			// Holds only for the first entry, while userinfos is still the initial literal; each
			// later value is a newly built string.
			if (userinfos == "") {
				userinfos = userinfo;
			} else {
				userinfos += "," + userinfo;
			}
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(userTitleName, userinfos);
		editor.commit();
	}

	/**
	 * Removes the first entry whose username matches, appends the new values at the end so
	 * getLastUser returns them, then saves.
	 */
	public void checkUser(String memberName,
			String memberPwd, String memberip, String memberport, boolean autoLogin) {
		for (int i = 0; i < userList.size(); i++) {
			UserBean user = userList.get(i);
			if (user.getUsername().equals(memberName)) {
				userList.remove(i);
				break;
			}
		}
		UserBean memberBaseInfo = new UserBean();
		memberBaseInfo.setUsername(memberName);
		memberBaseInfo.setPassword(memberPwd);
		memberBaseInfo.setIp(memberip);
		memberBaseInfo.setPort(memberport);
		memberBaseInfo.setAutoLogin(autoLogin);
		userList.add(memberBaseInfo);
		saveSPMember();
	}

	/**
	 * Only the first match is removed; an unknown name still rewrites the store unchanged.
	 */
	public void deleteUser(String memberName) {
		for (int i = 0; i < userList.size(); i++) {
			UserBean user = userList.get(i);
			if (user.getUsername().equals(memberName)) {
				userList.remove(i);
				break;
			}
		}
		saveSPMember();
	}
}
