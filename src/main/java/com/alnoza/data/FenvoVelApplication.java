/*
 * Application subclass that publishes itself through myApplication and acts as shared state for
 * the app: static fields that any code can read or assign, plus instance caches reached through
 * the application object. A camera choice is stored together with its DeviceType, device lists are
 * cached per type for platform and online, and a full device list is kept apart. Setters copy list
 * elements in, while getters hand back the internal lists.
 */
package com.alnoza.data;

import android.app.Application;

import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoPush;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.Tools.Enum.DeviceType;
import com.melsatra.Tools.Enum.PlayType;

import java.util.ArrayList;

public class FenvoVelApplication extends Application{
	public static com.melsatra.Tools.Enum.DeviceType platform;
	/**
	 * Set in onCreate, so it is null until the Application has been created.
	 */
	public static FenvoVelApplication myApplication=null;
	public static boolean audioMode = false;
	/**
	 * These static fields are plain and unsynchronized, so every thread shares one value and any
	 * code can replace it at any time.
	 */
	public static ArrayList<InfoDevice> louyuDevice = new ArrayList<InfoDevice>();
	public static ArrayList<WarnDevice> warnDevice = new ArrayList<WarnDevice>();
	public static String phoneNumber = "";
	public static IMobUser mUser=null;
	public static InfoUser infoUser=null;
	public static InfoPush gettuiInfoPush = null;
	public static InfoPush baiduInfoPush = null;
	public static boolean isDirect = false;
	public static boolean frontPush = false;
	public static boolean isClosed = false;
	public static boolean isVideoV = true;
	public static String userId="";
	public static String channelId = "";
	public static PlayType play_type=PlayType.PLATFORM;
	public static ArrayList<GroupCamObject> groupCam = new ArrayList<GroupCamObject>();
	public static boolean backUser=false;
	public static boolean islogin=true;
	public static String userName="";
	public static String deviceSerialNO="";
	public static IMobUser currentUser = null;	
	
	private  ArrayList<GroupCamObject> cachedPlatform = new ArrayList<GroupCamObject>();
    private  ArrayList<GroupCamObject> cachedOnline = new ArrayList<GroupCamObject>();
    private ArrayList<GroupCamObject> allDeviceList = new ArrayList<GroupCamObject>();
	
	private GroupCamObject cachedCamera = null;
	/**
	 * Defaults to platform, so getCameraType returns platform until cacheSelectCamera is first
	 * called.
	 */
	private DeviceType selectedType = DeviceType.platform;
	private GroupCamObject selectedCamera = null;
	
	private boolean cachedIgnore = false;
	
	@Override
	public void onCreate() {
		myApplication=this;
		System.out.println("vvvvvvvvvvvvvvvvvvv1");
		super.onCreate();
	}
	
	public DeviceType getCameraType()
	{
		return selectedType;
	}
	
	public void cacheSelectCamera(GroupCamObject cam,DeviceType type)
	{
		selectedType = type;
		selectedCamera = cam;
	}
	
	
	public GroupCamObject getCamera()
	{
		return cachedCamera;
	}
	
	public GroupCamObject getSelectCamera()
	{
		return selectedCamera;
	}
	
	public void cacheCamera(GroupCamObject cam)
	{
		cachedCamera = cam;
	}
	
	public void setinitList(ArrayList<GroupCamObject> list){
		// Clearing and then copying keeps a separate element list, so later changes to the
		// argument list do not show here, though the GroupCamObject elements themselves are
		// shared.
		allDeviceList.clear();
		allDeviceList.addAll(list);
	}
	
	public ArrayList<GroupCamObject> getinitList(){
		return allDeviceList;
	}
	/**
	 * Empties only the platform and online caches; the full list, the cached camera and the
	 * selection stay as they are.
	 */
	public void cleanGroCam(){
		cachedPlatform.clear();
		cachedOnline.clear();
	}
	
	//缓存设备
	public void setGroCam(ArrayList<GroupCamObject> list , DeviceType tag )
    {
           // Any tag other than platform or online is ignored, leaving both caches unchanged.
           switch (tag) {
           case platform:
                  if(!cachedPlatform.isEmpty())
                     cachedPlatform.clear();
                  cachedPlatform.addAll(list);
                  break;
           case online:
                  if(!cachedOnline.isEmpty())
                     cachedOnline.clear();
                  cachedOnline.addAll(list);
                  break;
           default:
                  break;
           }

    }
	 /**
     * 获取缓存的设备信息
     * @param tag 获取哪种设备的缓存信息
     * @return
     */
    public ArrayList<GroupCamObject> getGroCam(DeviceType tag)
    {
           // Returns the cache object itself rather than a copy, so edits by the caller change the
           // cache; any other tag returns null.
           ArrayList<GroupCamObject> groupcamList = null;

           switch (tag) {
           case platform:
                  groupcamList = cachedPlatform;
                  break;
           case online:
                  groupcamList = cachedOnline;
                  break;
           default:
                  break;
           }
           return groupcamList;
    }
    
    //设置是否忽略流量费提示
    public void ignoreflowfee(boolean ignore){
    	cachedIgnore = ignore;
    }
    
    public boolean getIgnoreflowfee(){
    	return cachedIgnore;
    }
}
