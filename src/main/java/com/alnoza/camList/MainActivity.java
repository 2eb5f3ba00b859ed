/*
 * Shows a camera list screen: a web page loaded from the user's info URL, plus buttons that open a
 * video or audio monitoring screen for a chosen online device. The activity registers itself as
 * the SDK user's sink. The SDK callbacks only post message codes to the handler, and the handler
 * rebuilds the shared device list, updates progress text, shows alarm, error or other-login
 * dialogs, or shuts the app down. A background thread checks once a second whether the app is
 * still in the foreground with the screen unlocked, and posts code 404 when it is not. onResume
 * asks for a fresh list only when the shared camera list is empty.
 */
package com.alnoza.camList;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobListCache;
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
import com.melsatra.Push.PushShow;
import com.melsatra.Tools.WarnDialog;
import com.melsatra.view.TextProgressBar;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives every SDK user callback through IMobUserSink; most of them only log or do nothing and
 * return 0.
 */
public class MainActivity extends Activity implements MobClientSink.IMobUserSink{
	
	public  FenvoVelApplication app=null;
	private LinearLayout setting=null;
	/**
	 * Holds the device list from the latest OnAlarm call so that the handler's code 1 branch can
	 * pass it to the warning dialog.
	 */
	private ArrayList<InfoDevice> warnlist=null;
	/**
	 * Set in onResume only when the shared camera list is empty; the handler's code 0 branch reads
	 * it to fetch all devices.
	 */
	IMobListCache cache=null;
	private  WebView mWebView = null;
	 private  ImageView video=null;
	 private  ImageView audio=null;
	 /**
	  * Every use in this class checks it for null before calling it.
	  */
	 private  TextProgressBar progressBar=null;
	 /**
	  * Set when a push alarm opens the video screen; OnConnect clears it again.
	  */
	 private boolean pushVideoOpened=false;
	 private ProgressDialog progress=null;
	 /**
	  * Login time handed from OnLoginOtherPlace to the other-login dialog; it starts empty.
	  */
	 private String time="";
	 /**
	  * Written by the polling thread itself, by ExitCache and by onDestroy; once it is true, the
	  * AppExit loop ends after its current one-second sleep.
	  */
	 private boolean exit=false;//退出线程
	 KeyguardManager mKeyguardManager=null;//用于判断屏幕是否锁屏
	  
	 /**
	  * Built on the main thread, so every branch runs on the UI thread. Codes: 0 new list, 1
	  * alarm, 2 connect progress, 3 authenticate progress, 404 background exit, OTHER_LOGIN and
	  * ERROR.
	  */
	 private Handler hand=new Handler(){
	    	@Override
	    	public void handleMessage(Message msg){
	    		if(msg.what==0){
	    			  // Fetches the full device list (ListType_All, 0, false) and rebuilds
	    			  // groupCam from scratch, so entries from an earlier list do not remain.
	    			  FenvoVelApplication.louyuDevice=cache.GetDeviceList(IMobListCache.ListType_All, 0, false);
	    		      FenvoVelApplication.groupCam.clear();
	    				 for(InfoDevice device:FenvoVelApplication.louyuDevice){
	    					 FenvoVelApplication.groupCam.add(new GroupCamObject(device,0));
	    				 }
	    				app.setinitList(FenvoVelApplication.groupCam);
	    				
	 	                 // When a push alarm asked for playback, the first online camera whose id
	 	                 // matches the pushed id opens the video screen, and return ends the loop
	 	                 // after that match.
	 	                 if(PushShow.warnPlay){
	 	                	if(progressBar!=null)
 	 	                     progressBar.dismiss();
	 	                      for(GroupCamObject cam:FenvoVelApplication.groupCam){
	 	                	     // Ids are compared as strings, so the pushed id and the device id
	 	                	     // match whatever their numeric types are; pushVideoOpened lets only one
	 	                	     // push-driven video screen open until OnConnect clears it.
	 	                	     if((PushShow.pushDeviceID+"").equals(cam.camera.dwDeviceID+"")&&cam.camera.IsOnline&&!pushVideoOpened){
	 	                    	   pushVideoOpened=true;
	 	                		   startActivity(new Intent(MainActivity.this,VideoViewActivity.class));
	 	    						  return ; 
	 	                	     } 
	 	                   }
	 	                  
	 	               } 
	    		 }else if(msg.what==1){
	    			 // warnlist is the list stored by the OnAlarm call that posted this code.
	    			 WarnDialog.applicationBroughtWarn(MainActivity.this, MainActivity.this, warnlist,true);//提示用户
	    			 
	    			   System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmalarm2");
    		   
    		    }else if(msg.what==404){
    		    	 
    		    	   System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm 404mes1");
    		    	    // Applies the same reset as the back key's confirm button and then calls
    		    	    // ExitCache. Because backUser is cleared here, ExitCache always takes its
    		    	    // SDK-finish and System.exit path.
    		    	    FenvoVelApplication.audioMode = false;
                        FenvoVelApplication.backUser=false;
						AppActivityManager.getAppManager().finishAllActivity();
						FenvoVelApplication.isClosed = true;
						ExitCache();
						System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm 404mes2");
    		    	
    		    }else if(msg.what==MessageState.OTHER_LOGIN){
    		    	 WarnDialog.OtherLogin(MainActivity.this,time);//提示用户
    		    }else if(msg.what==2){
    		    	
    		    	
    		    	// Posted by OnConnect; its progress text begins with 10%.
    		    	if(progressBar!=null)
	     		    	 progressBar.setMessage("10%\ufffd\ufffd\ufffd\ufffd\u0234\ufffd\ufffd\u8c78\ufffd\ufffd\ufffd\u07e1\ufffd\ufffd\ufffd\ufffd\ufffd");
    		    	
    		    }else if(msg.what==3){
    		    	
    		    	// Posted by OnAuthenticate; its progress text begins with 20%.
    		    	if(progressBar!=null)
	     		          progressBar.setMessage("20%\ufffd\ufffd\ufffd\ufffd\u0234\ufffd\ufffd\u8c78\ufffd\ufffd\ufffd\u07e1\ufffd\ufffd\ufffd\ufffd\ufffd");
    		    	
    		    }else if(msg.what==MessageState.ERROR){
    		    	  if(progressBar!=null)
	     		    	   progressBar.dismiss();
	     		       // msg.obj is the error number boxed by obtainMessage in OnUserError, so the
	     		       // cast to Integer matches it.
	     		       ErrorMessage.showDialog(MainActivity.this,null,(Integer)msg.obj);
    		    }
	    	}
	 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cameralist);
		 com.vallavel.App.data.AppActivityManager.getAppManager().addActivity(this);//添加activity
		 // Keeps the screen from turning off while this list is shown.
		 this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕不息屏
		 (new AppExit()).start();//开启线程，判断程序是否在前台运行		
		 
		 // AppState uses this to treat a locked screen the same as the app being in the
		 // background.
		 mKeyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);//获取屏幕锁
		 app=(FenvoVelApplication)getApplication();
		 setting=(LinearLayout)findViewById(R.id.setting);
		 video=(ImageView)findViewById(R.id.video);		
		 audio=(ImageView)findViewById(R.id.audio);
		 // Registers the sink before the push setup below, so SDK callbacks reach this activity
		 // from then on.
		 FenvoVelApplication.mUser.SetSink(this);
		    //调用getui接口
		    if(!FenvoVelApplication.gettuiInfoPush.Token.equals("")){
	            FenvoVelApplication.mUser.SetPushInfo(InfoPush.PushType_Try_Add, FenvoVelApplication.gettuiInfoPush);
	       }
	        else{
	            if(GetuiPushReceiver.token!=null)
	        	   FenvoVelApplication.mUser.SetPushInfo(InfoPush.PushType_Try_Add, new InfoPush(0, InfoPush.OSType_android_gt, InfoPush.LanguageType_SimplifiedChinese, GetuiPushReceiver.token));
	       }
	        // The second push setting follows the same pattern, building its fallback from
	        // BaiduPushMessageReceiver.channelId with OSType_android.
	        if(!FenvoVelApplication.baiduInfoPush.Token.equals("")){
	          FenvoVelApplication.mUser.SetPushInfo(InfoPush.PushType_Try_Add, FenvoVelApplication.baiduInfoPush);
	        }else{
	          FenvoVelApplication.mUser.SetPushInfo(InfoPush.PushType_Try_Add, new InfoPush(0, InfoPush.OSType_android, InfoPush.LanguageType_SimplifiedChinese, BaiduPushMessageReceiver.channelId));
	        }
		 video.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Clearing warnPlay keeps a later list refresh in the handler from opening the
				// video screen a second time.
				PushShow.warnPlay=false;//不重复弹屏
				 GroupCamObject part=getDevice();
				  if(part==null)
					  Toast.makeText(MainActivity.this,getString(R.string.notDevice), Toast.LENGTH_LONG).show();
				  else{
					 //直接视频监控
					 
					     FenvoVelApplication.audioMode=false;
						 // audioMode false selects video. startActivity returns before the new
						 // screen is created, so the camera cached just after it is still in place
						 // before that screen's onCreate runs.
						 VideoViewActivity.setNeededToPlay(true);
						
						 startActivity(new Intent(MainActivity.this,VideoViewActivity.class));
						 FenvoVelApplication app=(FenvoVelApplication)getApplication();
						 app.cacheCamera(part);
				         app.cacheSelectCamera(part,com.melsatra.Tools.Enum.DeviceType.platform);
				  }
			}
			 
		 });
		 // Same as the video button, except that audioMode is set to true.
		 audio.setOnClickListener(new OnClickListener(){
			 
				@Override
				public void onClick(View arg0) {
					PushShow.warnPlay=false;//不重复弹屏
					 GroupCamObject part=getDevice();
					  if(part==null)
						  Toast.makeText(MainActivity.this,getString(R.string.notDevice), Toast.LENGTH_LONG).show();
					  else{
						//直接音频监控
						   FenvoVelApplication.audioMode=true; 
						   VideoViewActivity.setNeededToPlay(true);
						 
						   startActivity(new Intent(MainActivity.this,VideoViewActivity.class));
							 FenvoVelApplication app=(FenvoVelApplication)getApplication();
							 app.cacheCamera(part);
					         app.cacheSelectCamera(part,com.melsatra.Tools.Enum.DeviceType.platform);
							  
					  }
				}
				 
			 });
		 setting.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(MainActivity.this,MyselfActivity.class));	
			}			 
		 });					
		 mWebView = (WebView) findViewById(R.id.web);	
		 // JavaScript is on and caching is off, so the page is fetched again on each load.
		 mWebView.getSettings().setJavaScriptEnabled(true); 
		 mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		 mWebView.loadUrl(FenvoVelApplication.infoUser.Url); 
		 // The null check in onPageStarted keeps repeated starts from opening a second dialog;
		 // onPageFinished dismisses the dialog and resets the field to null so the next load shows
		 // a new one.
		 mWebView.setWebViewClient(new WebViewClient(){
				 @Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					 if(progress!=null){
						 progress.dismiss();
						 progress=null;
					}
				}
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					if(progress==null)
					    progress=ProgressDialog.show(MainActivity.this, "", getString(R.string.pageLoad), true,true);
				}
			 });		  
	 }
	//获取需要监控的设备
	 public GroupCamObject getDevice(){
		 //先在缓存中找保存的序列号对应的在线设备，找不到则取第一个在线设备
		for(GroupCamObject part:FenvoVelApplication.groupCam){
			   // Example: for cameras [X offline, Y online, Z online with the saved serial], this
			   // loop returns Z; if Z were offline, the next loop returns Y; if none is online,
			   // the result is null and the buttons show the notDevice toast.
			   if(getSer().equals(part.camera.DeviceSerialNO)&& part.camera.IsOnline)
			    	 return part;
		 }
		 for(GroupCamObject part:FenvoVelApplication.groupCam){
			   if(part.camera.IsOnline)
		             return part;		  
		 }
		 return null;
	 }
	 
	 /**
	  * True only when this package owns the top task and the keyguard is not restricting input;
	  * AppExit treats false as the app having left the foreground.
	  */
	 public boolean AppState(){
			if(isApplicationBrought()&&(!mKeyguardManager.inKeyguardRestrictedInputMode()))
				return true;
			return false;
			
		}
		/**
		 * Reads the key "devieSer" from the private preferences file of the same name, with "0"
		 * when the key is missing.
		 */
		public String getSer(){
			SharedPreferences share = this.getSharedPreferences("devieSer",
					Activity.MODE_PRIVATE);
			if (share != null) {
				return share.getString("devieSer","0");
			} else
				return "0";
		}
		/**
		 * Looks only at the single most recent task. An empty task list counts as being in the
		 * foreground and returns true.
		 */
		public boolean isApplicationBrought() {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<RunningTaskInfo> list = am.getRunningTasks(1);
			if (!list.isEmpty()) {
				ComponentName cn = list.get(0).topActivity;
				if (!cn.getPackageName().equals(getPackageName())) {
					return false;
				}
			}
			return true;
		}
		 /**
		  * Destroys the SDK user and stops the polling thread. Unless backUser is set, it also
		  * finishes the SDK and ends the process with System.exit(0). In every case backUser ends
		  * up false.
		  */
		 public  void ExitCache(){
			System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmdestory\ufffd\u0536\ufffd\ufffd\ufffd");
			if (FenvoVelApplication.mUser != null)
					FenvoVelApplication.mUser.destroy();
			System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm destory2");
			exit = true;
			System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk5555");
			if(!FenvoVelApplication.backUser){
				MobClientSDK.MobClientSDKFinish();
				 FenvoVelApplication.backUser=false;
				 System.exit(0);       	   
			}
			 FenvoVelApplication.backUser=false;			
		}
		
		
		/**
		 * Repeats ExitCache's teardown steps after the platform teardown has run.
		 */
		@Override
		public void onDestroy(){
			super.onDestroy();
			System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmdestory1\u03f5\u0373");
			if (FenvoVelApplication.mUser != null)
					FenvoVelApplication.mUser.destroy();
			System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmmmmmm destory2");
			exit = true;
			System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkk5555");
			if(!FenvoVelApplication.backUser){
				MobClientSDK.MobClientSDKFinish();
				 FenvoVelApplication.backUser=false;
				 System.exit(0);       	   
			}
			 FenvoVelApplication.backUser=false;
		}
		
		/**
		 * Checks AppState every 1000 ms. The first time the result is false, it sets exit itself
		 * and posts a single 404, so each thread sends the shutdown message at most once.
		 */
		private class AppExit extends  Thread{
		      @Override
			   public void run() {
		 		      		   
		   			while(!exit){
		   				try {
		   					sleep(1000);	   					
		   					if(!AppState()){			
		   						exit=true;//程序推到后台则退出线程
		   						Message mes=new Message();
		   						mes.what=404;
		   						hand.sendMessage(mes);
		   					}	   					
		   				} catch (InterruptedException e) {
		   					// An interrupt only prints the trace; the loop keeps running until
		   					// exit becomes true.
		   					e.printStackTrace();
		   				}	   				
		   			}
		   			
		 	    }   
		  }
		 /**
		  * The back key is consumed (the method returns true) and the user is asked to confirm.
		  * The OK button resets audioMode and backUser and finishes all activities. All other keys
		  * get the default handling.
		  */
		 @Override
			public boolean onKeyDown(int keyCode, KeyEvent event){
				boolean isKey=true;
				if(keyCode==KeyEvent.KEYCODE_BACK){
					AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
					mDialog.setTitle(R.string.exit);
					mDialog.setMessage(getString(R.string.exitAlert));
					mDialog.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									FenvoVelApplication.audioMode = false;
									FenvoVelApplication.backUser=false;
									com.vallavel.App.data.AppActivityManager.getAppManager().finishAllActivity();
									FenvoVelApplication.isClosed = true;
								}
							});
					mDialog.setNegativeButton(getString(R.string.cancel), null);
					mDialog.show();
				}else{
					isKey=super.onKeyDown(keyCode, event);
				}
				return isKey;		
			}
			  /**
			   * Loads every requested URL in the same view and returns true to show it has handled
			   * the load.
			   */
			  class webViewClient extends WebViewClient{
		    	  @Override
			       public boolean shouldOverrideUrlLoading(WebView view,String url){			    
			    	  view.loadUrl(url);
			    	  return true;
			      }
		  }
		  
	@Override
	protected void onResume(){
		// Registers the sink again each time the screen returns, so callbacks reach this activity
		// after another screen. With an empty camera list it calls the user's OnNewListInfo and
		// keeps the list cache, which the code 0 branch reads.
		FenvoVelApplication.mUser.SetSink(this);	    	
		 if(FenvoVelApplication.groupCam.size()==0){
			 FenvoVelApplication.mUser.OnNewListInfo(FenvoVelApplication.mUser);
		       cache=FenvoVelApplication.mUser.GetListCache();
		  }  		  	
				super.onResume();	
	}

	@Override
	public int OnConnect(IMobUser user) {
		// Clearing the flag lets a push after a reconnect open the video screen again.
		pushVideoOpened=false;
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy1");
		Message mes=new Message();
		mes.what=2;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnAuthenticate(IMobUser user, InfoUser info) {
		// Advances the progress text to its second stage through code 3.
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy2");
		Message mes=new Message();
		mes.what=3;
		hand.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnNewListInfo(IMobUser user) {
		// Only posts code 0; the list itself is read from the cache on the UI thread.
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3------");
		Message mes=new Message();
		mes.what=0;
		hand.sendMessage(mes);
		
		return 0;
	}

	@Override
	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> list) {
		// The list, group and status callbacks only log; groupCam is rebuilt from the cache after
		// OnNewListInfo instead.
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy4");
		return 0;
	}

	@Override
	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> list) {
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy5");
		return 0;
	}

	@Override
	public int OnDeviceStatusList(IMobUser user, ArrayList<InfoDeviceStatus> list) {
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy6");
		return 0;
	}

	/**
	 * This and the other device and user callbacks that follow do nothing and return 0.
	 */
	@Override
	public int OnAddDevice(IMobUser user, int reason, String deviceid) {
		return 0;
	}

	@Override
	public int OnDelDevice(IMobUser user, int reason) {
		return 0;
	}

	@Override
	public int OnSetDeviceName(IMobUser user, int reason) {
		return 0;
	}

	@Override
	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> list) {
		return 0;
	}

	@Override
	public int OnAddDeviceUser(IMobUser user, int reason, int userid) {
		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy8");
		return 0;
	}

	@Override
	public int OnUserError(IMobUser user, int nErrNo) {
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy9");
		// obtainMessage stores nErrNo, boxed, in obj for the handler's ERROR branch.
		hand.sendMessage(hand.obtainMessage(MessageState.ERROR,nErrNo));
		return 0;
	}

	@Override
	public int OnSdkTunnel(IMobUser user, int DeviceID, byte[] data) {
		return 0;
	}

	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		System.out.println("mmmmmmmmmmmmmmmmmmmmmmmmmmmm alarm");
		// Keeps the list for the dialog and appends each device as a WarnDevice to the shared
		// warnDevice list, so entries build up across alarms.
		warnlist=list;
		for(InfoDevice alarmDevice:list){
			 FenvoVelApplication.warnDevice.add(new  WarnDevice(alarmDevice));
		}
		Message mes=new Message();
		mes.what=1;
		hand.sendMessage(mes);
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
	public int OnAddDeviceUser2(IMobUser user, int i) {
		return 0;
	}

	@Override
	public int OnLoginOtherPlace(IMobUser user, int logintype, String time) {
		System.out.println("bbbbbbbbbbbbbbbbbbbbbb\ufffd\ufffd\ufffd\u037b\u0635\ufffd   "+time);
		// time+"" turns a null time into the string "null" before code OTHER_LOGIN shows it in the
		// dialog.
		this.time=time+"";
		Message mes=new Message();
		mes.what=MessageState.OTHER_LOGIN;
		hand.sendMessage(mes);
		
		return 0;
	}

}
