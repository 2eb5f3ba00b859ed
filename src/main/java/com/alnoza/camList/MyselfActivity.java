/*
 * Shows the signed-in user's settings screen. Each row opens another screen, shows a dialog or
 * changes a stored push preference, and a sign-out button ends the session. onCreate reads the
 * saved push flag and the app version before it binds the click listeners. While resumed, the
 * activity registers itself as the sink of the shared FenvoVelApplication.mUser. Alarm and
 * other-login callbacks store their data in fields and post a message to the handler, which shows
 * the warning dialogs; every other sink callback just returns 0.
 */
package com.alnoza.camList;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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
import com.melsatra.MobileClientLib.InfoPush;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Push.GetuiPushReceiver;
import com.melsatra.Tools.WarnDialog;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.Activity.FileManagerActivity;
import com.alnoza.Activity.InfoActivity;
import com.alnoza.Activity.MyAccount;
import com.alnoza.data.CopyText;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;
import com.alnoza.data.UserBean;
import com.alnoza.data.UserPreferences;
import com.alnoza.data.WarnDevice;
import com.igexin.sdk.PushManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyselfActivity extends Activity implements MobClientSink.IMobUserSink {
	private LinearLayout back = null;
	private RelativeLayout picture = null;
	private RelativeLayout about = null;
	private RelativeLayout help = null;
	private RelativeLayout pushSetting = null;
	private RelativeLayout mydevice = null;
	private RelativeLayout myaccount = null;
	private Button backUser = null;
	private TextView pushText = null;
	/**
	 * Mirrors the stored push flag. It is set in onCreate from getPushStatus and changed only by
	 * the push row listener, which uses it to choose between enabling at once and asking before
	 * disabling.
	 */
	private boolean pushStatus = true;

	/**
	 * versionCode and versionName are filled by getAppInfo and then formatted into the about
	 * dialog.
	 */
	int versionCode = 0;
	String versionName = "";
	String buildDate = "";

	/**
	 * Holds the time passed to the last OnLoginOtherPlace callback, read by the handler when the
	 * OTHER_LOGIN message arrives.
	 */
	private String time = "";
	/**
	 * Holds the latest list from OnAlarm, which the handler hands to WarnDialog.
	 */
	private ArrayList<InfoDevice> warnlist = null;
// 0: alarm received, 333: account logged in elsewhere
private Handler hand=new Handler(){
	// Runs on the looper of the thread that built the activity. The sink callbacks write warnlist
	// or time before sending, so the handler reads the fresh values. Any other what value is
	// ignored.
	public void handleMessage(Message msg){
		if(msg.what==0){
			WarnDialog.applicationBroughtWarn(MyselfActivity.this, MyselfActivity.this, MyselfActivity.this.warnlist, true);
		}else if(msg.what==MessageState.OTHER_LOGIN){
			WarnDialog.OtherLogin(MyselfActivity.this, MyselfActivity.this.time);
		}
		
	}
};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("SettingActivity.onCreate", "onCreate");
		this.setContentView(R.layout.myself_activity);
		// Registering with AppActivityManager lets its finishActivity and finishNOTLOGINActivity
		// calls close this screen later.
		AppActivityManager.getAppManager().addActivity(this);
		// Version values are read before the listeners exist, so the about dialog always has them.
		getAppInfo();
		back = (LinearLayout) this.findViewById(R.id.back);
		picture = (RelativeLayout) this.findViewById(R.id.picture);
		help = (RelativeLayout) this.findViewById(R.id.helpmess);
		pushSetting = (RelativeLayout) this.findViewById(R.id.pushSetting);
		about = (RelativeLayout) this.findViewById(R.id.about);
		mydevice = (RelativeLayout) this.findViewById(R.id.mydevice);
		myaccount = (RelativeLayout) this.findViewById(R.id.account);
		backUser = (Button) this.findViewById(R.id.backUser);
		pushText=(TextView)this.findViewById(R.id.pushText);

		
		// A missing key or any stored value other than "false" counts as push on.
		if(getPushStatus()){
			pushText.setText(getResources().getString(R.string.alreadyOpen));
			pushStatus=true;
		}else{
			
			pushText.setText(getResources().getString(R.string.alreadyclose));
			pushStatus=false;
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppActivityManager.getAppManager().finishActivity(
						MyselfActivity.this);

			}
		});
		picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The error appears only when the storage state equals MEDIA_REMOVED exactly; any
				// other state still opens the file manager.
				if (Environment.MEDIA_REMOVED.equals(Environment
						.getExternalStorageState())) {
					ErrorMessage.show(MyselfActivity.this
							.getString(R.string.OPENFILE_ERROR),
							MyselfActivity.this);
				} else {
					
					MyselfActivity.this.startActivity(new Intent(
							MyselfActivity.this, FileManagerActivity.class));
				}
			}
		});
		mydevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyselfActivity.this.startActivity(new Intent(
						MyselfActivity.this, ListActivity.class));
			}
		});
		myaccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyselfActivity.this.startActivity(new Intent(
						MyselfActivity.this, MyAccount.class));
			}
		});
		pushSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Enabling takes effect and is saved at once. Disabling asks first, and only the
				// positive button changes pushStatus, the label and the stored value; cancel
				// leaves all three untouched.
				if(!pushStatus){
					Toast.makeText(MyselfActivity.this, getResources().getString(R.string.alreadyOpen), Toast.LENGTH_LONG).show();
					pushText.setText(getResources().getString(R.string.alreadyOpen));
					pushStatus=true;
					setPushStatus("true");
				}else{
					AlertDialog.Builder mDialog = new AlertDialog.Builder(
							MyselfActivity.this);
					mDialog.setTitle(R.string.warn);
					mDialog.setMessage(getResources().getString(R.string.closePush));
					mDialog.setPositiveButton(MyselfActivity.this.getString(R.string.ok),
							new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int which) {
							Toast.makeText(MyselfActivity.this, getResources().getString(R.string.alreadyclose), Toast.LENGTH_LONG).show();
							pushText.setText(getResources().getString(R.string.alreadyclose));
							pushStatus=false;
							setPushStatus("false");
						}
					});
					mDialog.setNegativeButton(MyselfActivity.this
							.getString(R.string.cancel), null);
					mDialog.show();
				}
			
			}
		});
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String title = MyselfActivity.this.getString(R.string.about)
						+ " " + MyselfActivity.this.getString(R.string.app_name);
				// The aboutText format receives versionName first and versionCode second, for
				// example "1.2.0" and 12.
				String message = String.format(MyselfActivity.this
						.getString(R.string.aboutText), versionName,
						versionCode);
				AlertDialog.Builder mDialog = new AlertDialog.Builder(
						MyselfActivity.this);
				mDialog.setIcon(R.drawable.icon_small);
				mDialog.setTitle(title);
				mDialog.setMessage(message);
				mDialog.setPositiveButton(MyselfActivity.this
						.getString(R.string.ok), null);
				mDialog.show();
			}
		});
		about.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				AlertDialog.Builder mDialog = new AlertDialog.Builder(
						MyselfActivity.this);
				// Takes the client id from the receiver's static token first and falls back to
				// asking PushManager only when that is null.
				String cid = GetuiPushReceiver.token;
				if (cid == null) {
					cid = PushManager.getInstance().getClientid(
							MyselfActivity.this);
				}

				if (cid == null) {
					Toast.makeText(MyselfActivity.this, "\u03b4\ufffd\ufffd\u0221\ufffd\ufffdcid", Toast.LENGTH_LONG)
							.show();
					// Without an id, a run of spaces takes its place so the dialog below still has
					// text to slice.
					cid = "                                ";
				}

				// Copied into a final local so the anonymous clipboard listener can capture it.
				final String mycid = cid;

				// Characters 0 to 15 of the id form the title and characters 16 to 31 the message.
				mDialog.setTitle(cid.subSequence(0, 16));
				mDialog.setMessage(cid.subSequence(16, 32));
				mDialog.setPositiveButton("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0377\ufffd\ufffd\ufffd",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Re-initialises the push service using the application context,
								// not the activity.
								PushManager.getInstance().initialize(
										MyselfActivity.this
												.getApplicationContext());
							}
						}).setNeutralButton("\ufffd\ufffd\ufffd\ufffdcid",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Copies only when SDK_INT is above 15, that is API 16 and later;
								// on older versions the button closes the dialog without copying.
								if (getAndroidSDKVersion() > 15) {
									CopyText copyText = new CopyText();
									android.text.ClipboardManager clipboard = copyText
											.getCopyText(MyselfActivity.this);
									clipboard.setText(mycid);
								}
							}
						});
				mDialog.setNegativeButton(MyselfActivity.this
						.getString(R.string.cancel), null);
				mDialog.show();

				// Returning true consumes the long press, so the plain click handler does not also
				// open the about dialog.
				return true;
			}
		});
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MyselfActivity.this.startActivity(new Intent(
						MyselfActivity.this, InfoActivity.class));
			}
		});
		backUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sign-out sets the static backUser flag, turns push off and asks the server to
				// delete both push registrations. It then clears the camera groups, saves the
				// account state and finally drops the session.
				FenvoVelApplication.backUser = true;
				PushManager.getInstance().turnOffPush(MyselfActivity.this);
				// Both delete requests run before the push info fields are set to null further
				// down, because they pass those objects.
				FenvoVelApplication.mUser.SetPushInfo(InfoPush.PushType_Del,
						FenvoVelApplication.gettuiInfoPush);
				FenvoVelApplication.mUser.SetPushInfo(InfoPush.PushType_Del,
						FenvoVelApplication.baiduInfoPush);
				((FenvoVelApplication) (MyselfActivity.this.getApplication()))
						.cleanGroCam();
				// Finds the saved account whose username matches the current userName and rewrites
				// it through checkUser with false as the last argument. The break stops at the
				// first match, so later duplicates stay unchanged.
				UserPreferences userPreferences = new UserPreferences(
						MyselfActivity.this, "user");
				List<UserBean> list = userPreferences.getSPMembers();
				for (UserBean saved : list) {
					if (saved.getUsername().equals(
							FenvoVelApplication.userName)) {
						userPreferences.checkUser(saved.getUsername(), saved.getPassword(),
								saved.getIp(), saved.getPort(), false);
						break;
					}
				}

				// The static session state is reset, and mUser is destroyed before the reference
				// is dropped. Any later mUser.SetSink call, such as in onResume, needs a new
				// session to have been set first.
				FenvoVelApplication.groupCam.clear();
				FenvoVelApplication.infoUser = null;
				FenvoVelApplication.gettuiInfoPush = null;
				FenvoVelApplication.baiduInfoPush = null;
				FenvoVelApplication.mUser.destroy();
				FenvoVelApplication.mUser = null;

				// Activities are closed through the manager only after all shared state has been
				// reset.
				AppActivityManager.getAppManager()
						.finishNOTLOGINActivity();

			}
		});
	}
	/**
	 * When the key is missing, the default "0" is returned, which is not "false", so push counts
	 * as on. Only the exact string "false" yields false, and the null branch also returns true.
	 */
	public boolean getPushStatus(){
		SharedPreferences share = this.getSharedPreferences("pushStatus", MODE_PRIVATE);
				
				if (share!=null) {
					String status = share.getString("pushStatus", "0");
					if(status.equals("false")){
						return false;
					}else{
						return true;
					}
				}else{
					return true;
				}
	}
	/**
	 * Stores the flag as the string "true" or "false"; commit writes synchronously and its boolean
	 * result is not checked.
	 */
	public void setPushStatus(String pushStatus){
		SharedPreferences settings = this.getSharedPreferences("pushStatus", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit(); 
		editor.putString("pushStatus", pushStatus);
		editor.commit();
	}
	/**
	 * Returns Build.VERSION.SDK_INT; version stays 0 only if that read throws
	 * NumberFormatException.
	 */
	public int getAndroidSDKVersion() {
		int version = 0;
		try {
			version = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {

		}
		return version;
	}

	/**
	 * Name and code come from two separate getPackageInfo calls. If the package lookup fails, the
	 * stack trace is printed and the defaults "" and 0 remain.
	 */
	private void getAppInfo() {
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// buildDate holds the date this screen was created, as four-digit year, month and day
		// joined by hyphens.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		buildDate = sdf.format(new Date());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing through the manager also removes this activity from its list; returning true
		// stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppActivityManager.getAppManager().finishActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		// Re-registers as the sink on each resume so callbacks reach this screen while it is
		// shown. It needs mUser to be non-null, meaning a logged-in session.
		FenvoVelApplication.mUser.SetSink(this);
		System.out.println("wwwwwwwwwwwwwwwwbbb");
		super.onResume();
	}

	/**
	 * This and the other empty callbacks below ignore the event and return 0.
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
		// Keeps the list for the handler, adds a WarnDevice for each entry to the application's
		// shared warnDevice collection and then posts message 0 so the dialog is shown.
		this.warnlist = list;
		for (InfoDevice alarmDevice : list) {
			WarnDevice wd = new WarnDevice(alarmDevice);
			FenvoVelApplication.warnDevice.add(wd);
		}
		Message mes=new Message();
		mes.what=0;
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

		// Appending "" turns a null tTime into the text "null" rather than leaving it null.
		this.time = tTime + "";
		Message mes=new Message();
		mes.what=MessageState.OTHER_LOGIN;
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
