/*
 * Shows a splash image, registers the two push services and moves to Login once the splash
 * animation ends. The animation does not start by itself: onResume asks NetworkAlert for a
 * data-usage confirmation, and only a confirming answer starts it, while a refusal finishes this
 * Activity. At animation end a stored version string is compared with the package versionCode. On
 * a change, the cached deviceList folder is deleted before the SDK is set up and Login is started.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.LibUIInterface;
import com.melsatra.MobileClientLib.MobClientSDK;
import com.melsatra.Push.PushShow;
import com.melsatra.Push.RegisterBaiduPush;
import com.vallavel.App.data.NetworkAlert;
import com.igexin.sdk.PushManager;

import java.io.File;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity implements Animation.AnimationListener,
		NetworkAlert.NetworkAlertCallback {

	private ImageView welcomeView = null;
	private Animation welcomeAnim = null;
	private String xmlPath=Environment.getExternalStorageDirectory().getAbsolutePath() +"/deviceList/";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		Intent intent=this.getIntent();//个推push
		Bundle bundle=intent.getExtras();//个推push
		// Any extras mark a launch from a push notification, so PushShow.warnPlay is set and the
		// device ID is read from "iswarn"; a launch without extras clears the flag.
		if (bundle!=null)
		{
			PushShow.warnPlay=true;
			PushShow.pushDeviceID=bundle.getString("iswarn");
		}
		else
		{
			PushShow.warnPlay=false;		
		}

		PushManager.getInstance().initialize(this.getApplicationContext());//个推push
		

		RegisterBaiduPush.registerPush(WelcomeActivity.this);//百度云推送启动
		
		welcomeView = (ImageView) findViewById(R.id.welcome);
		welcomeAnim = AnimationUtils.loadAnimation(this, R.anim.welcome_anim);
		// Fill-after keeps the animation's final frame on screen until Login replaces this
		// Activity.
		welcomeAnim.setFillEnabled(true);
		welcomeAnim.setFillAfter(true);
		welcomeAnim.setAnimationListener(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		NetworkAlert.DataflowAlert(WelcomeActivity.this,
				WelcomeActivity.this);
	}
	@Override
	public void onAnimationStart(Animation animation) {

	}
	public String getVersionCode(Context ctx) {
	    // Falls back to "0" when the package lookup fails, which then counts as a version change
	    // if a different value is stored.
	    String versionCode = "0";
	    try {
	        PackageInfo pi = ctx.getPackageManager().getPackageInfo(
	                ctx.getPackageName(), 0);
	        versionCode = pi.versionCode + "";
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionCode;
	}
	
	/**
	 * Deletes depth first, children before their folder, e.g. dir/a, then dir/b/c, dir/b and
	 * finally dir. Stops at the first failure and returns false; a folder whose listing comes back
	 * null also gives false, and a missing path reaches delete() and returns false.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children == null) {
				return false;
			}
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
		SharedPreferences share = getSharedPreferences("APKVersion", MODE_PRIVATE);
		// The default "" makes a first run count as a version change, so the folder is cleared
		// once and the current version stored.
		if(share == null || !share.getString("APKVersion", "").equals(getVersionCode(WelcomeActivity.this)))
		{
			 deleteDir(new File(xmlPath));
			 // The same preferences file and key are read above, so the next launch with an
			 // unchanged versionCode skips the deletion.
			 SharedPreferences settings = getSharedPreferences("APKVersion", MODE_PRIVATE);
			    SharedPreferences.Editor editor = settings.edit();
			    editor.putString("APKVersion", getVersionCode(WelcomeActivity.this));
			    editor.commit();
		}
		
		MobClientSDK.initSo();
		new LibUIInterface();
		MobClientSDK.MobClientSDKInit("www.server.example", 7);
		startActivity(new Intent(WelcomeActivity.this, Login.class));
		this.finish();	
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onNetworkAlert(boolean confirm) {
		if (confirm) {
			welcomeView.startAnimation(welcomeAnim);
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so key presses, back included, get no default
		// Activity handling while the splash shows.
		return false;
	}

}
