/*
 * Wraps one alarm report from an InfoDevice. The constructor builds a GroupCamObject from the
 * device with 0 as its second argument, then fixes a label made of the current local time, "---"
 * and a text picked from dwAlarmType. The label stays as built unless the setter replaces it. flag
 * starts false and is only read and set through its accessors.
 */
package com.alnoza.data;

import com.melsatra.MobileClientLib.InfoDevice;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WarnDevice {
	private GroupCamObject warnObject = null;
	private boolean flag = false;
	private String warnTimeAndType = "";

	public WarnDevice(InfoDevice infoDevice) {
		warnObject = new GroupCamObject(infoDevice, 0);
		// The time is taken when this object is built, not from the device report.
		warnTimeAndType = getTime() + "---"
				+ getWarnType(infoDevice.dwAlarmType);
	}

	public GroupCamObject getWarnObject() {
		return warnObject;
	}

	public void setWarnObject(GroupCamObject warnObject) {
		this.warnObject = warnObject;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getWarnTimeAndType() {
		return warnTimeAndType;
	}

	public void setWarnTimeAndType(String warnTimeAndType) {
		this.warnTimeAndType = warnTimeAndType;
	}

	public String getTime() {
		// Formats in the default time zone: four-digit year, month, day, then 24-hour time to the
		// second, 19 characters in all.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Codes 1 to 9 each get a fixed label, and codes 6, 7 and 8 share the same one; every other
	 * value, including 0 and negatives, gets the default label.
	 */
	public String getWarnType(int type) {

		String warnType;
		switch (type) {
		case 0x00000001:
			warnType = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd1";
			break;
		case 0x00000002:
			warnType = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd2";
			break;
		case 0x00000003:
			warnType = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd3";
			break;
		case 0x00000004:
			warnType = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 0x00000005:
			warnType = "\u04b5\ufffd\ufffd\ufffd\ufffd\u046f";
			break;
		case 0x00000006:
			warnType = "\ufffd\u8c78\ufffd\ufffd\ufffd\ufffd";
			break;
		case 0x00000007:
			warnType = "\ufffd\u8c78\ufffd\ufffd\ufffd\ufffd";
			break;
		case 0x00000008:
			warnType = "\ufffd\u8c78\ufffd\ufffd\ufffd\ufffd";
			break;
		case 0x00000009:
			warnType = "\ufffd\ufffd\ufffd\ufffd\ufffd\u04e6";
			break;
		default:
			warnType = "\u03b4\u05aa\ufffd\ufffd\ufffd\ufffd";
			break;
		}

		return warnType;
	}

}
