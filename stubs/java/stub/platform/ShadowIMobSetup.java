// Stand-in for the camera SDK's native library: IMobSetup's natives. A setup works on the device of the view
// (IMobView) it was made for: starts and stops its streams and reads and changes the device's settings in
// Platform's state; answers come back through IMobSetup's own On... methods on the main looper.
package stub.platform;

import com.melsatra.MobileClientLib.IMobSetup;
import com.melsatra.MobileClientLib.InfoWifi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.function.Consumer;

@Implements(value = IMobSetup.class, isInAndroidSdk = false)
public class ShadowIMobSetup {
	/** SystemCommand types; error numbers as ErrorMessage reads them. */
	static final int CMD_RESTART = 2, ERR_DISCONNECTED = 7, ERR_SYSTEM = 10, ERR_WIFI = 15, ERR_FAILED = 16;

	@RealObject
	private IMobSetup self;
	private MediaStream view;

	@Implementation
	protected int nativeCreateSetup(int nHandle) {
		view = MediaStream.views.get(nHandle);
		return view == null ? 0 : Platform.newHandle();
	}

	@Implementation
	protected int nativeDestroySetup(int nHandle) {
		view = null;
		return 0;
	}

	private int answer(Consumer<IMobSetup> c) {
		MediaStream v = view;
		Platform.post(() -> {
			if (view == v)
				c.accept(self);
		});
		return 0;
	}

	private Device device() {
		MediaStream v = view;
		return v == null || v.closed ? null : v.device;
	}

	private int uid() {
		return Platform.uidOf(view.userHandle);
	}

	/** The device, when this client may change its settings: its owner or its own user (local or LAN login).
	 * A user it was only shared with, or a client logged out meanwhile, is refused with OnPlayError(1). */
	private Device owned() {
		Device d = device();
		if (d == null)
			return null;
		int uid = uid();
		if (uid == view.viewerId && (uid == 0 || uid == d.ownerId))
			return d;
		MediaStream v = view;
		Platform.log("settings of " + d.serial + " refused to " + v.userName());
		Platform.post(() -> v.view.OnPlayError(v.view, 1, v.userName()));
		return null;
	}

	@Implementation
	protected int nativeRealtimePlay(int nHandle, int nChannel) {
		if (device() == null)
			return -1;
		view.play(nChannel);
		return 0;
	}

	@Implementation
	protected int nativeStop(int nHandle, int nChannel) {
		if (device() == null)
			return -1;
		view.stop(nChannel);
		return 0;
	}

	@Implementation
	protected int nativeGetQuality(int nHandle, int nChannel) {
		Device d = device();
		return d == null ? -1 : answer(s -> s.OnGetQuality(s, nChannel, d.quality));
	}

	@Implementation
	protected int nativeSetQuality(int nHandle, int nChannel, int nQualityType) {
		Device d = owned();
		if (d == null)
			return -1;
		if (nQualityType < 0 || nQualityType > 2)
			return answer(s -> s.OnSetupError(s, ERR_FAILED));
		d.quality = nQualityType;
		Platform.log("quality of " + d.serial + " set to " + nQualityType);
		return answer(s -> s.OnGetQuality(s, nChannel, d.quality));
	}

	@Implementation
	protected int nativeGetBCHS(int nHandle) {
		Device d = device();
		return d == null ? -1 : answer(s -> s.OnGetBCHS(s, d.brightness, d.contrast, d.hue, d.saturation));
	}

	@Implementation
	protected int nativeSetBCHS(int nHandle, int nBrightness, int nContrast, int nHue, int nSaturation) {
		Device d = owned();
		if (d == null)
			return -1;
		d.brightness = nBrightness;
		d.contrast = nContrast;
		d.hue = nHue;
		d.saturation = nSaturation;
		Platform.log("picture of " + d.serial + ": brightness " + nBrightness + ", contrast " + nContrast + ", hue " + nHue
				+ ", saturation " + nSaturation);
		return answer(s -> s.OnGetBCHS(s, d.brightness, d.contrast, d.hue, d.saturation));
	}

	@Implementation
	protected int nativeGetAudioQuality(int nHandle) {
		Device d = device();
		return d == null ? -1 : answer(s -> s.OnGetAudioQuality(s, d.micVolume, d.spkVolume));
	}

	@Implementation
	protected int nativeSetAudioQuality(int nHandle, short wMicVolume, short wSpkVolume) {
		Device d = owned();
		if (d == null)
			return -1;
		d.micVolume = wMicVolume;
		d.spkVolume = wSpkVolume;
		Platform.log("volume of " + d.serial + ": microphone " + wMicVolume + ", speaker " + wSpkVolume);
		return answer(s -> s.OnGetAudioQuality(s, d.micVolume, d.spkVolume));
	}

	@Implementation
	protected int nativeGetDeviceInfo(int nHandle) {
		Device d = device();
		return d == null ? -1 : answer(s -> s.OnDeviceInfo(s, d.toInfo(uid())));
	}

	/** Command 2 restarts the device: every view of it drops (OnViewError 7). */
	@Implementation
	protected int nativeSystemCommand(int nHandle, short wCommandType, int dwState) {
		Device d = owned();
		if (d == null)
			return -1;
		if (wCommandType != CMD_RESTART)
			return answer(s -> s.OnSetupError(s, ERR_SYSTEM));
		d.restarts++;
		Platform.log("device " + d.serial + " restarts (" + d.restarts + ")");
		MediaStream.dropAll(d, ERR_DISCONNECTED);
		return 0;
	}

	@Implementation
	protected int nativeDOControl(int nHandle) {
		Device d = device();
		if (d == null)
			return -1;
		d.doorOpen = true;
		Platform.log("door opened on " + d.serial + " by " + view.userName());
		return 0;
	}

	/** The device password; the client that changed it keeps its login with the new one. No answer on success. */
	@Implementation
	protected int nativeSetPassword(int nHandle, String pstrOldPassword, String pstrNewPassword) {
		Device d = owned();
		if (d == null)
			return -1;
		if (!d.password.equals(pstrOldPassword) || pstrNewPassword == null || pstrNewPassword.isEmpty()) {
			int err = d.password.equals(pstrOldPassword) ? ERR_FAILED : Platform.ERR_PASSWORD;
			Platform.log("password of " + d.serial + " not changed (error " + err + ")");
			return answer(s -> s.OnSetupError(s, err));
		}
		d.password = pstrNewPassword;
		Platform.Session s = Platform.session(view.userHandle);
		if (s != null && s.local.containsKey(d.id))
			s.local.put(d.id, pstrNewPassword);
		if (Platform.lanLogins.containsKey(d.id))
			Platform.lanLogins.put(d.id, pstrNewPassword);
		Platform.log("password of " + d.serial + " changed");
		Platform.refreshLists();
		return 0;
	}

	/** Renames the device's access point (the app passes the current name, then the new one). */
	@Implementation
	protected int nativeSetDeviceAP(int nHandle, String pstrSSID, String pstrPassword) {
		Device d = owned();
		if (d == null)
			return -1;
		boolean ok = pstrPassword != null && !pstrPassword.trim().isEmpty();
		if (ok) {
			Platform.log("AP of " + d.serial + " renamed from " + d.apSsid + " to " + pstrPassword);
			d.apSsid = pstrPassword;
			Platform.refreshLists();
		}
		return answer(s -> s.OnSetAP(s, ok ? 0 : ERR_FAILED));
	}

	@Implementation
	protected int nativeGetWifiList(int nHandle) {
		Device d = device();
		if (d == null)
			return -1;
		ArrayList<InfoWifi> l = new ArrayList<InfoWifi>();
		for (String[] w : d.wifis) {
			InfoWifi i = new InfoWifi();
			i.SSID = w[0];
			i.Flags = w[1];
			i.Mac = w[2];
			i.bCur = w[0].equals(d.joinedSsid);
			l.add(i);
		}
		return answer(s -> s.OnWifiList(s, l));
	}

	/** The app passes (Flags, SSID, Mac, password): the device joins that network when the password is right. */
	@Implementation
	protected int nativeSetPlatformWifi(int nHandle, String pstrSSID, String pstrEncryption, String pstrPassword,
			String pstrKey) {
		Device d = owned();
		if (d == null)
			return -1;
		String[] net = null;
		for (String[] w : d.wifis)
			if (w[0].equals(pstrEncryption) && (pstrPassword == null || pstrPassword.isEmpty() || w[2].equalsIgnoreCase(pstrPassword)))
				net = w;
		boolean ok = net != null && (net[3].isEmpty() || net[3].equals(pstrKey));
		if (ok)
			d.joinedSsid = net[0];
		Platform.log(d.serial + (ok ? " joined Wi-Fi " : " could not join Wi-Fi ") + pstrEncryption);
		return answer(s -> s.OnSetPlatformWifi(s, ok ? 0 : ERR_WIFI));
	}

	/** The app passes (Flags, SSID, Mac): the device leaves that network when it is the joined one. */
	@Implementation
	protected int nativeForgetPlatformWifi(int nHandle, String pstrSSID, String pstrEncryption, String pstrPassword) {
		Device d = owned();
		if (d == null)
			return -1;
		boolean ok = pstrEncryption != null && pstrEncryption.equals(d.joinedSsid);
		if (ok) {
			d.joinedSsid = null;
			Platform.log(d.serial + " left Wi-Fi " + pstrEncryption);
		}
		return answer(s -> s.OnForgetPlatformWifi(s, ok ? 0 : ERR_FAILED));
	}
}
