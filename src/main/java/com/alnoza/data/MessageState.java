/*
 * Integer codes for Message.what between worker code and handlers: 0 to 5 report user query, SMS
 * code and submit results, 1100 an error and 333 a login elsewhere.
 */
package com.alnoza.data;

public class MessageState {
	// 状态提示信息常量
	public static final int QUERY_USER_NO_MESSAGE = 0; // 查询该用户名是否注册过，没注册过
	public static final int QUERY_USER_YES_MESSAGE = 1; // 查询该用户名是否注册过，注册过
	public static final int SMS_AUTH_YES_MESSAGE = 2; // 接收验证码，成功
	public static final int SMS_AUTH_NO_MESSAGE = 3; // 接收验证码，失败
	public static final int SET_SECRET_YES_MESSAGE = 4; // 提交用户信息，成功
	public static final int SET_SECRET_NO_MESSAGE = 5; // 提交用户信息，失败

	// 服务器返回信息
	public static final int ERROR = 1100; // 返回错误
	public static final int OTHER_LOGIN = 333; // 在其他地方登录

}
