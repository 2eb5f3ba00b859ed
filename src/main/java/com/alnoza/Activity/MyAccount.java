/*
 * Password change screen. The over button checks that the field is not empty, shows a cancelable
 * progress dialog and asks a new IMobRegister to set the secret for FenvoVelApplication.userName.
 * OnSetSecret turns the result code into a yes or no message for the handler, which dismisses the
 * progress dialog and, on success, closes the screen. Like the other settings screens, it takes
 * over the shared user sink in onResume so it can show alarm, error and other-login dialogs while
 * it is in front.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobRegister;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Tools.WarnDialog;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;

import java.util.ArrayList;

public class MyAccount extends Activity implements MobClientSink.IMobRegisterSink,MobClientSink.IMobUserSink{

	private Button over=null;
	private EditText password=null;
	/**
	 * Created only when a SetSecret request starts. The handler's secret branches dismiss it, and
	 * its error branch passes it to ErrorMessage.showDialog.
	 */
	private ProgressDialog progress=null;
	private LinearLayout back=null;
	/**
	 * Latest alarm list from OnAlarm, read by the handler's alarm branch.
	 */
	private ArrayList<InfoDevice> warnlist=null;
	/**
	 * Login time from OnLoginOtherPlace, shown by the OTHER_LOGIN branch.
	 */
	private String time="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		AppActivityManager.getAppManager().addActivity(this);
		password=(EditText)findViewById(R.id.password);
		back=(LinearLayout)findViewById(R.id.back);
		over=(Button)findViewById(R.id.over);
		over.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected, so a field of spaces passes the check.
				if (password.getText().toString().equals("")) {
					Toast.makeText(MyAccount.this, getString(R.string.empty), Toast.LENGTH_LONG).show();
				}else {
					progress=ProgressDialog.show(MyAccount.this, "", getString(R.string.setPasswording), true, true);
					// A fresh IMobRegister is built per click with this activity as its sink, so
					// the reply arrives in OnSetSecret or OnRegisterError below.
					IMobRegister regist=new IMobRegister(MyAccount.this);
					regist.SetSecret("dd"+FenvoVelApplication.userName, password.getText().toString(), FenvoVelApplication.userName);
				}
				
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppActivityManager.getAppManager().finishActivity(MyAccount.this);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			// The back key runs the back row's listener, so both exits finish through the manager.
			back.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Re-registered on every resume because other screens take over mUser's sink in their own
		// onResume. The last activity resumed gets the alarm and login callbacks.
		FenvoVelApplication.mUser.SetSink(this);
		super.onResume();
	}
	
	@Override
	public int OnQueryUser(IMobRegister sender, int nReason) {
		return 0;
	}

	@Override
	public int OnSmsAuth(IMobRegister sender, int nReason) {
		return 0;
	}

	@Override
	public int OnSetSecret(IMobRegister sender, int nReason) {
		Message msg=new Message();
		// Any nonzero reason counts as failure. For example, 0 leads to passwordsucc and closing
		// the screen, while 3 leads to passwordfail with the screen kept open.
		if (nReason==0) {
			msg.what=MessageState.SET_SECRET_YES_MESSAGE;
		}else {
			msg.what=MessageState.SET_SECRET_NO_MESSAGE;
		}
		handler.sendMessage(msg);
		return 0;
	}

	@Override
	public int OnRegisterError(IMobRegister sender, int error) {
		// The error code is stored as an Integer in obj, and the ERROR branch casts it back.
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, error));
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
		// The list is kept for the handler, and each entry is also appended to the
		// application-wide FenvoVelApplication.warnDevice. An empty list still posts the alarm
		// message.
		warnlist=list;
		for (InfoDevice alarmDevice : list) {
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes=new Message();
		mes.what=0;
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
	public int OnAddDevice(IMobUser user, int nReason, String username) {
		return 0;
	}
	@Override
	public int OnSetPushInfo(IMobUser user) {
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
	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String logtime) {
		// Concatenation turns a null logtime into the text "null".
		time=logtime+"";
		Message mes=new Message();
		mes.what=MessageState.OTHER_LOGIN;
		handler.sendMessage(mes);
		return 0;
	}
	@Override
	public int OnUserError(IMobUser user, int nErrNo) {
		handler.sendMessage(handler.obtainMessage(MessageState.ERROR, nErrNo));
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
	 * Bound to the thread that constructs the activity. All toasts, dialogs and finishing happen
	 * here rather than in the sink callbacks.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what==MessageState.SET_SECRET_YES_MESSAGE) {
				Toast.makeText(MyAccount.this, getString(R.string.passwordsucc), Toast.LENGTH_LONG).show();
				progress.dismiss();
				// Only success closes the screen. On failure the user stays and can retype the
				// password.
				AppActivityManager.getAppManager().finishActivity(MyAccount.this);
			}else if(msg.what==MessageState.SET_SECRET_NO_MESSAGE){
				Toast.makeText(MyAccount.this, getString(R.string.passwordfail), Toast.LENGTH_LONG).show();
				progress.dismiss();
			}else if(msg.what==MessageState.ERROR){
				// Unlike MoreSetting, which passes null, this hands the progress dialog to
				// ErrorMessage.showDialog.
				ErrorMessage.showDialog(MyAccount.this, progress, (Integer)msg.obj);
			}else if(msg.what==0){
				// The alarm branch uses what 0, the value OnAlarm posts.
				WarnDialog.applicationBroughtWarn(MyAccount.this, MyAccount.this, warnlist,true);
			}else if(msg.what==MessageState.OTHER_LOGIN){
				WarnDialog.OtherLogin(MyAccount.this,time);
			}
		}
		
	};

}
