/*
 * Lets the user register a device by name and serial number, typed in, scanned, or taken by
 * tapping a device found on the local network. A local IMobUser runs LAN discovery. Its
 * OnNewListInfo callback posts code 6, and the handler reloads the adapter from that user's list
 * cache. Pressing done sends the add request through the shared FenvoVelApplication.mUser. Its
 * OnAddDevice callback posts the reason code, and the handler dismisses the progress dialog and
 * shows the outcome. onResume must run before results reach this screen, because it sets this
 * activity as the shared user's sink.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobListCache;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Tools.WarnDialog;
import com.melsatra.adapter.LanListAdapter;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;

public class AddDevice extends Activity implements MobClientSink.IMobUserSink {

	private Button scanButton = null;// 二维码按钮
	private Button lan = null;
	private EditText deviceSerialNO = null;// 设备序列号
	private EditText name = null;// 设备名称
	private ListView listview = null;// 显示LAN设备列表
	private LanListAdapter listAdapter = null;
	private IMobListCache cache = null;
	/**
	 * Refilled from the cache on every code-6 message, and the adapter is handed this same list.
	 */
	public ArrayList<InfoDevice> deviceList = null;
	/**
	 * Set by OnAlarm before it posts code 7, so the warning dialog gets the latest alarm batch.
	 */
	private ArrayList<InfoDevice> warnlist = null;
	private LinearLayout back = null;
	private ProgressDialog progress = null;
	private TextView done = null;
	private IMobUser user = null;
	private String username = "";// 已添加该设备的用户
	private String time = "";// 其他地方登录标示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		AppActivityManager.getAppManager().addActivity(this);
		// This local IMobUser runs LAN discovery and supplies the list cache. The add request
		// itself goes through the shared FenvoVelApplication.mUser, and both report back to this
		// activity.
		user = new IMobUser(this);
		scanButton = (Button) findViewById(R.id.button2);
		deviceSerialNO = (EditText) findViewById(R.id.deviceSerialNO);
		name = (EditText) findViewById(R.id.name);
		done = (TextView) findViewById(R.id.done);
		back = (LinearLayout) findViewById(R.id.back);
		lan = (Button) findViewById(R.id.lan);
		listview = (ListView) findViewById(R.id.listview);
		listAdapter = new LanListAdapter(this);
		listview.setAdapter(listAdapter);
		// Routes the local user's callbacks, such as OnNewListInfo, to this activity; onResume
		// starts discovery only after this has run.
		user.SetSink(this);
		// The cache is read only in the handler's code-6 branch, which fetches the full list each
		// time.
		cache = user.GetListCache();
		scanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {// 扫描二维码
				// Started without asking for a result; onResume picks up
				// FenvoVelApplication.deviceSerialNO when this activity returns to the front.
				Intent to = new Intent(AddDevice.this, CaptureActivity.class);
				startActivity(to);
			}
		});

		lan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// onResume also starts discovery on every return to the front, so this button
				// repeats a search.
				user.LanExploreStart();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes the list last given to the adapter by the code-6 branch. Appending
				// "" makes each value a String whatever its field type.
				InfoDevice object = listAdapter.getItem(arg2);
				name.setText(object.DeviceName + "");
				deviceSerialNO.setText(object.DeviceSerialNO + "");
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String deviceName = name.getText().toString();
				String serialNumber = deviceSerialNO.getText().toString();
				// Both fields must be non-empty, but a field holding only spaces passes this
				// check.
				if (deviceName.equals("") || serialNumber.equals("")) {
					Toast.makeText(AddDevice.this, getText(R.string.empty),
							Toast.LENGTH_LONG).show();
				} else {
					// Kept in a field so the handler can dismiss it when OnAddDevice reports back;
					// the user can also cancel it.
					progress = ProgressDialog.show(AddDevice.this, "",
							getText(R.string.wait), true, true);
					// The reply arrives later through OnAddDevice, because onResume made this
					// activity the shared user's sink.
					FenvoVelApplication.mUser.AddDevice(deviceName, serialNumber,
							"");
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes through the app-wide manager that recorded this activity in onCreate; the
				// hardware back key reuses this listener.
				AppActivityManager.getAppManager().finishActivity(
						AddDevice.this);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		user.LanExploreStart();// 查找Lan设备
		// Takes back the shared user's callbacks each time this screen returns, since other
		// screens such as AuthorizedAccount set themselves as its sink in their own onResume.
		FenvoVelApplication.mUser.SetSink(this);
		// Takes any serial number left in the shared field, then clears it so it fills the form
		// only once. An empty one keeps what the form holds.
		if (!FenvoVelApplication.deviceSerialNO.equals("")) {
			deviceSerialNO.setText(FenvoVelApplication.deviceSerialNO);
		}
		FenvoVelApplication.deviceSerialNO = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends the back key through the back button's listener so both exits behave the same
			// way.
			back.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Discovery is stopped only here, so it keeps running while the activity is paused.
		user.LanExploreStop();// 停止查找lan设备
		super.onDestroy();
	}

	/**
	 * Library callbacks post here so list and dialog work runs on the thread that built the
	 * activity, which is the main thread.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 6) {// 设备列表更新
				deviceList = cache.GetDeviceList(IMobListCache.ListType_All, 0, false);
				listAdapter.setData(deviceList);
				listAdapter.notifyDataSetChanged();
			} else if (msg.what == 7) {// 设备报警，提示哪个应用报警了
				// Shows whatever warnlist holds when the message is handled, which may be a later
				// batch than the one that posted it.
				WarnDialog.applicationBroughtWarn(AddDevice.this, AddDevice.this,
						warnlist, true);
			} else if (msg.what == 0) {
				Toast.makeText(AddDevice.this, getText(R.string.suc),
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			} else if (msg.what == 1) {

				Toast.makeText(AddDevice.this, getString(R.string.serError),
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			} else if (msg.what == 2) {
				Toast.makeText(AddDevice.this, getString(R.string.alreadyAdd),
						Toast.LENGTH_LONG).show();
				progress.dismiss();
			} else if (msg.what == 3) {
				// Unlike codes 1 and 2, this one waits for the user to close a dialog that names
				// the account already holding the device.
				progress.dismiss();
				new AlertDialog.Builder(AddDevice.this)
				.setTitle(getString(R.string.warn))
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getString(R.string.alreadyAdd)+ "(" + username + ")")
				.setCancelable(false)
				.setPositiveButton(getString(R.string.ok),
						null).show();
			} else if (msg.what == MessageState.ERROR) {
				// msg.obj carries the boxed error number from OnUserError, and ErrorMessage also
				// receives the progress dialog.
				ErrorMessage.showDialog(AddDevice.this, progress, (Integer) msg.obj);
			}else if(msg.what == MessageState.OTHER_LOGIN){//被其它地方登录
				// time was stored by OnLoginOtherPlace just before it posted this code.
				WarnDialog.OtherLogin(AddDevice.this, time);
			}

		}
	};

	@Override
	public int OnAddDevice(IMobUser user, int nReason, String addusername) {
		System.out.println("rrrrrrrrrrrrrrrrr9");
		username = addusername;
		Message mes = new Message();
		mes.what = nReason;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnNewListInfo(IMobUser user) {
		System.out.println("rrrrrrrrrrrrrrrrr3");
		Message mes = new Message();
		mes.what = 6;
		hand.sendMessage(mes);
		return 0;
	}

	/**
	 * This and the callbacks that only log or return 0 exist because the sink interface declares
	 * them; this screen takes no action on them.
	 */
	@Override
	public int OnConnect(IMobUser user) {
		System.out.println("rrrrrrrrrrrrrrrrr1");
		return 0;
	}

	@Override
	public int OnAuthenticate(IMobUser user, InfoUser tInfo) {
		System.out.println("rrrrrrrrrrrrrrrrr2");
		return 0;
	}

	@Override
	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> arrDeviceList) {
		System.out.println("rrrrrrrrrrrrrrrrr4");
		return 0;
	}

	@Override
	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> arrGroupList) {
		System.out.println("rrrrrrrrrrrrrrrrr5");
		return 0;
	}

	@Override
	public int OnDeviceStatusList(IMobUser user,
			ArrayList<InfoDeviceStatus> arrDeviceStatusList) {
		System.out.println("rrrrrrrrrrrrrrrrr6");
		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {
		System.out.println("rrrrrrrrrrrrrrrrr7");
		return 0;
	}

	@Override
	public int OnUserError(IMobUser user, int nErrNo) {// 提示错误信息
		System.out.println("rrrrrrrrrrrrrrrrr8");
		hand.sendMessage(hand.obtainMessage(MessageState.ERROR, nErrNo));
		return 0;
	}

	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		warnlist = list;
		for(InfoDevice alarmDevice:list){
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 7;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}

	@Override
	public int OnDelDevice(IMobUser user, int nReason) {
		System.out.println("rrrrrrrrrrrrrrrrr10");
		return 0;
	}

	@Override
	public int OnSetDeviceName(IMobUser user, int nReason) {
		System.out.println("rrrrrrrrrrrrrrrrr11");
		return 0;
	}

	@Override
	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> userList) {
		System.out.println("rrrrrrrrrrrrrrrrr12");
		return 0;
	}

	@Override
	public int OnAddDeviceUser(IMobUser user, int nReason, int dwUserID) {
		System.out.println("rrrrrrrrrrrrrrrrr13");
		return 0;
	}

	@Override
	public int OnAddDeviceUser2(IMobUser user, int nReason) {
		return 0;
	}

	@Override
	public int OnSdkTunnel(IMobUser user, int deviceid, byte[] data) {
		return 0;
	}

	@Override
	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String time) {
		this.time = new String(time+"");
		Message mes = new Message();
		mes.what = MessageState.OTHER_LOGIN;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnGetDownloadUrls(IMobUser user, int deviceid,
			ArrayList<InfoDownloadUrl> list) {
		return 0;
	}
}
