/*
 * Runs the login screen for two modes: a platform account, or a server reached by IP and port. It
 * also remembers past logins and offers them in a drop-down. onCreate binds the views and builds
 * the push registration objects from saved or live push IDs, then selects platform mode. On the
 * first window focus, initWidget loads saved users, builds the drop-down and wires the login
 * button, and it may trigger an automatic login. The login click sets the SDK platform from which
 * mode is showing and creates an IMobUser given this activity, which implements the user sink.
 * OnAuthenticate and OnUserError post to the hand Handler, which saves the credentials and opens
 * MainActivity, or shows the error.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.melsatra.MobileClientLib.MobClientSDK;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Push.BaiduPushMessageReceiver;
import com.melsatra.Push.GetuiPushReceiver;
import com.melsatra.Tools.Enum.PlayType;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.vallavel.App.data.NetworkAlert;
import com.alnoza.camList.MainActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.ItemAdapter;
import com.alnoza.data.MessageState;
import com.alnoza.data.UserBean;
import com.alnoza.data.UserPreferences;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

public class Login extends Activity implements Handler.Callback,MobClientSink.IMobUserSink
{	
	public static String pushNotificationDeviceID = "";
	
	private LinearLayout parent;//下拉框的输入框整个区域
	private ImageView selectButton;//左边点击图片
	private ImageView login;//登录
	private EditText myUsername;//用户名输入框
	private EditText myPassword;//密码输入框
	private LinearLayout parent0;
	
	/**
	 * Set from parent0's width in initWidget. That runs on window focus because a view's width
	 * reads 0 before layout.
	 */
	private int popupWidth;
	
	private TextView cloudLogin = null;//平台登录
	private TextView localLogin = null;//本地登录
	private TextView forgetpwd = null;//忘记密码
	private TextView registAccount = null;//注册账户
	private TextView nativeDevice  = null;  //本地设备

	private LinearLayout additional = null;  //账号及密码布局
	private EditText username = null;
	private EditText password = null;
	
	private View ipLine = null;             
	private View portLine = null;

	private EditText port = null;  
	private EditText ip = null;
	
    private IMobUser mUser = null;
    
    private ProgressDialog progress = null;
	
	private PopupWindow selectPopupWindow;
	
	private ItemAdapter optionsAdapter;
	private Handler handler;
	private ArrayList<UserBean> datas=new ArrayList<UserBean>();
	
	private ListView listView=null;
	/**
	 * Also gates the drop-down button, so the popup opens only after initWidget has built it.
	 */
	private boolean initialized=false;//onWindowFocusChanged中的逻辑只执行一次
	
	String token ="";

	/**
	 * Passed to IMobUser.Login and stored in FenvoVelApplication. Its ID is an empty string when
	 * no push client ID could be found.
	 */
	private InfoPush gettuiInfopush = null;
	/**
	 * Unlike gettuiInfopush, this is not passed to Login here; it is only stored in
	 * FenvoVelApplication.
	 */
	private InfoPush baiduInfopush = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);	
		
		/// 往关闭的activity中添加对象
		AppActivityManager.getAppManager().addActivity(this);
		
		cloudLogin = (TextView)findViewById(R.id.cloudLogin);
		localLogin = (TextView)findViewById(R.id.warnLogin);
		ip = (EditText)findViewById(R.id.ip);
		forgetpwd = (TextView)findViewById(R.id.forgetPwd);
		registAccount = (TextView)findViewById(R.id.registAccount);
		additional = (LinearLayout)findViewById(R.id.additional);
		ipLine = (View)findViewById(R.id.line);
		portLine = (View)findViewById(R.id.line1);
		port = (EditText)findViewById(R.id.port);
		login = (ImageView)findViewById(R.id.login);
		parent0 = (LinearLayout)findViewById(R.id.parent0);
		username = (EditText)findViewById(R.id.username);
		password = (EditText)findViewById(R.id.password);
		nativeDevice = (TextView)findViewById(R.id.nativeDevice);
		listenButton();
		
		// Reuses a client ID saved by an earlier launch. Failing that, it takes the current one
		// from getToken and saves it for next time. If both are missing, it registers with an
		// empty ID.
		SharedPreferences cid = getSharedPreferences("pushCid", MODE_PRIVATE);
		if(cid != null && cid.getString("cid", "").equals("")==false)
		{
			gettuiInfopush = new InfoPush(0, InfoPush.OSType_android_gt, InfoPush.LanguageType_SimplifiedChinese, cid.getString("cid", ""));
		}
		else
		{
			if(getToken()!=null){
				SharedPreferences settings = getSharedPreferences("pushCid", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("cid", getToken());
				editor.commit();
				gettuiInfopush = new InfoPush(0, InfoPush.OSType_android_gt, InfoPush.LanguageType_SimplifiedChinese, getToken());
				
			}
			else
			{
				gettuiInfopush = new InfoPush(0, InfoPush.OSType_android_gt, InfoPush.LanguageType_SimplifiedChinese, "");
			}
		}
		

		
		// Same three-way choice as above, using the channel ID that BaiduPushMessageReceiver holds
		// in a static field, saved under "baiduPushChannelId".
		SharedPreferences baiduCid = getSharedPreferences("baiduPush", MODE_PRIVATE);
		if(baiduCid != null && baiduCid.getString("baiduPushChannelId", "").equals("")==false)
		{
			baiduInfopush = new InfoPush(0, InfoPush.OSType_android, InfoPush.LanguageType_SimplifiedChinese, baiduCid.getString("baiduPushChannelId", ""));
		}
		else
		{
			if(BaiduPushMessageReceiver.channelId.equals("") == false)
			{
				SharedPreferences baiduSharedPreferences = getSharedPreferences("baiduPush", MODE_PRIVATE);
				SharedPreferences.Editor editor = baiduSharedPreferences.edit();
				editor.putString("baiduPushChannelId", BaiduPushMessageReceiver.channelId);
				editor.commit();
				baiduInfopush = new InfoPush(0, InfoPush.OSType_android, InfoPush.LanguageType_SimplifiedChinese, BaiduPushMessageReceiver.channelId);
				
			}
			else
			{
				baiduInfopush = new InfoPush(0, InfoPush.OSType_android, InfoPush.LanguageType_SimplifiedChinese, "");
			}
		}
		
		
		// This hides the port field, and the login click reads that to choose platform 1. Clicking
		// localLogin shows the field and so switches to platform 0.
		cloudLogin.performClick(); //运行程序的时候调用平台登录的方法回调

		
		
	}
	
	 /**
	  * Asks PushManager for the client ID and falls back to the static GetuiPushReceiver.token
	  * when that is null. The result is also kept in the token field and can still be null.
	  */
	 public String getToken(){
		 token = PushManager.getInstance().getClientid(this);
		   if(token==null){
			   token = GetuiPushReceiver.token;
		   }
		   return token;
		}
	 
	 
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body sets initialized to true, so it runs at most once per activity instance even
		// though focus changes repeat.
		while(initialized==false){
			initWidget();
			initialized=true;
			// islogin was just loaded from the last saved user's auto-login setting by initWidget,
			// so this logs in automatically only when that user asked for it and a name was filled
			// in.
			if(FenvoVelApplication.islogin){
				if(username.getText().toString().equals("")==false){
					login.performClick();
				}
			}
		}
		
	}

	protected void onResume() {
		super.onResume();
	
	}

		/**
		 * The visibility of port set here is the only record of the chosen mode; the login click
		 * checks it.
		 */
		public void listenButton(){

			//只做UI绘制工作（增加动态属性）

			cloudLogin.setOnClickListener(new OnClickListener() { //平台登录
				
				@Override
				public void onClick(View v) {
					cloudLogin.setTextColor(getResources().getColor(R.color.white));
					cloudLogin.setBackgroundResource(R.drawable.textbackgroud_bule_drawable);
					localLogin.setBackgroundResource(R.drawable.text2backgroud_write_drawable);
					localLogin.setTextColor(getResources().getColor(R.color.black));
					
					// Platform mode hides the address fields and their divider lines, and shows
					// the additional account area.
					ip.setVisibility(View.GONE);
					additional.setVisibility(View.VISIBLE);
					
					ipLine.setVisibility(View.GONE);
					portLine.setVisibility(View.GONE);
					port.setVisibility(View.GONE);
					

				
				}
			});
			
			
			localLogin.setOnClickListener(new OnClickListener() { //本地登录 
				
				@Override
				public void onClick(View v) {
					cloudLogin.setTextColor(getResources().getColor(R.color.black));
					cloudLogin.setBackgroundResource(R.drawable.textbackgroud_write_drawable);
					localLogin.setBackgroundResource(R.drawable.text2backgroud_bule_drawable);
					localLogin.setTextColor(getResources().getColor(R.color.white));
					// Local mode shows the IP and port fields with their divider lines, and hides
					// the additional area.
					ip.setVisibility(View.VISIBLE);
					additional.setVisibility(View.GONE);
					ipLine.setVisibility(View.VISIBLE);
					portLine.setVisibility(View.VISIBLE);
					port.setVisibility(View.VISIBLE);
	
					
				}
			});
			
			
			forgetpwd.setOnClickListener(new OnClickListener() {//忘记密码
				
				@Override
				public void onClick(View v) {
				   startActivity(new Intent(Login.this, VerificationACcount.class));
			    }
			
			
		});
		
			registAccount.setOnClickListener(new OnClickListener() {//注册账号
				
				@Override
				public void onClick(View v) {
				   startActivity(new Intent(Login.this, Regist.class));
					
				}
			});
			

			nativeDevice.setOnClickListener(new OnClickListener() {   //本地设备
				
				@Override
				public void onClick(View v) {
					// Sets platform 1 before opening the device search screen, independent of the
					// login mode chosen.
					MobClientSDK.MobClientSDKSetPlatform(1);
					startActivity(new Intent(Login.this, SerchNativeDeviceSetting.class));
					
				}
			});

	}
		
		
	
	//按返回键退出时置位，onDestroy中结束SDK并退出进程
	private boolean exiting=false;
	
	 /**
	  * Returning true consumes Back, so the default finish does not run. The activities are closed
	  * through AppActivityManager instead.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	        	
	        	System.out.println("88888888888888888ddd");
	        	
	        	exiting=true;
	        	
	             // 移除所有activity
	      	    AppActivityManager.getAppManager().finishAllActivity();
	      	    

	            return true;  
	        }  
	  
	        return super.onKeyDown(keyCode, event);  
	    }  
	 
	 @Override
		public void onDestroy() {
		 if (exiting) {
		     // Cleared before MobClientSDKFinish and System.exit, so the shutdown path runs once.
		     exiting = false;
		     MobClientSDK.MobClientSDKFinish();
		     System.exit(0);
		    }
		    super.onDestroy(); 
		}
	 
	//初始化控件
	private void initWidget() {
		// Created with this activity as its Callback, so messages posted by ItemAdapter arrive in
		// handleMessage.
		handler=new Handler(this);
		parent=(LinearLayout)findViewById(R.id.parent);
		myUsername=(EditText)findViewById(R.id.username);
		myPassword=(EditText)findViewById(R.id.password);
		selectButton=(ImageView)findViewById(R.id.btn_select);					
		
		// Read here, after layout, because parent0 reports width 0 before it is laid out.
		popupWidth=parent0.getWidth();
		
		selectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the list only after initWidget has built the popup.
				if(initialized){
				popupWindowShowing();
				}
			}
		});
		
		// Must come after handler and popupWidth are set, because initPopupWindow hands both to
		// the adapter and to the popup.
		initPopupWindow();
		
		login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // Only continues when WithoutNetworkAlert returns true.
				  if(NetworkAlert.WithoutNetworkAlert(Login.this))
				  {
			          String name = myUsername.getText().toString();
			          String pwd = myPassword.getText().toString();
			          String myip = ip.getText().toString();
			          String myport = port.getText().toString();
			          // A blank port becomes "0" so Integer.parseInt gets a number. For example,
			          // platform mode with an empty port logs in with port 0.
			          if(myport.equals("")){
			        	  myport = "0";
			          } 
			          // A comma or slash in either the name or the password stops the login with a
			          // toast, e.g. name "a,b" or password "x/y".
			          if(name.contains(",") || name.contains("/") || pwd.contains(",") || pwd.contains("/")){
			        	  Toast.makeText(Login.this, getString(R.string.illegal), Toast.LENGTH_LONG).show();
			        	  
			          }else{
				          if(!name.equals("") && !pwd.equals("")){
				        	  
				        	  // The last argument makes the dialog cancelable. The hand handler
				        	  // dismisses it on success, and ErrorMessage.showDialog receives it
				        	  // on error.
				        	  progress = ProgressDialog.show(Login.this, "", getString(R.string.logging), true, true);  

				              // A visible port field means local mode, which selects platform 0;
				              // platform mode hides it and selects 1.
				              if(port.getVisibility() == View.VISIBLE)
				              {
				            	  MobClientSDK.MobClientSDKSetPlatform(0);
				              }
				              else
				              {
				            	  MobClientSDK.MobClientSDKSetPlatform(1);
				              }
				        	  
				              mUser = new IMobUser(Login.this);
				              // The outcome is not returned here; it arrives later through the
				              // sink callbacks OnAuthenticate or OnUserError.
				              mUser.Login(myip, Integer.parseInt(myport), name, pwd, 2, gettuiInfopush);
				              FenvoVelApplication.islogin = true;
				        	  //设置推送信息，用于登录的时候上传
				              FenvoVelApplication.gettuiInfoPush = gettuiInfopush;
				              FenvoVelApplication.baiduInfoPush = baiduInfopush;
				        	  
				             
				          }else{
				        	Toast.makeText(Login.this, getString(R.string.empty), Toast.LENGTH_LONG).show();
				          }
			          }
				  }
			
			}
		});

	}
	
	
	//初始化数据
	private void initDatas() {
		// The last saved entry is taken as the most recent user. It fills all four fields and sets
		// islogin from its auto-login flag, which onWindowFocusChanged checks right after.
		UserPreferences userPreferences=new UserPreferences(this, "user");
		if (userPreferences.getSPMembers()!=null) {
			datas.clear();
			datas.addAll(userPreferences.getSPMembers());
			myUsername.setText(datas.get(datas.size()-1).getUsername().toString());
			myPassword.setText(datas.get(datas.size()-1).getPassword().toString());
			ip.setText(datas.get(datas.size()-1).getIp().toString());
			port.setText(datas.get(datas.size()-1).getPort().toString());
			
			FenvoVelApplication.islogin = datas.get(datas.size()-1).isAutoLogin();
		
		}
		
	}

	
	
	//PopupWindow初始化
	private void initPopupWindow(){
		// Fills datas first, so the adapter built below starts with the saved users.
		initDatas();
		View loginwindow=getLayoutInflater().inflate(R.layout.options, null);
		listView=(ListView)loginwindow.findViewById(R.id.list);

		// The adapter receives handler. handleMessage expects what 1 with "selIndex" for a pick
		// and what 2 with "delIndex" for a delete.
		optionsAdapter=new ItemAdapter(this, handler, datas);
		listView.setAdapter(optionsAdapter);

		// Matches the width of parent0 measured in initWidget. A background drawable is set so
		// that touches outside close the popup.
		selectPopupWindow = new PopupWindow(loginwindow, popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		selectPopupWindow.setOutsideTouchable(true);
		selectPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		 
	}
	
	
	
	public void popupWindowShowing(){
		// Anchors the list under the parent input row, shifted up 3 pixels.
		selectPopupWindow.showAsDropDown(parent, 0, -3);
	}

	public void dismiss(){
		selectPopupWindow.dismiss();
	}
	

	@Override
	public boolean handleMessage(Message message) {
		Bundle data=message.getData();
		switch (message.what) {
		case 1://点击下拉选项

			int selIndex=data.getInt("selIndex");
			myUsername.setText(datas.get(selIndex).getUsername());
			// Password, IP and port come from the last entry whose username matches. With two
			// "bob" entries, the later one's values win.
			for (UserBean user:datas) {
				if (user.getUsername().equals(datas.get(selIndex).getUsername())) {
					myPassword.setText(user.getPassword().toString());
					ip.setText(user.getIp().toString());
					port.setText(user.getPort().toString());
				}
			}
			
			dismiss();
			break;
		case 2://删除一项
			int delIndex=data.getInt("delIndex");

			// Deletes by username from the stored preferences, then by index from the in-memory
			// list. notifyDataSetChanged redraws the open popup.
			UserPreferences userPreferences=new UserPreferences(this, "user");
			if (userPreferences.getSPMembers()!=null) {
				userPreferences.deleteUser(datas.get(delIndex).getUsername());
			}
			
			datas.remove(delIndex);
			optionsAdapter.notifyDataSetChanged();
			
			break;

		}
		return false;
	}

	@Override
	public int OnConnect(IMobUser user) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv1");
		return 0;
	}

	/**
	 * Created with the activity on the UI thread, so SDK callbacks reach the views through it.
	 * what 0 means the login succeeded, and MessageState.ERROR carries an error number in obj.
	 */
	private Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
       	if (msg.what==0) {
       		FenvoVelApplication.mUser = mUser;
       		FenvoVelApplication.play_type = PlayType.PLATFORM;
       		//保存登录过的用户名，密码，及ip和端口号
   			UserPreferences userPreferences = new UserPreferences(Login.this, "user");
			userPreferences.getSPMembers();
			//每次登录成功保存ip等信息到本地，供下次登录使用
   			String myip = ip.getText().toString();
   			String myport = port.getText().toString();
   			String myname = myUsername.getText().toString();
       		FenvoVelApplication.userName = myname;
			// Saves the name, password, IP and port just used, so initDatas can offer them on the
			// next launch.
			userPreferences.checkUser(myname, myPassword.getText().toString(), myip, myport, true);
       			
			progress.dismiss(); 
			// Requests the user's list from the stored user before MainActivity opens.
			FenvoVelApplication.mUser.GetList(); 
			PushManager.getInstance().turnOnPush(Login.this);
			startActivity(new Intent(Login.this, MainActivity.class));
       	}
       	else if (msg.what==MessageState.ERROR) {
			// msg.obj is the boxed nErrNo that OnUserError posted.
			ErrorMessage.showDialog(Login.this, progress, (Integer)msg.obj);
		}
        }
   };
	
	

	@Override
	public int OnAuthenticate(IMobUser user, InfoUser tInfo) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv2");
		
		FenvoVelApplication.infoUser = tInfo;
		Message mes = new Message();
		mes.what = 0;
		hand.sendMessage(mes);
		
		
		return 0;
	}

	@Override
	public int OnNewListInfo(IMobUser user) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv3");
		return 0;
	}

	@Override
	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> list) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv4");
		return 0;
	}

	@Override
	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> list) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv5");
		return 0;
	}

	@Override
	public int OnDeviceStatusList(IMobUser user, ArrayList<InfoDeviceStatus> list) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv6");
		return 0;
	}

	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		
		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv8");
		return 0;
	}

	@Override
	public int OnUserError(IMobUser user,int nErrNo) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv9    " + nErrNo);
		
		hand.sendMessage(hand.obtainMessage(MessageState.ERROR, nErrNo));
		
		
		return 0;
	}

	/**
	 * This and the remaining device, user and alarm callbacks ignore their arguments and just
	 * return 0.
	 */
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
	public int OnAddDeviceUser2(IMobUser user, int nReason) {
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
	public int OnGetDownloadUrls(IMobUser user, int deviceid,  ArrayList<InfoDownloadUrl> list) {
		return 0;
	}
}
