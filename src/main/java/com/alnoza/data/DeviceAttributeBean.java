/*
 * Holds one set of device settings as plain fields with a getter and setter each; nothing here
 * checks ranges or converts values, so each getter returns exactly what the last setter stored.
 */
package com.alnoza.data;

/**
 * 设备参数实体类
 *
 */

public class DeviceAttributeBean {
	
	private int dwCapacity;
	private int nBrightness;
	private int nContrast;
	private int nSaturation;
	private int nHue;
	/**
	 * Both volume fields are short, so callers holding an int must cast, and values outside -32768
	 * to 32767 wrap in that cast.
	 */
	private short wMicVolume;
	private short wSpkVolume;
	private int nQualityType;
	
	public int getDwCapacity() {
		return dwCapacity;
	}
	public void setDwCapacity(int dwCapacity) {
		this.dwCapacity = dwCapacity;
	}
	/**
	 * Accessor names keep the field prefix in lower case after get or set, as in getnBrightness,
	 * so callers must use these exact spellings.
	 */
	public int getnBrightness() {
		return nBrightness;
	}
	public void setnBrightness(int nBrightness) {
		this.nBrightness = nBrightness;
	}
	public int getnContrast() {
		return nContrast;
	}
	public void setnContrast(int nContrast) {
		this.nContrast = nContrast;
	}
	public int getnHue() {
		return nHue;
	}
	public void setnHue(int nHue) {
		this.nHue = nHue;
	}
	public int getnSaturation() {
		return nSaturation;
	}
	public void setnSaturation(int nSaturation) {
		this.nSaturation = nSaturation;
	}
	public short getwMicVolume() {
		return wMicVolume;
	}
	public void setwMicVolume(short wMicVolume) {
		this.wMicVolume = wMicVolume;
	}
	public short getwSpkVolume() {
		return wSpkVolume;
	}
	public void setwSpkVolume(short wSpkVolume) {
		this.wSpkVolume = wSpkVolume;
	}
	public int getnQualityType() {
		return nQualityType;
	}
	public void setnQualityType(int nQualityType) {
		this.nQualityType = nQualityType;
	}
	

}
