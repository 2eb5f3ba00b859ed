/*
 * Wraps one native setup object tied to an IMobView, covering live and recorded playback, image,
 * audio, device and Wi-Fi settings. The constructor creates the native object from the view's
 * mHandle and keeps the returned int handle. Every public command passes that handle to its native
 * counterpart and returns the native int result unchanged. The IMobSetupSink methods, which this
 * class implements, only relay each event to the sink stored in m_mobSetupSink, answering -1 when
 * none is set. destroy releases the native object once and zeroes the handle.
 */
package com.melsatra.MobileClientLib;

import java.util.ArrayList;

public class IMobSetup implements MobClientSink.IMobSetupSink {

	private native int nativeCreateSetup(int nHandle);
	private native int nativeDestroySetup(int nHandle);
	private native int nativeRealtimePlay(int nHandle, int nChannel);
	private native int nativeGetQuality(int nHandle, int nChannel);
	private native int nativeSetQuality(int nHandle, int nChannel, int nQualityType);
	private native int nativeGetBCHS(int nHandle);
	private native int nativeSetBCHS(int nHandle, int nBrightness, int nContrast, int nHue, int nSaturation);
	private native int nativeGetAudioQuality(int nHandle);
	private native int nativeSetAudioQuality(int nHandle, short wMicVolume, short wSpkVolume);
	private native int nativeSystemCommand(int nHandle, short wCommandType, int dwState);
	private native int nativeSetPassword(int nHandle, String pstrOldPassword, String pstrNewPassword);
	private native int nativeSetDeviceName(int nHandle, String pstrDeviceName);
	private native int nativeDOControl(int nHandle);
	private native int nativeGetDayInfo(int nHandle);
	private native int nativeGetHourInfo(int nHandle, int dwDay);
	private native int nativeGetMinuteInfo(int nHandle, int dwDay, int nHour);
	private native int nativePlaybackPlay(int nHandle, int dwPlayStartSec);
	private native int nativePause(int nHandle);
	private native int nativeSeek(int nHandle, int dwPlayStartSec);
	private native int nativeResume(int nHandle);
	private native int nativePlayMotion(int nHandle, int nOn);
	private native int nativePlaySpeed(int nHandle, byte nSpeed);
	private native int nativeStop(int nHandle, int nChannel);
	private native int nativeGetWifiList(int nHandle);
	
	private native int nativeSetPlatformWifi(int nHandle, String pstrSSID, String pstrEncryption, String  pstrPassword, String pstrKey);
	private native int nativeForgetPlatformWifi(int nHandle, String pstrSSID, String pstrEncryption, String  pstrPassword);
	private native int nativeSetDeviceAP(int nHandle, String pstrSSID, String pstrPassword);
	private native int nativeGetDeviceInfo(int nHandle);
	
	
	/**
	 * mobView must be non-null, since its mHandle is read here. mobSetupSink may be null, in which
	 * case every relayed event returns -1 until SetSink supplies one.
	 */
	public IMobSetup(IMobView mobView, MobClientSink.IMobSetupSink mobSetupSink) {
		m_mobView = mobView;
		m_mobSetupSink = mobSetupSink;

		// The field initializer that sets m_nHandle to 0 runs before this constructor body, so it
		// does not overwrite the created handle.
		m_nHandle = nativeCreateSetup(m_mobView.mHandle);
	}

	/**
	 * Runs destroy when the object is collected, so a setup that was never destroyed explicitly
	 * still releases its native object. The zero check in destroy stops a second release after an
	 * explicit call.
	 */
	protected void finalize() {
		destroy();
	}
	
	public void destroy() {
		// A zero handle marks a setup with no native object. Zeroing after release makes repeated
		// calls do nothing.
		if (m_nHandle != 0) {
			nativeDestroySetup(m_nHandle);
			m_nHandle = 0;
		}
	}

	/**
	 * Unlike IMobUser.SetSink, this accepts null, which turns every relayed event into a -1
	 * return.
	 */
	public void SetSink(MobClientSink.IMobSetupSink mobSetupSink) {m_mobSetupSink = mobSetupSink;}

	/**
	 * All commands below only forward the current handle and their arguments. After destroy, they
	 * pass a handle of 0.
	 */
	public int RealtimePlay(int nChannel) {return nativeRealtimePlay(m_nHandle, nChannel);}
	public int GetQuality(int nChannel) {return nativeGetQuality(m_nHandle, nChannel);}
	public int SetQuality(int nChannel, int nQualityType) {return nativeSetQuality(m_nHandle, nChannel, nQualityType);}
	
	public int GetBCHS() {return nativeGetBCHS(m_nHandle);}
	public int SetBCHS(int nBrightness, int nContrast, int nHue, int nSaturation)  {return nativeSetBCHS(m_nHandle, nBrightness, nContrast, nHue, nSaturation);}

	public int GetAudioQuality() {return nativeGetAudioQuality(m_nHandle);}
	public int SetAudioQuality(short wMicVolume, short wSpkVolume) {return nativeSetAudioQuality(m_nHandle, wMicVolume, wSpkVolume);}
	public int SystemCommand(short wCommandType, int dwState) {return nativeSystemCommand(m_nHandle, wCommandType, dwState);}
	public int SetPassword(String pstrOldPassword, String pstrNewPassword)  {return nativeSetPassword(m_nHandle, pstrOldPassword, pstrNewPassword);}
	public int SetDeviceName(String pstrDeviceName)  {return nativeSetDeviceName(m_nHandle, pstrDeviceName);}
	public int DOControl() {return nativeDOControl(m_nHandle);}
	
	/**
	 * Recorded-footage queries narrow from day to hour to minute: GetHourInfo takes a day, and
	 * GetMinuteInfo takes a day and an hour. The sink has OnGetDayInfo, OnGetHourInfo and
	 * OnGetMinuteInfo events that carry the same day and hour arguments.
	 */
	public int GetDayInfo() {return nativeGetDayInfo(m_nHandle);}
	public int GetHourInfo(int dwDay) {return nativeGetHourInfo(m_nHandle, dwDay);}
	public int GetMinuteInfo(int dwDay, int nHour) {return nativeGetMinuteInfo(m_nHandle, dwDay, nHour);}
	/**
	 * PlaybackPlay and Seek both take a start position in seconds. Pause, Resume, PlayMotion and
	 * PlaySpeed act on the handle without a channel, while Stop takes one.
	 */
	public int PlaybackPlay(int dwPlayStartSec) {return nativePlaybackPlay(m_nHandle, dwPlayStartSec);}
	public int Pause() {return nativePause(m_nHandle);}
	public int Seek(int dwPlayStartSec) {return nativeSeek(m_nHandle, dwPlayStartSec);}
	public int Resume() {return nativeResume(m_nHandle);}
	public int PlayMotion(int nOn) {return nativePlayMotion(m_nHandle, nOn);}
	/**
	 * Takes a byte, so callers holding an int speed must cast it before calling.
	 */
	public int PlaySpeed(byte nSpeed){return nativePlaySpeed(m_nHandle, nSpeed);}
	public int Stop(int nChannel) {return nativeStop(m_nHandle, nChannel);}

	/**
	 * The int returned here is only the native status. The sink's OnWifiList event is the one that
	 * carries an ArrayList<InfoWifi>.
	 */
	public int GetWifiList(){return nativeGetWifiList(m_nHandle);}
	public int SetPlatformWifi(String pstrSSID, String pstrEncryption, String  pstrPassword, String pstrKey) {return nativeSetPlatformWifi(m_nHandle, pstrSSID, pstrEncryption, pstrPassword, pstrKey);}
	public int ForgetPlatformWifi(String pstrSSID, String pstrEncryption, String  pstrPassword){return nativeForgetPlatformWifi(m_nHandle, pstrSSID, pstrEncryption, pstrPassword);}
	public int SetDeviceAP(String pstrSSID, String pstrPassword) {return nativeSetDeviceAP(m_nHandle, pstrSSID, pstrPassword);}
	public int GetDeviceInfo(){ return nativeGetDeviceInfo(m_nHandle);}
	
	// IMobSetupSink
	@Override
	public int OnGetQuality(IMobSetup mobSetup, int nChannel, int nQualityType) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnGetQuality(mobSetup, nChannel, nQualityType);}

	/**
	 * Each relay below hands the event to m_mobSetupSink unchanged and returns its answer, or -1
	 * when no sink is set. The mobSetup argument is passed through as received, not replaced with
	 * this.
	 */
	@Override
	public int OnGetBCHS(IMobSetup mobSetup, int nBrightness, int nContrast, int nHue, int nSaturation) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnGetBCHS(mobSetup, nBrightness, nContrast, nHue, nSaturation);}

	@Override
	public int OnGetAudioQuality(IMobSetup mobSetup, short wMicVolume, short wSpkVolume) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnGetAudioQuality(mobSetup, wMicVolume, wSpkVolume);}

	@Override
	public int OnGetDayInfo(IMobSetup mobSetup, ArrayList<Integer> tDays) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnGetDayInfo(mobSetup, tDays);}

	@Override
	public int OnGetHourInfo(IMobSetup mobSetup, int dwDay, ArrayList<Byte> tHours) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnGetHourInfo(mobSetup, dwDay, tHours);}

	@Override
	public int OnGetMinuteInfo(IMobSetup mobSetup, int dwDay, int nHour, ArrayList<Byte> tMinutes) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnGetMinuteInfo(mobSetup, dwDay, nHour, tMinutes);}

	@Override
	public int OnSetupError(IMobSetup mobSetup, int nErrNo) {return m_mobSetupSink == null ? -1 :  m_mobSetupSink.OnSetupError(mobSetup, nErrNo);}

	/**
	 * The list reference is passed on as given, so the receiving sink sees the same ArrayList
	 * instance.
	 */
	@Override
	public int OnWifiList(IMobSetup mobSetup, ArrayList<InfoWifi> tWifiList) {return m_mobSetupSink == null ? -1 : m_mobSetupSink.OnWifiList(mobSetup, tWifiList);}

	@Override
	public int OnSetPlatformWifi(IMobSetup mobSetup, int nSetResult) {return m_mobSetupSink == null ? -1 : m_mobSetupSink.OnSetPlatformWifi(mobSetup, nSetResult);}

	@Override
	public int OnForgetPlatformWifi(IMobSetup mobSetup, int nSetResult) {return m_mobSetupSink == null ? -1 : m_mobSetupSink.OnForgetPlatformWifi(mobSetup, nSetResult);}

	@Override
	public int OnSetAP(IMobSetup mobSetup, int nSetResult) {return m_mobSetupSink == null ? -1 : m_mobSetupSink.OnSetAP(mobSetup, nSetResult);}

	@Override
	public int OnDeviceInfo(IMobSetup mobSetup, InfoDevice tDeviceInfo) {return m_mobSetupSink == null ? -1 : m_mobSetupSink.OnDeviceInfo(mobSetup, tDeviceInfo);}
	
	
	/**
	 * Zero until the constructor stores the native result, and zero again after destroy.
	 */
	private int m_nHandle = 0;
	/**
	 * Package-private, so other classes in the package can read or replace the view and sink
	 * directly.
	 */
	IMobView m_mobView = null;
	MobClientSink.IMobSetupSink m_mobSetupSink = null;
}
