/*
 * Shows the app's version name and code, read from the package manager, and returns to
 * MyselfActivity when the user leaves. onCreate binds the views, then attachTriggers fills the
 * version fields through getAppInfo before formatting them into the info text and wiring the back
 * button. As the user sink from onResume on, it turns alarms and logins elsewhere into handler
 * messages that open warning dialogs. Its other callbacks return 0 with no action.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Tools.WarnDialog;
import com.vallavel.App.data.AppActivityManager;
import com.alnoza.camList.MyselfActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本应用信息类
 */
public class InfoActivity extends Activity  implements MobClientSink.IMobUserSink{
		
	LinearLayout btnBack = null;
	TextView tvInfo = null;

	/**
	 * Filled by getAppInfo; stays 0 if the package lookup fails.
	 */
	int versionCode = 0;
	/**
	 * Filled by getAppInfo; stays empty if the package lookup fails.
	 */
	String versionName = "";
	/**
	 * Set to the date the screen opens, formatted yyyy-MM-dd, not taken from any build record.
	 */
	String buildDate = "";	
	/**
	 * Last alarm list, passed from OnAlarm to the handler.
	 */
	private ArrayList<InfoDevice> warnlist=null;
	private String time="";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		// Registered so the back button can finish it through the manager.
		AppActivityManager.getAppManager().addActivity(this);
		// 初始化窗体与控件触发器
		this.initializeComponent();
		// Must run after initializeComponent, because it uses tvInfo and btnBack.
		this.attachTriggers();
					
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}	
	
	private void initializeComponent() {
		
		btnBack = (LinearLayout)findViewById(R.id.backBtn);		
		tvInfo = (TextView)findViewById(R.id.infoTextView);
	}	
	
	private void attachTriggers() {		
		// Runs first so versionName and versionCode hold real values when they are formatted.
		this.getAppInfo();		
		// infoText takes the name first and the code second; for example "1.2" and 12.
		tvInfo.setText(String.format(this.getString(R.string.infoText), versionName , versionCode ));				
		btnBack.setOnClickListener(new View.OnClickListener() {			
					
			@Override
			public void onClick(View v) {
				// Back opens a new MyselfActivity and then finishes this one, instead of returning
				// to whatever screen was below.
				InfoActivity.this.startActivity(new Intent(InfoActivity.this, MyselfActivity.class));
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				AppActivityManager.getAppManager().finishActivity(InfoActivity.this);				
			}
		});		
	}	
	
	private void getAppInfo()
	{		
		try {
			// Both values come from separate lookups of this app's own package.
			versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the fields keep their defaults of "" and 0.
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 		
		buildDate = sdf.format(new Date());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){			
			// The back key runs the same path as the on-screen back button.
			btnBack.performClick();
		}
		// super.onKeyDown is never called, and false is returned for every key, back included.
		return false;
	}

	
	
	@Override
	protected void onResume() {
		// Sets the user sink again on every resume.
		FenvoVelApplication.mUser.SetSink(this);
		
		super.onResume();
	}

	/**
	 * Unused user callbacks return 0 with no action.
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
		warnlist = list;
		for(InfoDevice alarmDevice : list)
		{
			// Each alarmed device is also appended to the application-wide warnDevice list.
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 0;
		// Code 0 makes the handler open the alarm dialog for warnlist.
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
		// User errors are ignored on this screen; no message is posted.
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
		// Appending "" turns a null tTime into the text "null".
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
	 * Handles code 0 (alarm dialog) and OTHER_LOGIN (login elsewhere dialog); any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				WarnDialog.applicationBroughtWarn(InfoActivity.this,
						InfoActivity.this, warnlist, true);
			} 
			else if (msg.what == MessageState.OTHER_LOGIN) {
				WarnDialog.OtherLogin(InfoActivity.this, time);
			}
		}
	};
}
