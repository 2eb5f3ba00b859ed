/*
 * Shows which accounts can use one device and lets the owner grant or revoke their access. The
 * device arrives in the intent as deviceObject. onResume makes this activity the shared
 * FenvoVelApplication.mUser sink and asks for the device's users. OnGetDeviceUserInfo then
 * replaces userList and posts code 5 so the handler redraws. Granting calls AddDeviceUser, and on
 * success the handler appends a local entry without reloading. Revoking calls DelDevice, and the
 * first entry with a matching name is removed. A background thread loads contact phone data and
 * posts code 6 so the adapter receives the contact list.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Tools.WarnDialog;
import com.melsatra.adapter.AuthorizedAccountListAdapter;
import com.melsatra.object.PhoneMess;
import com.melsatra.object.UserInfoMess;
import com.vallavel.App.data.AppActivityManager;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;

import java.util.ArrayList;

/*
 * 授权账号列表
 */
public class AuthorizedAccount extends Activity implements MobClientSink.IMobUserSink {

	private LinearLayout back = null;
	private Button addButton = null;// 添加按钮
	private EditText account = null;// 账号
	private ListView listview = null;// 授权的用户列表
	private AuthorizedAccountListAdapter listAdapter = null;
	/**
	 * Read from the intent in onResume, not onCreate, so both click listeners rely on a resume
	 * having happened first.
	 */
	private InfoDevice deviceObject = null;// 要授权的设备变量
	/**
	 * Starts empty, then is replaced by the list from OnGetDeviceUserInfo; later adds and removals
	 * edit that received list in place.
	 */
	private ArrayList<InfoUser> userList = new ArrayList<InfoUser>();
	private ProgressDialog progress = null;
	private TextView backName = null;// 设备名字
	/**
	 * Set when a row is tapped and read again by the delete confirmation and by OnDelDevice.
	 */
	private UserInfoMess selectedUser = null;
	private String accountName = "";// 添加的用户的用户名，添加成功后加到ListView
	private int userid = 0;// 添加的用户ID，添加成功后加到ListView
	private String time = "";// 其他地方登录标示
	/**
	 * Written by the background thread and read by the handler only after that thread posts code
	 * 6.
	 */
	private PhoneMess phoneMess;   //电话消息
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorized_account);
		AppActivityManager.getAppManager().addActivity(this);
		// Started before the views exist. It reaches the UI only through the handler's code 6,
		// which runs on the main thread after onCreate returns.
		new ConnectUsernameAndPhoneNumThread().start();
		back = (LinearLayout) findViewById(R.id.back);
		addButton = (Button) findViewById(R.id.button);
		account = (EditText) findViewById(R.id.account);
		listview = (ListView) findViewById(R.id.listview);
		backName = (TextView) findViewById(R.id.backName);
		listAdapter = new AuthorizedAccountListAdapter(this);
		listview.setAdapter(listAdapter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 退出当前界面
				AppActivityManager.getAppManager().finishActivity(
						AuthorizedAccount.this);
			}
		});
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 授权添加普通用户
				accountName = account.getText().toString();
				if (!accountName.equals("")) {
					// The duplicate check compares exact names against the list last loaded, so a
					// name that differs in case or spacing still goes to the server.
					for (InfoUser listedUser : userList) {
						if (listedUser.UserName.equals(accountName)) {
							Toast.makeText(AuthorizedAccount.this,getString(R.string.yesOrNo),
									Toast.LENGTH_LONG).show();
							return;
						}
					}
					progress = ProgressDialog.show(AuthorizedAccount.this, "",
							getString(R.string.wait), true, true);
					// The result comes back in OnAddDeviceUser, which posts 0 on success and 1
					// otherwise.
					FenvoVelApplication.mUser.AddDeviceUser(accountName,
							deviceObject.dwDeviceID);
				} else {
					Toast.makeText(AuthorizedAccount.this,
							getString(R.string.empty), Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Kept in a field because the confirm listener and OnDelDevice both read it later.
				selectedUser = listAdapter.getItem(arg2);
				AlertDialog.Builder mDialog = new AlertDialog.Builder(
						AuthorizedAccount.this);
				mDialog.setTitle(getString(R.string.warn));
				mDialog.setMessage(getString(R.string.deleteAuthorization));
				mDialog.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								progress = ProgressDialog.show(
										AuthorizedAccount.this, "",
										getString(R.string.wait), true, true);
								// Sends the selected user's ID together with this device's ID;
								// OnDelDevice handles the reply.
								FenvoVelApplication.mUser.DelDevice(selectedUser
										.getUserInfo().dwUserID, deviceObject.dwDeviceID);
								
							}
						});
				mDialog.setNegativeButton(getString(R.string.cancel), null);
				mDialog.show();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按返回键退出
			// Closes through the app-wide manager rather than the default back handling.
			AppActivityManager.getAppManager().finishActivity(
					AuthorizedAccount.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FenvoVelApplication.mUser.SetSink(this);
		// Read again on every resume, so returning from another screen reloads the user list from
		// the server.
		deviceObject = (InfoDevice) getIntent().getSerializableExtra(
				"deviceObject");
		backName.setText(deviceObject.DeviceName);// 设备名字
		FenvoVelApplication.mUser.GetDeviceUserInfo(deviceObject.dwDeviceID);
	}

	private Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 5) {// 授权用户列表更新
				// Also reached after a successful delete. Any progress dialog is dismissed, and
				// setData hands the adapter the current userList reference.
				if (progress != null) {
					progress.dismiss();
				}
				listAdapter.setData(userList);
				listAdapter.notifyDataSetChanged();
			}else if(msg.what == 6){// 通讯录信息已加载
				// Passes the contacts that PhoneMess loaded on the background thread.
				listAdapter.setConnectUsernameAndPhoneNum(phoneMess.getPhoneMessObjectList());
				listAdapter.notifyDataSetChanged();
			} else if (msg.what == 0) {// 添加用户成功
				if (progress != null) {
					progress.dismiss();
				}
				// Built locally from the typed name and the ID kept by OnAddDeviceUser, with a
				// one-byte array and an empty string for the other constructor arguments, so no
				// reload is needed.
				userList.add(new InfoUser(userid, accountName, new byte[1], ""));
				listAdapter.notifyDataSetChanged();
				Toast.makeText(AuthorizedAccount.this,getString(R.string.suc), Toast.LENGTH_LONG).show();
			} else if(msg.what == MessageState.OTHER_LOGIN){//被其它地方登录
				WarnDialog.OtherLogin(AuthorizedAccount.this, time);
			}else {
				if (progress != null) {
					progress.dismiss();
				}
				Toast.makeText(AuthorizedAccount.this, getString(R.string.fail), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public int OnConnect(IMobUser user) {
		return 0;
	}

	private class ConnectUsernameAndPhoneNumThread extends Thread {
		public void run() {
			// 加载通讯录，稍后通知界面刷新
			phoneMess = new PhoneMess(AuthorizedAccount.this);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message mes = new Message();
			mes.what = 6;
			hand.sendMessage(mes);
		}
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
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> deviceList) {
		return 0;
	}

	@Override
	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> arrDeviceList) {
		return 0;
	}

	@Override
	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> arrGroupList) {
		return 0;
	}

	@Override
	public int OnDeviceStatusList(IMobUser user,
			ArrayList<InfoDeviceStatus> arrDeviceStatusList) {
		return 0;
	}

	@Override
	public int OnAddDevice(IMobUser user, int nReason, String username) {
		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {
		return 0;
	}

	@Override
	public int OnDelDevice(IMobUser user, int nReason) {
		Message mes = new Message();
		// Success is mapped to 5 so the list redraws without the removed user. A nonzero reason
		// ends in the failure toast.
		if (nReason == 0) {
			// Only the first entry whose name matches the selected user is removed, on the UI
			// thread before code 5 redraws. The break is needed because removing inside a
			// for-each and then continuing would throw ConcurrentModificationException.
			hand.post(new Runnable() {
				public void run() {
					for (InfoUser listedUser : userList) {
						if (listedUser.UserName.equals(selectedUser.getUserInfo().UserName)) {
							userList.remove(listedUser);
							break;
						}
					}
				}
			});
			mes.what = 5;
		} else {
			mes.what = 1;
		}
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnSetDeviceName(IMobUser user, int nReason) {
		return 0;
	}

	@Override
	public int OnUserError(IMobUser user, int nErrNo) {
		return 0;
	}

	@Override
	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> userList) {
		// Runs on the library's callback thread. The handler reads this list only when code 5 is
		// handled.
		this.userList = userList;
		System.out.println("dddddddddddd  " + userList.size());
		Message mes = new Message();
		mes.what = 5;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnAddDeviceUser(IMobUser user, int nReason, int dwUserID) {
		// The ID is stored before posting so code 0 can build the new row; every nonzero reason
		// collapses to 1.
		userid = dwUserID;
		System.out.println("kkkkkkkkkkkkkkk   " + dwUserID);
		Message mes = new Message();
		mes.what = nReason == 0 ? 0 : 1;
		hand.sendMessage(mes);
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
		// Appending "" turns a null time into the text "null". The value is kept for the dialog
		// the handler shows on OTHER_LOGIN.
		this.time = new String(time+"");
		Message mes = new Message();
		mes.what = MessageState.OTHER_LOGIN;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> deviceList) {
		return 0;
	}

	@Override
	public int OnGetDownloadUrls(IMobUser user, int deviceid,ArrayList<InfoDownloadUrl> list) {
		return 0;
	}

}
