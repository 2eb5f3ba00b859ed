// Stand-in for the camera SDK's native library: a door phone / camera known to the stand-in platform server.
package stub.platform;

import com.melsatra.MobileClientLib.InfoDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Device {
	public static final int SHARED = 1 << 23; // dwCapacity bit read by Tools.deviceType(device, 23)
	public int id;
	public String serial, name, password, apSsid, address; // address "127.0.0.1:8000" when reachable locally
	public String user = "admin"; // the device's own user (local and LAN login)
	public boolean online, lan;
	public int ownerId, groupType, subType, capacity;
	public final Set<Integer> grantees = new LinkedHashSet<Integer>();
	public final List<String[]> wifis = new ArrayList<String[]>(); // {ssid, flags, mac, password}
	public String joinedSsid;
	public int quality = 2, brightness = 50, contrast = 50, hue = 50, saturation = 50;
	public short micVolume = 5, spkVolume = 5;
	public boolean doorOpen;
	public int restarts;
	public int audioFramesReceived;
	public String talker; // user name talking now, or null

	/** True when that account owns the device or was granted it. */
	public boolean usableBy(int userId) {
		return userId != 0 && (ownerId == userId || grantees.contains(userId));
	}

	public InfoDevice toInfo(int forUserId) {
		InfoDevice i = new InfoDevice();
		i.dwDeviceID = id;
		i.DeviceName = name;
		i.DeviceSerialNO = serial;
		i.IsOnline = online;
		i.AP_SSID = apSsid;
		i.DevicePassword = password.getBytes(StandardCharsets.UTF_8);
		i.dwGroupType = groupType;
		i.wDeviceSubType = (short) subType;
		i.dwCapacity = grantees.contains(forUserId) && ownerId != forUserId ? capacity | SHARED : capacity & ~SHARED;
		return i;
	}
}
