/*
 * Lists the Wi-Fi networks a device reports through IMobSetup and lets the user join one with a
 * password or forget the current one. Setup callbacks, and while in the foreground IMobUser
 * callbacks, become messages on handler, which updates the list, shows toasts, or raises alarm,
 * error and other-login dialogs. The callbacks store the list, alarm data and login time in fields
 * that the handler reads when it processes the matching message. The IMobSetup object is borrowed
 * from the running VideoViewActivity instance.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.melsatra.adapter.WifiListAdapter;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;

import java.util.ArrayList;

public class WifiListActivity extends Activity implements MobClientSink.IMobSetupSink,MobClientSink.IMobUserSink{
	private IMobSetup setup=null;
	private ArrayList<InfoWifi> wifiList=null;
	private ListView listview=null;
	private WifiListAdapter wifiListAdapter=null;
	private LinearLayout back=null;
	private ArrayList<InfoDevice> warnlist = null;
	/**
	 * Time text from the last other-place login, read when the OTHER_LOGIN message is handled.
	 */
	private String time = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_list);
		listview=(ListView) findViewById(R.id.listview);
		back=(LinearLayout) findViewById(R.id.back);
		wifiListAdapter=new WifiListAdapter(this);
	    listview.setAdapter(wifiListAdapter);
	    // Requires VideoViewActivity.theVideoViewActivityInstance to be set; if it is null this
	    // line throws and the screen does not open.
	    setup=VideoViewActivity.theVideoViewActivityInstance.getSetup();
	    // SetSink comes before GetWifiList so the OnWifiList reply is delivered to this Activity.
	    setup.SetSink(this);
	    setup.GetWifiList();
	    //back
	    back.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	    //listview
	    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				final InfoWifi infoWifi=wifiListAdapter.getItem(position);
				// bCur marks the network the device is on now: other networks ask for a password
				// to join, while the current one offers to forget it.
				if (!infoWifi.bCur)
				{
			
					// The login layout is reused as the password dialog: its login and cancel
					// views act as OK and cancel, and text2 holds the password.
					View diaView = View.inflate(WifiListActivity.this, R.layout.login, null);
					final  Dialog dialog = new Dialog(WifiListActivity.this,R.style.dialog2);	
			        dialog.setContentView(diaView);
			        dialog.show();
			        TextView okButton=(TextView)diaView.findViewById(R.id.login);
			        TextView cancelButton=(TextView)diaView.findViewById(R.id.cancel);
			        final EditText passwordText=(EditText)diaView.findViewById(R.id.text2);
				    //点击确定
				    okButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String password=passwordText.getText().toString();
						    // The password is sent as typed, empty included; the outcome arrives
						    // later in OnSetPlatformWifi.
						    setup.SetPlatformWifi(infoWifi.Flags, infoWifi.SSID, infoWifi.Mac, password);
							dialog.dismiss();
						}
					});
				    //点击取消
				    cancelButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
				else
				{
					AlertDialog.Builder mDialog = new AlertDialog.Builder(
							WifiListActivity.this);
					mDialog.setTitle(getString(R.string.warn));
					mDialog.setMessage(infoWifi.SSID+"");// 设置内容
					// 提供一个命令按钮
					mDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								  // OnForgetPlatformWifi posts no message, so the list shown is
								  // not reloaded after forgetting.
								  setup.ForgetPlatformWifi(infoWifi.Flags, infoWifi.SSID, infoWifi.Mac);
								}
							});

					// 提供一个取消按钮
					mDialog.setNegativeButton(getString(R.string.cancel),
							null);

					// 显示提示窗口
					mDialog.show();
				}
				
				
				
			}
	    });
	    
	}
	
	@Override
	protected void onResume() {
        // Points the shared user object's callbacks at this screen each time it resumes, so
        // alarms, user errors and other-place logins reach this handler.
        FenvoVelApplication.mUser.SetSink(this);
		super.onResume();
	}
	
	/**
	 * Created when the Activity is constructed, so it is bound to that thread's looper, and the
	 * SDK callbacks post here so adapter and dialog work run on that thread. The plain codes 0, 1,
	 * 3 and 4 are tested before MessageState.ERROR and OTHER_LOGIN, so those constants must not
	 * equal any of them.
	 */
	private Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==3)
			{
				wifiListAdapter.setData(wifiList);
				wifiListAdapter.notifyDataSetChanged();
			}
			else if (msg.what==0)
			{
				Toast.makeText(WifiListActivity.this, getString(R.string.connectSucc), Toast.LENGTH_LONG).show();
			    setup.GetWifiList();
				// GetWifiList only sends a request, so this redraws the list already held; the
				// fresh one replaces it when OnWifiList posts what 3.
				wifiListAdapter.setData(wifiList);
				wifiListAdapter.notifyDataSetChanged();
			}
			else if (msg.what==1)
			{
				Toast.makeText(WifiListActivity.this, getString(R.string.ConFailed), Toast.LENGTH_LONG).show();
			}
			else if (msg.what == 4) {
				// warnlist is the list OnAlarm stored just before posting what 4.
				WarnDialog.applicationBroughtWarn(WifiListActivity.this,
						WifiListActivity.this, warnlist, true);

			}
			else if (msg.what == MessageState.ERROR) {
				ErrorMessage.showDialog(WifiListActivity.this, null,
						(Integer) msg.obj);
			} 
			else if(msg.what==MessageState.OTHER_LOGIN )
			{
				
				// time is the value OnLoginOtherPlace stored just before posting OTHER_LOGIN.
				WarnDialog.OtherLogin(WifiListActivity.this,time);
			}
		}
	};

	
	///SetSink
	@Override
	public int OnGetQuality(IMobSetup setup, int nChannel, int nQualityType) {
		return 0;
	}

	@Override
	public int OnGetBCHS(IMobSetup setup, int nBrightness, int nContrast,
			int nHue, int nSaturation) {
		return 0;
	}

	@Override
	public int OnGetAudioQuality(IMobSetup setup, short wMicVolume,
			short wSpkVolume) {
		return 0;
	}

	@Override
	public int OnGetDayInfo(IMobSetup setup, ArrayList<Integer> tDays) {
		return 0;
	}

	@Override
	public int OnGetHourInfo(IMobSetup setup, int dwDay,
			ArrayList<Byte> tHours) {
		return 0;
	}

	@Override
	public int OnGetMinuteInfo(IMobSetup setup, int dwDay, int nHour,
			ArrayList<Byte> tMinutes) {
		return 0;
	}

	@Override
	public int OnSetupError(IMobSetup setup, int nErrNo) {

		// nErrNo is boxed into msg.obj and unboxed by the ERROR branch.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}

	@Override
	public int OnWifiList(IMobSetup setup, ArrayList<InfoWifi> list) {
		System.out.println("vvvvvvvvv  "+list.size());
		// The list is kept in a field and read later by the handler; if a second OnWifiList
		// arrives before the handler runs, only the newer list is shown, though both messages are
		// processed.
		this.wifiList=list;
		Message mes=new Message();
		mes.what=3;
		handler.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnSetPlatformWifi(IMobSetup setup, int nReason) {
		Message mes=new Message();
		// nReason 0 becomes what 0 (success toast and list reload), any other value what 1
		// (failure toast).
		if (nReason==0)
		{
			mes.what=0;
		}
		else
		{
			mes.what=1;
		}
		handler.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnForgetPlatformWifi(IMobSetup setup, int nReason) {
		return 0;
	}

	@Override
	public int OnSetAP(IMobSetup setup, int nReason) {
		return 0;
	}
	@Override
	public int OnDeviceInfo(IMobSetup setup, InfoDevice tInfo) {
		return 0;
	}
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
		// Each alarmed device is also wrapped in a WarnDevice and added to the shared
		// FenvoVelApplication.warnDevice collection before the dialog is raised.
		for (InfoDevice alarmDevice : warnlist) {
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 4;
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

		// Same path as OnSetupError, so user and setup errors show the same dialog.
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
	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String tTime) {

		// Concatenating "" turns a null tTime into the text "null" rather than a null field.
		this.time = tTime +"";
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
		
		
		
		return 0;}
	@Override
	public int OnAddDeviceUser2(IMobUser user, int nReason) {
	
		return 0;
	}
	
	
}
