/*
 * Groups the callback interfaces the native client calls back into, one per wrapper: user, setup,
 * register and view. Each method receives the wrapper instance the event came from, so one sink
 * can serve several instances. IMobRegister and IMobView implement their own sink and forward to
 * the one passed in. Results and errors arrive as int codes or as filled Info objects.
 */
package com.melsatra.MobileClientLib;

import java.util.ArrayList;

public class MobClientSink {

	/**
	 * Account-level events: login progress, device and group lists, alarms and their end, adding,
	 * deleting, naming and sharing devices, push setup, download URLs, errors, and a login on
	 * another client with its time.
	 */
	public interface IMobUserSink {
		public int OnConnect(IMobUser mobUser);
		public int OnAuthenticate(IMobUser mobUser, InfoUser tUserInfo);
		public int OnAlarm(IMobUser mobUser, java.util.ArrayList<InfoDevice> tDevices);
		public int OnStopAlarm(IMobUser mobUser, java.util.ArrayList<InfoDevice> tDevices);
		public int OnDeviceList(IMobUser mobUser, java.util.ArrayList<InfoDevice> tDevices);
		public int OnGroupList(IMobUser mobUser, java.util.ArrayList<InfoGroup> tGroups);
		public int OnNewListInfo(IMobUser mobUser);
		public int OnDeviceStatusList(IMobUser mobUser, ArrayList<InfoDeviceStatus> tDeviceStatusList);
		public int OnAddDevice(IMobUser mobUser, int nAddResult, String pstrOwnerName);
		public int OnSdkTunnel(IMobUser mobUser, int nType, byte[] pchData);
		public int OnDelDevice(IMobUser mobUser, int nDeleteResult);
		public int OnSetDeviceName(IMobUser mobUser, int nSetResult);
		public int OnGetDeviceUserInfo(IMobUser mobUser, ArrayList<InfoUser> tUsers);
		public int OnAddDeviceUser(IMobUser mobUser, int nResult, int dwUserID);
		public int OnAddDeviceUser2(IMobUser mobUser, int nResult);
		public int OnSetPushInfo(IMobUser mobUser);
		public int OnUserError(IMobUser mobUser, int nErrNo);
		public int OnLoginOtherPlace(IMobUser mobUser, int nDeviceType, String pstrLoginTime);
		public int OnGetDownloadUrls(IMobUser mobUser, int nResult, ArrayList<InfoDownloadUrl> tDownloadUrls);
	}

	/**
	 * Answers to device setup requests: picture quality and colour settings, audio volumes, day,
	 * hour and minute info, the Wi-Fi list and Wi-Fi or AP settings, device info, and errors.
	 */
	public interface IMobSetupSink {
		public int OnGetQuality(IMobSetup mobSetup, int nChannel, int nQualityType);
		public int OnGetBCHS(IMobSetup mobSetup, int nBrightness, int nContrast, int nHue, int nSaturation);
		public int OnGetAudioQuality(IMobSetup mobSetup, short wMicVolume, short wSpkVolume);
		public int OnGetDayInfo(IMobSetup mobSetup, ArrayList<Integer> tDays);
		public int OnGetHourInfo(IMobSetup mobSetup, int dwDay, ArrayList<Byte> tHours);
		public int OnGetMinuteInfo(IMobSetup mobSetup, int dwDay, int nHour, ArrayList<Byte> tMinutes);
		public int OnSetupError(IMobSetup mobSetup, int nErrNo);
		public int OnWifiList(IMobSetup mobSetup, ArrayList<InfoWifi> tWifiList);
		public int OnSetPlatformWifi(IMobSetup mobSetup, int nSetResult);
		public int OnForgetPlatformWifi(IMobSetup mobSetup, int nSetResult);
		public int OnSetAP(IMobSetup mobSetup, int nSetResult);
		public int OnDeviceInfo(IMobSetup mobSetup, InfoDevice tDeviceInfo);
	}

	/**
	 * One answer for each IMobRegister request (QueryUser, SmsAuth, SetSecret), plus an error
	 * callback. Each one carries an int code.
	 */
	public interface IMobRegisterSink {
		public int OnQueryUser(IMobRegister mobRegister, int nReason);
		public int OnSmsAuth(IMobRegister mobRegister, int nReason);
		public int OnSetSecret(IMobRegister mobRegister, int nReason);
		public int OnRegisterError(IMobRegister mobRegister, int nErrNo);
	}

	/**
	 * Events of one IMobView: connection and authentication results, video and audio frames,
	 * traffic speeds, playback end, and view and play errors.
	 */
	public interface IMobViewSink {
		public int OnConnectInfo(IMobView mobView, InfoDeviceConnect tCameraConnect, InfoDeviceConnect tRelayConnect);
		public int OnConnect(IMobView mobView, int nErrCode, InfoDevConnectSucc tConnectSucc);
		public int OnAuthenticate(IMobView mobView, int nResult);
		public int OnVideoData(IMobView mobView, InfoMediaData tMediaData);
		public int OnAudioData(IMobView mobView, InfoMediaData tMediaData);
		public int OnPlaybackFinished(IMobView mobView);
		public int OnViewError(IMobView mobView, int nErrNo);
		public int OnTrafficStatistics(IMobView mobView, float fUpSpeed, float fDownSpeed);
		public int OnPlayError(IMobView mobView, int nReason, String pstrUserName);
	}
}
