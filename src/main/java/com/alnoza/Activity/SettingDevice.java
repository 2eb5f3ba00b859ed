/*
 * Shows one device passed in the intent and lets the user rename it, delete it, toggle it as the
 * default device or open its authorized accounts. Rename and delete are calls on the shared
 * FenvoVelApplication.mUser; this activity registers itself as that user's sink on every resume.
 * OnSetDeviceName and OnDelDevice post code 0 or 1, OnAlarm posts 7 and OnLoginOtherPlace posts
 * OTHER_LOGIN, and hand shows the matching toast or dialog. The default device is a single serial
 * kept in the "devieSer" preferences, not on the server.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.vallavel.App.data.AppActivityManager;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;
import com.fenvoVel.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Edits the single device passed as "deviceObject" in the intent: rename, delete, mark as default,
 * and open its authorized accounts. Results from the shared FenvoVelApplication.mUser come back
 * through hand.
 */
public class SettingDevice extends Activity implements MobClientSink.IMobUserSink {
	private TextView deviceSer = null;
	private Button buttonOk = null;
	private EditText deviceName = null;
	private TextView defaultText = null;
	private RelativeLayout authorizedAccount = null;
	private RelativeLayout delete = null;
	private RelativeLayout defaultDevice = null;
	private LinearLayout back = null;
	private TextView title = null;
	/**
	 * Read once from the intent; rename success does not update it, so its DeviceName stays the
	 * old value while the screen is open.
	 */
	private InfoDevice deviceObject = null;
	private ProgressDialog progress = null;
	private FenvoVelApplication app = null;
	/**
	 * Set by OnAlarm just before code 7 is posted, so the warning dialog shows the latest alarm
	 * list.
	 */
	private ArrayList<InfoDevice> warnlist = null;
	/**
	 * Filled by OnLoginOtherPlace before OTHER_LOGIN is posted and read by WarnDialog.OtherLogin.
	 */
	private String time = "";
	/**
	 * Any code other than 0, 7 and OTHER_LOGIN lands in the failure branch. progress is checked
	 * for null because it only exists after a rename or delete has been started.
	 */
	private Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (progress != null) {
					progress.dismiss();
				}
				Toast.makeText(SettingDevice.this, getString(R.string.suc),
						Toast.LENGTH_LONG).show();
			} else if (msg.what == 7) {
				WarnDialog.applicationBroughtWarn(SettingDevice.this,
						SettingDevice.this, warnlist, true);
			} else if (msg.what == MessageState.OTHER_LOGIN) {
				WarnDialog.OtherLogin(SettingDevice.this, time);
			} else {
				if (progress != null) {
					progress.dismiss();
				}
				Toast.makeText(SettingDevice.this, getString(R.string.fail),
						Toast.LENGTH_LONG).show();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_device);
		AppActivityManager.getAppManager().addActivity(this);
		app = (FenvoVelApplication) getApplication();
		deviceSer = (TextView) findViewById(R.id.deviceSer);
		buttonOk = (Button) findViewById(R.id.buttonOk);
		authorizedAccount = (RelativeLayout) findViewById(R.id.authorizedAccount);
		delete = (RelativeLayout) findViewById(R.id.deleteDevice);
		back = (LinearLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		deviceName = (EditText) findViewById(R.id.deviceName);
		defaultDevice = (RelativeLayout) findViewById(R.id.defaultDevice);
		defaultText = (TextView) findViewById(R.id.defaultText);
		// The activity needs the "deviceObject" extra; its serial and name are read right away, so
		// a missing extra stops onCreate.
		deviceObject = (InfoDevice) getIntent().getSerializableExtra(
				"deviceObject");
		deviceSer.setText(getString(R.string.ser)
				+ deviceObject.DeviceSerialNO.toString());
		deviceName.setText(deviceObject.DeviceName.toString());
		title.setText(deviceObject.DeviceName.toString());
		// The device counts as default when its serial equals the stored one; "0" is stored when
		// there is no default.
		if (getSer().equals(deviceObject.DeviceSerialNO)) {
			defaultText.setText(getResources().getString(R.string.yes));
		} else {
			defaultText.setText(getResources().getString(R.string.no));
		}
		buttonOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				progress = ProgressDialog.show(SettingDevice.this, "",
						getString(R.string.wait), true, true);
				// Sends the device ID with the edited text; the answer comes back in
				// OnSetDeviceName and reaches hand as code 0 or 1.
				FenvoVelApplication.mUser.SetDeviceName(deviceObject.dwDeviceID,
						deviceName.getText().toString());
			}
		});
		// 删除Device
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder mDialog = new AlertDialog.Builder(
						SettingDevice.this);
				mDialog.setTitle(getString(R.string.warn));
				mDialog.setMessage(getString(R.string.deldeteDevice));
				mDialog.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								progress = ProgressDialog.show(
										SettingDevice.this, "",
										getString(R.string.wait), true, true);
								// Runs only after the confirmation dialog's OK button; the
								// logged-in user's ID and this device's ID identify what to
								// delete.
								FenvoVelApplication.mUser.DelDevice(
										FenvoVelApplication.infoUser.dwUserID,
										deviceObject.dwDeviceID);
							}
						});
				mDialog.setNegativeButton(getString(R.string.cancel), null);
				mDialog.show();
			}
		});
		defaultDevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only one serial is stored, so marking this device replaces any other default,
				// and unmarking writes "0" rather than removing the key. The toast appears in both
				// cases.
				if (getSer().equals(deviceObject.DeviceSerialNO)) {
					defaultText.setText(getResources().getString(R.string.no));
					setSer("0");
				} else {
					defaultText
							.setText(getResources().getString(R.string.yes));
					setSer(deviceObject.DeviceSerialNO);
				}
				Toast
						.makeText(SettingDevice.this,
								getResources().getString(R.string.passwordsucc),
								Toast.LENGTH_LONG).show();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closed through AppActivityManager rather than plain finish, matching the
				// addActivity call in onCreate.
				AppActivityManager.getAppManager().finishActivity(
						SettingDevice.this);
			}
		});

		authorizedAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// When Tools.deviceType returns true for this device with argument 23, only a
				// permissions toast is shown. Otherwise AuthorizedAccount opens with the same
				// deviceObject extra.
				if (Tools.deviceType(deviceObject, 23)) {
					Toast.makeText(SettingDevice.this,
							getString(R.string.permissions), Toast.LENGTH_LONG)
							.show();
				} else {
					Intent intent = new Intent(SettingDevice.this,
							AuthorizedAccount.class);
					intent.putExtra("deviceObject", deviceObject);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Returns the stored default serial, or "0" when none has been saved yet.
	 */
	public String getSer() {
		SharedPreferences share = getSharedPreferences("devieSer", MODE_PRIVATE);
		if (share != null) {
			return share.getString("devieSer", "0");
		} else {
			return "0";
		}
	}

	/**
	 * commit writes synchronously, so a getSer call right after sees the new serial.
	 */
	public void setSer(String ser) {
		SharedPreferences settings = getSharedPreferences("devieSer", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("devieSer", ser);
		editor.commit();
	}

	/**
	 * Back is consumed (true) and routed through the same AppActivityManager call as the back
	 * view, so both exits close the screen the same way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			AppActivityManager.getAppManager().finishActivity(
					SettingDevice.this);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mUser is shared across screens, so registering on every resume makes this activity the
		// receiver again after another screen has been on top.
		FenvoVelApplication.mUser.SetSink(this);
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
		// Every alarmed device is also appended to the app-wide warnDevice list before code 7 asks
		// hand to show the warning dialog.
		warnlist = list;
		for (InfoDevice alarmDevice : list) {
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 7;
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
	public int OnAddDevice(IMobUser user, int nReason, String username) {

		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {

		return 0;
	}

	@Override
	public int OnDelDevice(IMobUser user, int nReason) {
		if (nReason == 0) {
			// Removes only the first cached camera whose serial matches. The loop breaks right
			// after remove, so the iterator is not advanced over the changed list.
			Iterator<GroupCamObject> it = app.getinitList().iterator();
			while (it.hasNext()) {
				GroupCamObject cam = it.next();
				if (cam.camera.DeviceSerialNO.equals(deviceObject.DeviceSerialNO)) {
					app.getinitList().remove(cam);
					break;
				}
			}
		}
		Message mes = new Message();
		// 0 shows the success toast and any other reason the failure toast (code 1, so it never
		// meets the fixed codes 7 and 333).
		mes.what = nReason == 0 ? 0 : 1;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnSetDeviceName(IMobUser user, int nReason) {
		Message mes = new Message();
		// Same mapping as delete: reason 0 gives the success toast and any other reason gives code
		// 1 and the failure toast.
		mes.what = nReason == 0 ? 0 : 1;
		hand.sendMessage(mes);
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
	public int OnUserError(IMobUser user, int nErrNo) {

		return 0;
	}

	@Override
	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String tTime) {
		// Appending "" turns the time into a String even when tTime is null, so time never holds
		// null.
		time = tTime + "";
		Message mes = new Message();
		mes.what = MessageState.OTHER_LOGIN;
		hand.sendMessage(mes);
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
