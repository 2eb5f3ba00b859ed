/*
 * Java face of the native registration object. The constructor creates a native instance and keeps
 * its handle, and QueryUser, SmsAuth and SetSecret pass that handle and their arguments to native
 * code. The class is itself the sink: each On callback forwards to the sink given to the
 * constructor, or returns -1 when none was given.
 */
package com.melsatra.MobileClientLib;

public class IMobRegister implements MobClientSink.IMobRegisterSink {

	private native int nativeCreateRegister();
	private native int nativeQueryUser(int nHandle, String pstrPhone);
	private native int nativeSmsAuth(int nHandle, String pstrCode, String pstrPhone);
	private native int nativeSetSecret(int nHandle, String pstrAccount, String pstrPassword, String pstrPhone);

	public IMobRegister(MobClientSink.IMobRegisterSink mobRegisterSink) {
		m_mobRegisterSink = mobRegisterSink;
		m_nHandle = nativeCreateRegister();
	}

	public int QueryUser(String pstrPhone) {return nativeQueryUser(m_nHandle, pstrPhone);}
	public int SmsAuth(String pstrCode, String pstrPhone) {return nativeSmsAuth(m_nHandle, pstrCode, pstrPhone);}
	public int SetSecret(String pstrAccount, String pstrPassword, String pstrPhone) {return nativeSetSecret(m_nHandle, pstrAccount, pstrPassword, pstrPhone);}

	// IMobRegisterSink
	@Override
	public int OnQueryUser(IMobRegister mobRegister, int nReason) {return m_mobRegisterSink == null ? -1 : m_mobRegisterSink.OnQueryUser(mobRegister, nReason);}

	@Override
	public int OnSmsAuth(IMobRegister mobRegister, int nReason) {return m_mobRegisterSink == null ? -1 : m_mobRegisterSink.OnSmsAuth(mobRegister, nReason);}

	@Override
	public int OnSetSecret(IMobRegister mobRegister, int nReason) {return m_mobRegisterSink == null ? -1 : m_mobRegisterSink.OnSetSecret(mobRegister, nReason);}

	@Override
	public int OnRegisterError(IMobRegister mobRegister, int nErrNo) {return m_mobRegisterSink == null ? -1 : m_mobRegisterSink.OnRegisterError(mobRegister, nErrNo);}

	/**
	 * Set once in the constructor; every native call passes it back.
	 */
	int m_nHandle = 0;
	MobClientSink.IMobRegisterSink m_mobRegisterSink = null;
}
