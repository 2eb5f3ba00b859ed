/*
 * Starts a LAN login in its constructor and serves as the library's callback sink for that user,
 * turning the authentication and user-error callbacks into handler messages. The no-arg
 * constructor creates no user and starts nothing, leaving hand null.
 */
package com.alnoza.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;

import java.util.ArrayList;

/**
 * Runs a LAN login for one device and reports the outcome to the handler passed in: what 1 on
 * authentication, what 2 and then 1100 (error number in obj) on user error. All other callbacks are ignored and return 0.
 */
public class LoginDeviceTask implements MobClientSink.IMobUserSink {

    private Context context = null;
    private FenvoVelApplication app = null;
    private ProgressDialog progress = null;
    private String camType = null;
    private String password = null;
    private String name = null;
    private int nDeviceType = 0;
    private IMobUser deviceUser = null;
    private int error = 0;
    private boolean type = false;
    GroupCamObject cam = null;
    Handler hand=null;
    
    /**
     * The no-argument Handler constructor binds to the creating thread's Looper and throws if that
     * thread has none, so this object must be built on a thread with a Looper.
     */
    private Handler handle= new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    	}
    };
   
    public LoginDeviceTask() {
    }


	public LoginDeviceTask(Context localContext,Handler hand,int deviceid,String channelname,String channelpassword) {
		
		// The application object must be a FenvoVelApplication, or this cast throws
		// ClassCastException.
		app = (FenvoVelApplication) localContext.getApplicationContext();
		context = localContext;
		password = channelpassword;
		name = channelname;
		this.hand=hand;
		// This object is the sink before LanExploreLogin starts, so callbacks reach it. The user
		// is also published as FenvoVelApplication.currentUser, replacing any earlier one.
		deviceUser = new IMobUser(this);
		FenvoVelApplication.currentUser = deviceUser;
		deviceUser.LanExploreLogin(deviceid, channelname, channelpassword);
	}


	@Override
	public int OnConnect(IMobUser user) {
		return 0;
	}


	@Override
	public int OnAuthenticate(IMobUser user, InfoUser tInfo) {
		Message mes = new Message();
		// The literal 1 equals MessageState.QUERY_USER_YES_MESSAGE, and the 2 sent on error equals
		// SMS_AUTH_YES_MESSAGE, so a handler that also receives those codes cannot tell them apart
		// by what alone.
		mes.what=1;
		// sendMessage queues onto the handler's own Looper, so the handler's code runs there
		// whichever thread invokes this callback.
		hand.sendMessage(mes);
		return 0;
	}


	@Override
	public int OnNewListInfo(IMobUser user) {
		return 0;
	}


	@Override
	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}


	@Override
	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> list) {
		return 0;
	}


	@Override
	public int OnDeviceStatusList(IMobUser user, ArrayList<InfoDeviceStatus> list) {
		return 0;
	}


	@Override
	public int OnSetPushInfo(IMobUser user) {
		return 0;
	}


	@Override
	public int OnUserError(IMobUser user, int nErrNo) {
		Message mes = new Message();
		// what 2 ends the wait; the error number follows under 1100 for the handler to show.
		mes.what=2;
		hand.sendMessage(mes);
		// obtainMessage(what, obj) boxes nErrNo into an Integer in obj, so the receiver must cast
		// obj rather than read arg1.
		hand.sendMessage(hand.obtainMessage(MessageState.ERROR, nErrNo));
		
		return 0;
	}


	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}


	@Override
	public int OnAddDevice(IMobUser user, int nReason, String userName) {
		return 0;
	}


	@Override
	public int OnDelDevice(IMobUser user, int nReason) {
		return 0;
	}


	@Override
	public int OnSetDeviceName(IMobUser user, int nReason) {
		return 0;
	}


	@Override
	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> list) {
		return 0;
	}


	@Override
	public int OnAddDeviceUser(IMobUser user, int nReason, int nFlag) {
		return 0;
	}


	/**
	 * A login elsewhere is not reported, since nothing here sends MessageState.OTHER_LOGIN.
	 */
	@Override
	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String tTime) {
		return 0;
	}


	/**
	 * Tunnel data in buffer is discarded.
	 */
	@Override
	public int OnSdkTunnel(IMobUser user, int nType, byte[] buffer) {
		return 0;
	}


	@Override
	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}


	@Override
	public int OnGetDownloadUrls(IMobUser user, int nResult,
			ArrayList<InfoDownloadUrl> info) {
		return 0;
	}


	@Override
	public int OnAddDeviceUser2(IMobUser user, int nResult) {
		return 0;
	}
   
   
}
