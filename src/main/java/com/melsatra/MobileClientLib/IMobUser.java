/*
 * Wraps one native user session. It creates the native object on construction, logs in to a server
 * with push-notification details, manages the account's devices and device users, and runs
 * local-network device exploration. Each public command passes the int handle and its arguments to
 * a native method and returns the native int status. Events such as connect, authenticate, alarms
 * and lists come through the IMobUserSink methods this class implements; each is relayed to the
 * stored sink or answered with -1 when none is set. A single IMobListCache object is re-pointed at
 * a fresh native cache handle on every GetListCache call.
 */
package com.melsatra.MobileClientLib;

import java.util.ArrayList;

public class IMobUser implements MobClientSink.IMobUserSink {

    private native int nativeLogin(int nHandle, String ip, int port, String username, String password, int loginType, 
    		int pushUserID, int OSType, int languageType, String Token);
    private native int nativeCreateUser();
    private native int nativeDestroyUser(int nHandle);
 
    private native int nativeGetList(int nHandle);

    private native int nativeSetPushInfo(int nHandle, int nPushType, int dwPushUserID, int OSType, int languageType, String Token);
    
    private native int nativeAddDevice(int nHandle, String pstrName, String pstrDeviceID, String pstrPassword);
    private native int nativeDelDevice(int nHandle, int dwUserID, int dwDeviceID);
    private native int nativeSetDeviceName(int nHandle, int dwDevID, String pstrNewDevName);
    private native int nativeGetDeviceUserInfo(int nHandle, int nDevID);
    private native int nativeAddDeviceUser(int nHandle, String pstrAccountName,int dwDeviceID);
    private native int nativeSdkTunnel(int nHandle, int nType, byte[] pchData);
    private native int nativeGetDownloadUrls(int nHandle, int dwDeviceID);
    
    //局域网搜索相关的函数
    private native int nativeLanExploreLogin(int nHandle, int dwDeviceID, String userName, String userPassword);
    private native int nativeLanExploreStart(int nHandle);
	private native int nativeLanExploreStop(int nHandle);
	private native int nativeLanExploreFlush(int nHandle);
	private native int nativeAddDeviceUser2(int nHandle, String ip, int port, String id);
	private native int nativeGetListCache(int nHandle);

	
    /**
     * The sink may be null here, which makes every relayed event return -1. SetSink can later
     * supply one but cannot clear it again.
     */
    public IMobUser(MobClientSink.IMobUserSink mobUserSink) {
    	m_mobUserSink = mobUserSink;
    	// Runs after the field initializers, so the default 0 for m_nHandle and the new
    	// IMobListCache are already in place.
    	m_nHandle = nativeCreateUser();
    }
    
    /**
     * Releases the native user when collected if destroy was not called. The zero check in destroy
     * prevents releasing the same handle twice.
     */
    protected void finalize() {
    	destroy();
    }
    
    public void destroy() {
    	// Zeroing after release makes later destroy calls do nothing. Other commands would then
    	// pass a handle of 0 to native code.
    	if (m_nHandle != 0) {
    		nativeDestroyUser(m_nHandle);
    		m_nHandle = 0;
    	}
    }
	
    
    /**
     * A null argument is logged and ignored, so the previous sink stays. Once a sink is set, it
     * cannot be cleared through this method.
     */
    public void SetSink(MobClientSink.IMobUserSink mobUserSink) {
    	System.out.println("IMobUser.clazz-->>SetSink:" + mobUserSink);
    	if(mobUserSink != null){
    		m_mobUserSink = mobUserSink;
    	}
    	
    }
    
    public int GetList() {return nativeGetList(m_nHandle);}
    /**
     * Asks native code for a list-cache handle and stores it in the one shared m_ListCache. For
     * example, a reference kept from an earlier call now reads lists through the handle returned
     * by this latest call.
     */
    public IMobListCache GetListCache() {
    	m_ListCache.SetHandle(nativeGetListCache(m_nHandle));
    	
    	return m_ListCache;
    }
    /**
     * tPushInfo must not be null. Its dwUserID, OS, Language and Token fields are unpacked into
     * separate native arguments, with nPushType passed ahead of them.
     */
    public int SetPushInfo(int nPushType, InfoPush tPushInfo) {return nativeSetPushInfo(m_nHandle, nPushType, tPushInfo.dwUserID, tPushInfo.OS, tPushInfo.Language, tPushInfo.Token);}
	public int Login(String strIP, int  nPort, String strName, String strPassword, int nLoginType, InfoPush tPushInfo) { 	
		// The log line prints every login argument except the password, which is replaced by
		// asterisks. tPushInfo is dereferenced here, so a null value throws before the native
		// login runs.
		System.out.println("wwwwwwwwwwwwwwwwwwwww  " + strIP +"  "+ nPort + "  " + strName + "  "+"******"+"   " + nLoginType + "   " 
									+ tPushInfo.dwUserID+ "  " + tPushInfo.OS + "  "+ tPushInfo.Language + "  " + tPushInfo.Token);
		// The push details travel with the login, in the same field order that SetPushInfo uses.
		return nativeLogin(m_nHandle, strIP, nPort, strName, strPassword, nLoginType, 
				tPushInfo.dwUserID ,  tPushInfo.OS , tPushInfo.Language, tPushInfo.Token);}
	public int AddDevice(String pstrName, String pstrDeviceID, String pstrPassword) {return nativeAddDevice(m_nHandle, pstrName, pstrDeviceID, pstrPassword);}
	public int SetDeviceName(int dwDevID, String pstrNewDevName) {return nativeSetDeviceName(m_nHandle, dwDevID, pstrNewDevName);}
	public int GetDeviceUserInfo(int nDevID){return nativeGetDeviceUserInfo(m_nHandle, nDevID);}
	public int AddDeviceUser(String pstrAccountName,int dwDeviceID) {return nativeAddDeviceUser(m_nHandle, pstrAccountName,dwDeviceID);}
	public int DelDevice(int dwUserID, int dwDeviceID) {return nativeDelDevice(m_nHandle, dwUserID, dwDeviceID);}
	/**
	 * The byte array is passed through as given. OnSdkTunnel is the sink event with the same type
	 * and byte-array shape.
	 */
	public int SdkTunnel(int nType, byte[] pchData) {return nativeSdkTunnel(m_nHandle, nType, pchData);}
	public int GetDownloadUrls(int dwDeviceID){return nativeGetDownloadUrls(m_nHandle, dwDeviceID);}
	/**
	 * Signs in to one device by its ID with a user name and password of its own, separate from the
	 * account login.
	 */
	public int LanExploreLogin(int dwDeviceID, String userName, String userPassword) {
		return nativeLanExploreLogin(m_nHandle, dwDeviceID, userName, userPassword);
	}
	
	public int LanExploreStart() {
		return nativeLanExploreStart(m_nHandle);
	}
	public int LanExploreStop() {
		return nativeLanExploreStop(m_nHandle);
	}
	public int LanExploreFlush() {
		return nativeLanExploreFlush(m_nHandle);
	}
	
	/**
	 * Passes name as the native id argument. The sink's OnAddDeviceUser2 carries just a result
	 * code, unlike OnAddDeviceUser, which also carries a user ID.
	 */
	public int AddDeviceUser2(String ip, int port, String name) {
		return nativeAddDeviceUser2(m_nHandle, ip, port, name);
	}
	
	// IMobUserSink
	@Override
	public int OnConnect(IMobUser mobUser) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnConnect(mobUser);}

	/**
	 * Like every relay here, it forwards the event and its arguments unchanged to m_mobUserSink
	 * and returns that sink's answer, or -1 when none is set.
	 */
	@Override
	public int OnAuthenticate(IMobUser mobUser, InfoUser tUserInfo) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnAuthenticate(mobUser, tUserInfo);}

	/**
	 * OnAlarm and OnStopAlarm both carry the affected devices as an ArrayList<InfoDevice>, handed
	 * on as the same instance.
	 */
	@Override
	public int OnAlarm(IMobUser mobUser, java.util.ArrayList<InfoDevice> tDevices) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnAlarm(mobUser, tDevices);}

	@Override
	public int OnStopAlarm(IMobUser mobUser, java.util.ArrayList<InfoDevice> tDevices) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnStopAlarm(mobUser, tDevices);}

	@Override
	public int OnDeviceList(IMobUser mobUser, java.util.ArrayList<InfoDevice> tDevices) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnDeviceList(mobUser, tDevices);}

	@Override
	public int OnGroupList(IMobUser mobUser, java.util.ArrayList<InfoGroup> tGroups) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnGroupList(mobUser, tGroups);}

	@Override
	public int OnNewListInfo(IMobUser mobUser) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnNewListInfo(mobUser);}

	@Override
	public int OnDeviceStatusList(IMobUser mobUser, ArrayList<InfoDeviceStatus> tDeviceStatusList) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnDeviceStatusList(mobUser, tDeviceStatusList);}

	@Override
	public int OnAddDevice(IMobUser mobUser, int nAddResult, String pstrOwnerName) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnAddDevice(mobUser, nAddResult, pstrOwnerName);}

	@Override
	public int OnSdkTunnel(IMobUser mobUser, int nType, byte[] pchData) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnSdkTunnel(mobUser, nType, pchData);}

	@Override
	public int OnDelDevice(IMobUser mobUser, int nDeleteResult) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnDelDevice(mobUser, nDeleteResult);}

	@Override
	public int OnSetDeviceName(IMobUser mobUser, int nSetResult) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnSetDeviceName(mobUser, nSetResult);}

	@Override
	public int OnGetDeviceUserInfo(IMobUser mobUser, ArrayList<InfoUser> tUsers) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnGetDeviceUserInfo(mobUser, tUsers);}

	@Override
	public int OnAddDeviceUser(IMobUser mobUser, int nResult, int dwUserID) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnAddDeviceUser(mobUser, nResult, dwUserID);}
	
	@Override
	public int OnAddDeviceUser2(IMobUser mobUser, int nResult) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnAddDeviceUser2(mobUser, nResult);}

	@Override
	public int OnSetPushInfo(IMobUser mobUser) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnSetPushInfo(mobUser);}

	@Override
	public int OnUserError(IMobUser mobUser, int nErrNo) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnUserError(mobUser, nErrNo);}

	@Override
	public int OnLoginOtherPlace(IMobUser mobUser, int nDeviceType, String pstrLoginTime) {
		// Logs the current sink before relaying, which shows whether the event will reach a sink
		// or return -1.
		System.out.println("bbbbbbbbbbbbbbbb00"  +m_mobUserSink);
		return m_mobUserSink == null ? -1 : m_mobUserSink.OnLoginOtherPlace(mobUser, nDeviceType, pstrLoginTime);
	}

	@Override
	public int OnGetDownloadUrls(IMobUser mobUser, int nResult, ArrayList<InfoDownloadUrl> tDownloadUrls) {return m_mobUserSink == null ? -1 : m_mobUserSink.OnGetDownloadUrls(mobUser, nResult, tDownloadUrls);}


	/**
	 * Package-private handle, zero before the constructor stores it and again after destroy.
	 */
	int m_nHandle = 0;
	MobClientSink.IMobUserSink m_mobUserSink = null;
	/**
	 * Created once per IMobUser and reused by every GetListCache call. Its handle stays 0 until
	 * the first such call.
	 */
	IMobListCache m_ListCache = new IMobListCache();


}
