/*
 * Wraps a native list cache identified by an int handle, returning device or group lists filtered
 * by one of the ListType constants, a parent ID and a child-only flag. The handle stays 0 until
 * SetHandle stores one.
 */
package com.melsatra.MobileClientLib;

import java.util.ArrayList;

public class IMobListCache {
	public final static int  ListType_All = 0;
	public final static int  ListType_Alarm = 1;
	public final static int  ListType_Online = 2;
	
	
	private native ArrayList<InfoDevice> nativeGetDeviceList(int nHandle, int uListType, int dwParentID, boolean bOnlyChild);
	private native ArrayList<InfoGroup> nativeGetGroupList(int nHandle, int uListType, int dwParentID, boolean bOnlyChild);
	
	public ArrayList<InfoDevice> GetDeviceList(int uListType, int dwParentID, boolean bOnlyChild) { return nativeGetDeviceList(m_nHandle, uListType, dwParentID, bOnlyChild);}
	public ArrayList<InfoGroup> GetGroupList(int uListType, int dwParentID, boolean bOnlyChild) { return nativeGetGroupList(m_nHandle, uListType, dwParentID, bOnlyChild);}
	
	
	protected void SetHandle(int nHandle) {m_nHandle = nHandle;}
	
	/**
	 * Protected, so instances are made within the package or by subclasses, as IMobUser does.
	 */
	protected IMobListCache() { 
		
	}

	
	private int m_nHandle = 0;
	


}
