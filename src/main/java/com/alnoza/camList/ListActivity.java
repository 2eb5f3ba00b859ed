/*
 * Shows the user's device list, opens live video for a chosen online camera, and serves as the
 * client library's user sink. Library callbacks store data in fields and post a message to a
 * main-thread Handler, which either rebuilds the list from the list cache, shows the alarm dialog,
 * or warns of a login elsewhere. onResume registers the sink before fetching the cache; the
 * handler reads that cache later on the main thread, after onResume has finished. Device lists and
 * alarms are shared through static fields of FenvoVelApplication.
 */
package com.alnoza.camList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.melsatra.Push.PushShow;
import com.melsatra.Tools.WarnDialog;
import com.melsatra.adapter.BigListAdapter;
import com.vallavel.App.data.AppActivityManager;
import com.alnoza.Activity.AddDevice;
import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;

import java.util.ArrayList;

/**
 * Device list screen; opens the video view for an online camera and reacts to user sink events.
 */
public class ListActivity extends Activity implements MobClientSink.IMobUserSink {
    private BigListAdapter bigListAdapter = null;
    ListView biglistview = null;
    LinearLayout back = null;
    public FenvoVelApplication app = null;
    /**
     * Assigned in each onResume and read only by the handler when it rebuilds the list.
     */
    IMobListCache cache = null;
    TextView add = null;
    /**
     * Written by OnLoginOtherPlace and handed to the other-login dialog by the handler.
     */
    private String time = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        AppActivityManager.getAppManager().addActivity(this);
        app = (FenvoVelApplication) getApplication();
        biglistview = (ListView) findViewById(R.id.biglistview);
        back = (LinearLayout) findViewById(R.id.backBtn);
        add = (TextView) findViewById(R.id.add);
        bigListAdapter = new BigListAdapter(this);
        biglistview.setAdapter(bigListAdapter);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppActivityManager.getAppManager().finishActivity(ListActivity.this);
            }


        });
        biglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                GroupCamObject groupCamObject = bigListAdapter.getItem(position);
                // Offline cameras are rejected with a toast, so only online cameras reach the
                // video screen.
                if (!groupCamObject.camera.IsOnline) {
                    Toast.makeText(ListActivity.this, getString(R.string.PLEASE_SELECT_ONLINE_CAMERA), Toast.LENGTH_LONG).show();
                    return;
                }
                // Clears the warning-play and audio-only flags and marks playback as needed before
                // VideoViewActivity is launched.
                PushShow.warnPlay = false;
                FenvoVelApplication.audioMode = false;
                VideoViewActivity.setNeededToPlay(true);
                startActivity(new Intent(ListActivity.this, VideoViewActivity.class));
                // startActivity only queues the launch, so the camera cached here is in place
                // before VideoViewActivity's onCreate runs on this same thread.
                FenvoVelApplication app = (FenvoVelApplication) getApplication();
                app.cacheCamera(groupCamObject);
                app.cacheSelectCamera(groupCamObject, com.melsatra.Tools.Enum.DeviceType.platform);

            }
        });
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListActivity.this,AddDevice.class));
                // Finishes this list after launching AddDevice, so leaving AddDevice does not come
                // back to this instance.
                AppActivityManager.getAppManager().finishActivity(ListActivity.this);
            }
        });
    }
    /**
     * Created on the main thread, so every branch runs there; each callback posts a message here
     * instead of touching views itself.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 0 shows the alarm dialog for the list stored by the latest OnAlarm.
            if (msg.what == 0) {
                WarnDialog.applicationBroughtWarn(ListActivity.this, ListActivity.this, warnlist, true);
            }
            if(msg.what==1){
                // Replaces groupCam with one GroupCamObject per device, each created with 0; for
                // example, three devices in the cache give three list rows.
                FenvoVelApplication.louyuDevice = cache.GetDeviceList(IMobListCache.ListType_All, 0, false);
                FenvoVelApplication.groupCam.clear();
                for (InfoDevice device : FenvoVelApplication.louyuDevice) {
                    FenvoVelApplication.groupCam.add(new GroupCamObject(device, 0));
                }
                app.setinitList(FenvoVelApplication.groupCam);			//对初始LISTView数据进行赋值
                // The adapter is fed from the application's init list set on the line above, then
                // redrawn.
                bigListAdapter.setData(((FenvoVelApplication) getApplication()).getinitList());
                bigListAdapter.notifyDataSetChanged();
            }
            if(msg.what==MessageState.OTHER_LOGIN){
                WarnDialog.OtherLogin(ListActivity.this, time);
            }
        }


    };
    @Override
    protected void onResume() {
        super.onResume();
        // Routes all later library callbacks to this activity; the cache is fetched only after
        // this call.
        FenvoVelApplication.mUser.SetSink(this);
        FenvoVelApplication.mUser.OnNewListInfo(FenvoVelApplication.mUser);
        cache = FenvoVelApplication.mUser.GetListCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and the activity is finished through the app-wide manager rather than
        // by the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppActivityManager.getAppManager().finishActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Like most callbacks below, this one only returns 0 and does nothing.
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
        System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
        Message mes = new Message();
        mes.what = 1;
        handler.sendMessage(mes);
        return 0;
    }
    private ArrayList<InfoDevice> warnlist = null;
    @Override
    public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
        warnlist = list;
        for (InfoDevice alarmDevice : list) {
            FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
        }
        System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
        Message mes = new Message();
        mes.what = 0;
        handler.sendMessage(mes);
        return 0;
    }


    /**
     * The device list is not read from this callback; the handler rebuilds it from the cache on
     * OnNewListInfo.
     */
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
    public int OnUserError(IMobUser user, int nErrNo) {

        return 0;
    }


    @Override
    public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String tTime) {
        // Builds a string from tTime; a null tTime becomes the four-character string "null" rather
        // than null.
        time = new StringBuilder().append(tTime).toString();
        Message mes = new Message();
        mes.what = MessageState.OTHER_LOGIN;
        handler.sendMessage(mes);
        return 0;
    }


    /**
     * Returns 0 without removing anything from warnDevice.
     */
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
     * Tunnel data is ignored here.
     */
    @Override
    public int OnSdkTunnel(IMobUser user, int deviceid, byte[] data) {

        return 0;
    }
}
