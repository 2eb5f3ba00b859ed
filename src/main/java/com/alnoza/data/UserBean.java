/*
 * A plain holder for one saved login, with getters and setters and no checks. Fields stay null
 * until set, and the port is kept as text.
 */
package com.alnoza.data;

/**
 * One saved login: name, password, the ip and port of local mode, and whether it logs in by
 * itself at start (see UserPreferences for how it is stored).
 */
public class UserBean {
	private String username;
	private String password;
	private String ip;
	private String port;
	/**
	 * False by default, so an account logs in by itself only when this is set.
	 */
	private boolean autoLogin;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
}
