/*
 * Shows a camera's serial number and access point name and lets the user rename that access point
 * or change the device password over the setup connection taken from the video view screen. Button
 * clicks send requests through setup, and the library reports back through the sink callbacks:
 * OnSetAP and the two error callbacks, plus alarms and logins elsewhere. Each of these posts a
 * message to the handler, so toasts and dialogs are shown from the handler's thread. The fields
 * warnlist and time carry callback data to the handler, and device.camera.AP_SSID is updated only
 * after a successful rename.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DeviceInfo extends Activity implements MobClientSink.IMobSetupSink, MobClientSink.IMobUserSink {

	private IMobSetup setup=null;
	private TextView ser=null;
	private EditText settingAp=null;
	private TextView settingApOK=null;
	private EditText pwd1=null;
	private EditText pwd2=null;
	private TextView pwdok=null;
	/**
	 * Camera record shared with the video view; its AP_SSID is both shown in the field and sent as
	 * the current name when renaming.
	 */
	private GroupCamObject device=null;
	private LinearLayout back=null;
	/**
	 * Last alarm list, written by OnAlarm and read by the handler for message 0.
	 */
	private ArrayList<InfoDevice> warnlist=null;
	/**
	 * Set only when a password change is sent; the error path hands it to ErrorMessage.showDialog.
	 */
	private ProgressDialog progress = null;
	/**
	 * Login time from OnLoginOtherPlace, read by the handler for OTHER_LOGIN.
	 */
	private String time="";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_info);
		// Registers with the manager that later finishes it in the back handlers.
		AppActivityManager.getAppManager().addActivity(this);
		back=(LinearLayout) findViewById(R.id.back);
		ser=(TextView) findViewById(R.id.ser);
		settingAp=(EditText) findViewById(R.id.settingAp);
		settingApOK=(TextView) findViewById(R.id.settingApOK);
		pwd1=(EditText) findViewById(R.id.pwd1);
		pwd2=(EditText) findViewById(R.id.pwd2);
		pwdok=(TextView) findViewById(R.id.pwdOK);
		// Setup and device both come from the video view's static instance, so this screen works
		// on that screen's connection and camera record.
		setup=VideoViewActivity.theVideoViewActivityInstance.getSetup();
		// Makes this activity the receiver of setup results such as OnSetAP and OnSetupError.
		setup.SetSink(this);
		device=VideoViewActivity.theVideoViewActivityInstance.getDevice();
		ser.setText(getString(R.string.ser)+device.camera.DeviceSerialNO);
		settingAp.setText(device.camera.AP_SSID);
		settingApOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// An empty name only shows a toast; no request is sent.
				if(settingAp.getText().toString().equals(""))
				{
					Toast.makeText(DeviceInfo.this, getString(R.string.empty), Toast.LENGTH_LONG).show();
					return;
				}
				// Sends the stored name as the old one and the typed text as the new one. If the
				// first rename succeeded, a second one sends the first one's new name as old.
				setup.SetDeviceAP(device.camera.AP_SSID, settingAp.getText().toString());
			}
		});
		pwdok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String newPassword=pwd1.getText().toString();
				String confirmPassword=pwd2.getText().toString();
				String oldPassword=null;
				try {
					// The stored password bytes are decoded as UTF-8 to give the old password.
					// Every Java runtime supports UTF-8, so the catch branch does not run in
					// practice.
					oldPassword=new String(device.camera.DevicePassword,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Either field empty gives the same toast as an empty access point name.
				if(newPassword.equals("")||confirmPassword.equals(""))
				{
					Toast.makeText(DeviceInfo.this, getString(R.string.empty), Toast.LENGTH_LONG).show();
				}
				else if(newPassword.equals(confirmPassword))
				{
					// Shown before the request, so an error reported through the handler can reach
					// this dialog; the last argument lets the user cancel it.
					progress = ProgressDialog.show(DeviceInfo.this, "", getString(R.string.wait), true, true);
					setup.SetPassword(oldPassword, newPassword);
				}
				else 
					Toast.makeText(DeviceInfo.this, getString(R.string.same), Toast.LENGTH_LONG).show();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishes through the manager so it also drops this activity from its records.
				AppActivityManager.getAppManager().finishActivity(DeviceInfo.this);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true) after finishing through the manager, so the default back
		// handling does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppActivityManager.getAppManager().finishActivity(DeviceInfo.this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		// Sets the user sink again on every resume, not only at creation.
		FenvoVelApplication.mUser.SetSink(this);
		
		super.onResume();
	}
	
	/**
	 * Setup callbacks this screen does not use return 0 with no action.
	 */
	@Override
	public int OnGetQuality(IMobSetup setup, int nChannel, int nQualityType) {
		return 0;
	}

	@Override
	public int OnGetBCHS(IMobSetup setup, int nBrightness, int nContrast, int nHue, int nSaturation) {
		return 0;
	}

	@Override
	public int OnGetAudioQuality(IMobSetup setup, short wMicVolume, short wSpkVolume) {
		return 0;
	}

	@Override
	public int OnGetDayInfo(IMobSetup setup, ArrayList<Integer> tDays) {
		return 0;
	}

	@Override
	public int OnGetHourInfo(IMobSetup setup, int dwDay, ArrayList<Byte> tHours) {
		return 0;
	}

	@Override
	public int OnGetMinuteInfo(IMobSetup setup, int dwDay, int nHour,
			ArrayList<Byte> tMinutes) {
		return 0;
	}

	@Override
	public int OnSetupError(IMobSetup setup, int nErrNo) {
		// Setup errors take the same path as user errors: nErrNo travels as the message object and
		// the handler shows an error dialog.
		System.out.println("----------------------------22");
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}

	@Override
	public int OnWifiList(IMobSetup setup, ArrayList<InfoWifi> list) {
		return 0;
	}

	@Override
	public int OnSetPlatformWifi(IMobSetup setup, int nReason) {
		return 0;
	}

	@Override
	public int OnForgetPlatformWifi(IMobSetup setup, int nReason) {
		return 0;
	}

	@Override
	public int OnSetAP(IMobSetup setup, int nReason) {
		System.out.println("----------------------------11");
		// Message 2 carries nReason in arg1; the handler treats 0 as success and anything else as
		// failure.
		handler.sendMessage(handler.obtainMessage(2, nReason, 0));
		return 0;
	}

	@Override
	public int OnDeviceInfo(IMobSetup setup, InfoDevice tInfo) {
		return 0;
	}

	/**
	 * User callbacks that this screen does not use return 0 with no action.
	 */
	@Override
	public int OnConnect(IMobUser user) {
		return 0;
	}

	@Override
	public int OnAuthenticate(IMobUser user, InfoUser tInfo) {
		return 0;
	}

	@Override
	public int OnNewListInfo(IMobUser user) {
		return 0;
	}

	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		// Keeps the list for the dialog and appends each device to the application's warnDevice
		// list, so one callback with 3 devices adds 3 entries.
		warnlist = list;
		for(InfoDevice alarmDevice : list)
		{
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 0;
		// Code 0 makes the handler open the alarm dialog with warnlist.
		handler.sendMessage(mes);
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
	public int OnDeviceStatusList(IMobUser user,
			ArrayList<InfoDeviceStatus> list) {
		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {
		return 0;
	}

	@Override
	public int OnUserError(IMobUser user, int nErrNo) {
		// Passes nErrNo as the message object, which the handler casts back to Integer.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
		
	}

	@Override
	public int OnAddDevice(IMobUser user, int nReason, String username) {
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
	public int OnAddDeviceUser(IMobUser user, int nReason, int userid) {
		return 0;
	}

	@Override
	public int OnLoginOtherPlace(IMobUser user,int nDeviceType,String tTime) {
		// Concatenating with "" turns a null tTime into the text "null" instead of leaving time
		// null.
		time=tTime+"";
		Message mes = new Message();
		mes.what = MessageState.OTHER_LOGIN;
		handler.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnSdkTunnel(IMobUser user, int deviceid, byte[] data) {
		return 0;
	}

	@Override
	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}

	@Override
	public int OnGetDownloadUrls(IMobUser user, int deviceid,
			ArrayList<InfoDownloadUrl> list) {
		return 0;
	}

	@Override
	public int OnAddDeviceUser2(IMobUser user, int nReason) {
		return 0;
	}

	/**
	 * Handles message codes 0 (alarm dialog), 1100 (error dialog), 333 (login elsewhere) and 2 (the
	 * access point rename's result in arg1). Any other code is ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				WarnDialog.applicationBroughtWarn(DeviceInfo.this,
						DeviceInfo.this, warnlist, true);
			} 
			else if(msg.what==MessageState.ERROR)
			{
				// progress is the dialog from the last password request, or null if none was sent.
				ErrorMessage.showDialog(DeviceInfo.this, progress, (Integer)msg.obj);
			}
			else if (msg.what == MessageState.OTHER_LOGIN) {
				WarnDialog.OtherLogin(DeviceInfo.this, time);
			}
			else if (msg.what == 2) {
				// The name just set becomes the stored one that the next rename sends first.
				if (msg.arg1 == 0) {
					device.camera.AP_SSID = settingAp.getText().toString();
				}
				// arg1 0 shows the success string, any other value the failure string.
				Toast.makeText(DeviceInfo.this, getString(msg.arg1 == 0 ? R.string.suc : R.string.fail), Toast.LENGTH_LONG).show();
			}
		}
	};
}
