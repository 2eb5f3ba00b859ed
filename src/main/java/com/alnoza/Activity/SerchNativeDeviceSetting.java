/*
 * Lists the intercom cameras found on the local network and logs into one the user picks. onCreate
 * builds an IMobUser bound to this activity, starts its list query and keeps its list cache.
 * onResume starts LAN exploring and onDestroy stops it. Each OnNewListInfo callback posts code 0
 * to hand, which reloads the whole cache into the adapter on the main thread. Tapping a row opens
 * a password dialog whose login button starts LoginDeviceTask with hand. hand answers codes 1 and
 * 2, which this class never posts itself, by opening VideoViewActivity or by closing the progress
 * dialog.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobListCache;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.adapter.LanListAdapter;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.LoginDeviceTask;
import com.alnoza.data.MessageState;

import java.util.ArrayList;

public class SerchNativeDeviceSetting extends Activity implements MobClientSink.IMobUserSink {
	private ListView listview = null;
	private LanListAdapter listAdapter = null;
	private TextView refresh = null;
	private IMobListCache cache = null;
	/**
	 * Replaced with a fresh list from the cache on every code 0, never merged with the previous
	 * one.
	 */
	public ArrayList<InfoDevice> deviceList = null;
	/**
	 * Created only by the login button, then dismissed by codes 1 and 2 or handed to ErrorMessage
	 * on an error.
	 */
	private ProgressDialog progress = null;
	private IMobUser lanUser = null;
	/**
	 * The row chosen at the last login click, read when code 1 arrives to build the GroupCamObject
	 * for playback.
	 */
	private InfoDevice device = null;
	private TextView wifiName = null;
	private LinearLayout back = null;
	/**
	 * Built while the activity is constructed, so it runs on the main thread's looper. Library
	 * callbacks and LoginDeviceTask post codes here, so views and dialogs are only touched inside
	 * handleMessage.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// Asks for every entry (ListType_All, 0, false) and replaces the adapter data
				// wholesale, so removed cameras also disappear from the list.
				deviceList = cache.GetDeviceList(IMobListCache.ListType_All, 0, false);
				listAdapter.setData(deviceList);
				listAdapter.notifyDataSetChanged();
			} else if (msg.what == 1) {
				progress.dismiss();
				// Code 1 makes lanUser the app-wide user, with native play and audio off, before
				// VideoViewActivity starts, so that screen reads these static settings.
				FenvoVelApplication.mUser = lanUser;
				FenvoVelApplication.play_type = com.melsatra.Tools.Enum.PlayType.NATIVE;
				FenvoVelApplication.audioMode = false;
				GroupCamObject deviceObject = new GroupCamObject(
						device, 0);
				VideoViewActivity.setNeededToPlay(true);
				startActivity(new Intent(SerchNativeDeviceSetting.this,
						VideoViewActivity.class));
				// The same GroupCamObject is cached twice: once as a camera and once as the
				// selected camera with the landevice type.
				FenvoVelApplication app = (FenvoVelApplication) getApplication();
				app.cacheCamera(deviceObject);
				app.cacheSelectCamera(deviceObject, com.melsatra.Tools.Enum.DeviceType.landevice);
			} else if (msg.what == 2) {
				// Code 2 only closes the progress dialog; the password dialog is already gone, so
				// the user must tap the row again to retry.
				progress.dismiss();
			} else if (msg.what == MessageState.ERROR) {
				// msg.obj is the error number boxed by OnUserError; the progress dialog is passed
				// along so ErrorMessage can deal with it.
				ErrorMessage.showDialog(SerchNativeDeviceSetting.this,
						progress, (Integer) msg.obj);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_native_device);
		lanUser = new IMobUser(this);
		listview = (ListView) findViewById(R.id.listview);
		refresh = (TextView) findViewById(R.id.refush);
		wifiName = (TextView) findViewById(R.id.wifiname);
		back = (LinearLayout) findViewById(R.id.back);
		// 开始查找局域网内的摄像机
		lanUser.GetList();
		// 获取局域网的缓存列表
		cache = lanUser.GetListCache();
		listAdapter = new LanListAdapter(SerchNativeDeviceSetting.this);
		listview.setAdapter(listAdapter);

		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Asks the library to rescan the LAN; new results come back through OnNewListInfo
				// and code 0.
				lanUser.LanExploreFlush();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new login dialog is inflated on each row click; object is captured final so
				// the login button uses the row tapped at that moment.
				final InfoDevice object = listAdapter.getItem(position);
				final View diaView = android.view.View.inflate(
						SerchNativeDeviceSetting.this, R.layout.login, null);
				// 创建dialog
				final Dialog dialog = new Dialog(
						SerchNativeDeviceSetting.this, R.style.dialog2);
				dialog.setContentView(diaView);
				dialog.show();
				// 获取dialog的每个控件
				TextView loginButton = (TextView) diaView.findViewById(R.id.login);
				TextView cancelButton = (TextView) diaView.findViewById(R.id.cancel);
				final EditText passwordText = (EditText) diaView
						.findViewById(R.id.text2);
				loginButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String password = passwordText.getText().toString();
						// Cancelable by the user (last argument true), which does not stop the
						// LoginDeviceTask already started.
						progress = ProgressDialog.show(
								SerchNativeDeviceSetting.this, "",
								getString(R.string.waitingForConnection), true,
								true);
						// Assigned before the task starts, so device is set by the time the task's
						// code 1 reaches hand.
						device = object;
						new LoginDeviceTask(SerchNativeDeviceSetting.this,
								hand, object.dwDeviceID, object.DeviceName,
								password);
						// The dialog closes at once; the outcome arrives only later through hand.
						dialog.dismiss();
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Returns the connected network's SSID, or null when WifiManager gives no connection info;
	 * Android often returns the SSID wrapped in double quotes, and it is shown as is.
	 */
	public String getWifiName() {
		String result = null;
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			result = info.getSSID();
		}
		return result;

	}

	@Override
	protected void onResume() {
		// Exploring restarts on every resume, and the WiFi label is refreshed in case the network
		// changed while the screen was hidden.
		lanUser.LanExploreStart();
		wifiName.setText("wifi   " + getWifiName());
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops exploring once the activity is gone; onResume and onDestroy are not paired, so
		// exploring stays on while the screen is only paused.
		lanUser.LanExploreStop();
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
		// The callback does not touch the list itself; it only posts code 0 so the cache is read
		// on the main thread.
		Message mes = new Message();
		mes.what = 0;
		hand.sendMessage(mes);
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
		// obtainMessage boxes nErrNo into msg.obj, which the ERROR branch casts back to Integer.
		hand.sendMessage(hand.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}

	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {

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

}
