/*
 * Java face of a native video view tied to a logged-in user. The constructor creates it from the
 * user's handle, ViewCamera starts a device channel, SendAudioData pushes talk-back audio, and
 * destroy frees it. Each On callback forwards to the sink given to the constructor, or returns -1
 * when that sink is null.
 */
package com.melsatra.MobileClientLib;

public class IMobView implements MobClientSink.IMobViewSink {

	private native int nativeCreateView(int nUserHandle);
	private native int nativeDestroyView(int nHandle);
	private native int nativeViewCamera(int nHandle, int dwDeviceID, int nChannel);
	private native int nativeSendAudioData(int nHandle, byte[] pchData, int nLen);

	public IMobView(IMobUser mobUser, MobClientSink.IMobViewSink mobViewSink) {
		m_mobViewSink = mobViewSink;
		mHandle = nativeCreateView(mobUser.m_nHandle);
	}

	/**
	 * Frees the native view when the object is collected without an explicit destroy.
	 */
	protected void finalize() {
		destroy();
	}

	public void destroy() {
		// mHandle is zeroed after the first destroy, so later destroy or finalize calls skip the
		// native call. ViewCamera and SendAudioData called after destroy pass 0 as the handle.
		if (mHandle != 0) {
			nativeDestroyView(mHandle);
			mHandle = 0;
		}
	}

	public int ViewCamera(int dwDeviceID, int nChannel) {return nativeViewCamera(mHandle, dwDeviceID, nChannel);}
	public int SendAudioData(byte[] pchData, int nLen) {return nativeSendAudioData(mHandle, pchData, nLen);}

	// IMobViewSink
	@Override
	public int OnConnectInfo(IMobView mobView, InfoDeviceConnect tCameraConnect, InfoDeviceConnect tRelayConnect) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnConnectInfo(mobView, tCameraConnect, tRelayConnect);}

	@Override
	public int OnConnect(IMobView mobView, int nErrCode, InfoDevConnectSucc tConnectSucc) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnConnect(mobView, nErrCode, tConnectSucc);}

	@Override
	public int OnAuthenticate(IMobView mobView, int nResult) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnAuthenticate(mobView, nResult);}

	@Override
	public int OnVideoData(IMobView mobView, InfoMediaData tMediaData) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnVideoData(mobView, tMediaData);}

	@Override
	public int OnAudioData(IMobView mobView, InfoMediaData tMediaData) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnAudioData(mobView, tMediaData);}

	@Override
	public int OnPlaybackFinished(IMobView mobView) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnPlaybackFinished(mobView);}

	@Override
	public int OnViewError(IMobView mobView, int nErrNo) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnViewError(mobView, nErrNo);}

	@Override
	public int OnTrafficStatistics(IMobView mobView, float fUpSpeed, float fDownSpeed) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnTrafficStatistics(mobView, fUpSpeed, fDownSpeed);}

	@Override
	public int OnPlayError(IMobView mobView, int nReason, String pstrUserName) {return m_mobViewSink == null ? -1 : m_mobViewSink.OnPlayError(mobView, nReason, pstrUserName);}

	/**
	 * The native view handle, or 0 before creation and after destroy.
	 */
	int mHandle = 0;
	MobClientSink.IMobViewSink m_mobViewSink = null;
}
