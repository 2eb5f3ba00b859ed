/*
 * Short codes for the states of a connection, from not connected through connecting and connected
 * to stopped.
 */
package com.melsatra.data.struct;

public class ConnectState {
	/**
	 * 未连接
	 */
	public static final short CONNECT_NO = 0;
	
	/**
	 * 连接失败
	 */
	public static final short CONNECT_FAIL = 1;
	
	/**
	 * 连接中
	 */
	public static final short CONNECT_ING = 2;
	
	/**
	 * 连接成功
	 */
	public static final short CONNECT_SUCCESS = 3;
	
	/**
	 * 正常停止
	 */
	public static final short CONNECT_STOP = 4;
}
