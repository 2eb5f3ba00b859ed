/*
 * Settings menu for the device currently open in VideoViewActivity. Each row either opens another
 * screen or, for restart, sends a system command through the IMobSetup taken from that activity's
 * static instance. The activity registers itself as a sink twice: on the setup object in onCreate,
 * and on the shared FenvoVelApplication.mUser in onResume, so it receives user events such as
 * alarms and logins from elsewhere while it is in front. The callbacks that do anything only store
 * data in fields and post a message to the handler, which then shows the alarm, error or
 * other-login dialog. Every other sink method is empty and returns 0.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobSetup;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.InfoWifi;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Tools.WarnDialog;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;

import java.util.ArrayList;

public class MoreSetting extends Activity implements MobClientSink.IMobSetupSink,MobClientSink.IMobUserSink{
	
	private RelativeLayout deviceMessage=null;  //设备信息
	private RelativeLayout wifiSetting=null;    //wifi配置
	private RelativeLayout recordSetting=null;  //录像设置
	private RelativeLayout restartDevice=null;  //重启设备
	private LinearLayout back=null;
	/**
	 * Borrowed from VideoViewActivity.theVideoViewActivityInstance in onCreate, so that instance
	 * must already exist when this screen opens.
	 */
	private IMobSetup setup=null;
	/**
	 * Latest alarm list, written by OnAlarm and read later by the handler when it shows the
	 * warning. A newer alarm can overwrite it before an earlier message is handled.
	 */
	private ArrayList<InfoDevice> warnlist=null;
	/**
	 * Login time stored by OnLoginOtherPlace for the handler's OTHER_LOGIN branch.
	 */
	private String time="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_setting_activity);
		// Adding the activity to AppActivityManager lets both the back row and the back key finish
		// it through the same manager.
		AppActivityManager.getAppManager().addActivity(this);
		setup=VideoViewActivity.theVideoViewActivityInstance.getSetup();
		// From here on, setup callbacks come to this activity. Of these, only OnSetupError does
		// anything, by posting an error message.
		setup.SetSink(this);
		deviceMessage=(RelativeLayout)findViewById(R.id.deviceMessage);
		wifiSetting=(RelativeLayout)findViewById(R.id.wifiSetting);
		recordSetting=(RelativeLayout)findViewById(R.id.recordDevice);
		restartDevice=(RelativeLayout)findViewById(R.id.restartDevice);
		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing goes through the manager this activity was added to in onCreate, not
				// through finish().
				AppActivityManager.getAppManager().finishActivity(MoreSetting.this);
				
			}
		});
		wifiSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MoreSetting.this,WifiListActivity.class));
				
			}
		});
		deviceMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The device check runs on every click, so DeviceInfo opens only while
				// VideoViewActivity has a device. Otherwise a toast is shown and the screen stays.
				GroupCamObject device = VideoViewActivity.theVideoViewActivityInstance.getDevice();
				if (device==null) {
					Toast.makeText(MoreSetting.this, getString(R.string.noDevice), Toast.LENGTH_LONG).show();	
					return;
				}
				startActivity(new Intent(MoreSetting.this,DeviceInfo.class));
			}
		});
		recordSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		restartDevice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The restart command is sent only from the positive button. The negative button
				// has no listener, so cancelling just closes the dialog.
				AlertDialog.Builder mDialog=new AlertDialog.Builder(MoreSetting.this);
				mDialog.setTitle(getString(R.string.warn));
				mDialog.setMessage(getString(R.string.restartDevice));
				mDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setup.SystemCommand((short)2,0);
					}
				});
				mDialog.setNegativeButton(getString(R.string.cancel),null);
				mDialog.show();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and takes the same manager path as the back row, instead of the
		// default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			AppActivityManager.getAppManager().finishActivity(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		// This is set on every resume rather than once, because other screens such as MyAccount
		// point mUser's sink at themselves in their own onResume. Whichever activity resumed last
		// receives the user callbacks.
		FenvoVelApplication.mUser.SetSink(this);
		super.onResume();
	}
	

	@Override
	public int OnGetQuality(IMobSetup sender, int nChannel, int nQualityType) {
		return 0;
	}

	@Override
	public int OnGetBCHS(IMobSetup sender, int brightness, int contrast,
			int hue, int saturation) {
		return 0;
	}
	@Override
	public int OnGetAudioQuality(IMobSetup sender, short wMicVolume,
			short wSpkVolume) {
		return 0;
	}
	@Override
	public int OnGetDayInfo(IMobSetup sender, ArrayList<Integer> dayinfo) {
		return 0;
	}
	@Override
	public int OnGetHourInfo(IMobSetup sender, int day,
			ArrayList<Byte> hourinfo) {
		return 0;
	}
	@Override
	public int OnGetMinuteInfo(IMobSetup sender, int day, int nHour,
			ArrayList<Byte> minuteinfo) {
		return 0;
	}
	@Override
	public int OnSetupError(IMobSetup sender, int errno) {
		// obtainMessage stores errno as an Integer in obj, which the handler's ERROR branch casts
		// back.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, errno));
		return 0;
	}
	@Override
	public int OnWifiList(IMobSetup sender, ArrayList<InfoWifi> wifiinfo) {
		return 0;
	}
	@Override
	public int OnSetPlatformWifi(IMobSetup sender, int nReason) {
		return 0;
	}
	@Override
	public int OnForgetPlatformWifi(IMobSetup sender, int nReason) {
		return 0;
	}
	@Override
	public int OnSetAP(IMobSetup sender, int result) {
		return 0;
	}

	@Override
	public int OnDeviceInfo(IMobSetup sender, InfoDevice tInfo) {
		return 0;
	}
	@Override
	public int OnConnect(IMobUser sender) {
		return 0;
	}
	@Override
	public int OnAuthenticate(IMobUser sender, InfoUser AutheInfo) {
		return 0;
	}
	@Override
	public int OnNewListInfo(IMobUser sender) {
		return 0;
	}
	@Override
	public int OnAlarm(IMobUser sender, ArrayList<InfoDevice> list) {
		// The list is kept in a field because the handler, not this callback, shows the warning
		// dialog.
		warnlist=list;
		for (InfoDevice alarmDevice : list) {
			// Each alarm is also appended to the application-wide FenvoVelApplication.warnDevice
			// list. An empty list adds nothing but still posts the message.
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes=new Message();
		// A what of 0 selects the alarm branch in the handler below.
		mes.what=0;
		handler.sendMessage(mes);
		return 0;
	}
	@Override
	public int OnDeviceList(IMobUser sender, ArrayList<InfoDevice> lstInfo) {
		return 0;
	}
	@Override
	public int OnGroupList(IMobUser sender, ArrayList<InfoGroup> grouplist) {
		return 0;
	}
	@Override
	public int OnDeviceStatusList(IMobUser sender,
			ArrayList<InfoDeviceStatus> StatusInfo) {
		return 0;
	}
	@Override
	public int OnSetPushInfo(IMobUser sender) {
		return 0;
	}
	@Override
	public int OnUserError(IMobUser sender, int error) {
		// Handled the same way as OnSetupError: the error code goes into obj for the ERROR branch.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, error));
		return 0;
	}

	@Override
	public int OnAddDevice(IMobUser user, int nReason, String username) {
		return 0;
	}

	@Override
	public int OnDelDevice(IMobUser user, int errno) {
		return 0;
	}
	@Override
	public int OnSetDeviceName(IMobUser user, int errno) {
		return 0;
	}
	@Override
	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> lstInfo) {
		return 0;
	}
	@Override
	public int OnAddDeviceUser(IMobUser user, int errno, int userid) {
		return 0;
	}
	@Override
	public int OnLoginOtherPlace(IMobUser user, int device_type, String logtime) {
		// Concatenating with an empty string turns a null logtime into the text "null", so the
		// dialog never receives null.
		time=logtime+"";
		Message mes=new Message();
		mes.what=MessageState.OTHER_LOGIN;
		handler.sendMessage(mes);
		return 0;
	}
	@Override
	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}
	@Override
	public int OnGetDownloadUrls(IMobUser user, int cid,
			ArrayList<InfoDownloadUrl> info) {
		return 0;
	}
	@Override
	public int OnAddDeviceUser2(IMobUser user, int errno) {
		return 0;
	}
	@Override
	public int OnSdkTunnel(IMobUser user, int cid, byte[] data) {
		return 0;
	}
	/**
	 * The handler is created with the no-argument constructor in a field initializer, so it is
	 * bound to the thread that constructs the activity. Callbacks post here so that dialogs are
	 * shown from that thread.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				// warnlist is read when the message is handled, so the dialog shows whatever list
				// the most recent OnAlarm stored.
				WarnDialog.applicationBroughtWarn(MoreSetting.this, MoreSetting.this, warnlist, true);
			}else if(msg.what==MessageState.ERROR){
				ErrorMessage.showDialog(MoreSetting.this, null, (Integer)msg.obj);
			}else if(msg.what==MessageState.OTHER_LOGIN){
				WarnDialog.OtherLogin(MoreSetting.this,time);
			}
		}
		
	};

}
