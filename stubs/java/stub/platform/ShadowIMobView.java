// Stand-in for the camera SDK's native library: IMobView's natives. A view is one client's connection to a
// stand-in device through the platform (or straight on the LAN); the device's streams are a MediaStream and
// every answer comes back through IMobView's own On... methods on the main looper.
package stub.platform;

import com.melsatra.MobileClientLib.IMobView;
import com.melsatra.MobileClientLib.InfoDevConnectSucc;
import com.melsatra.MobileClientLib.InfoDeviceConnect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = IMobView.class, isInAndroidSdk = false)
public class ShadowIMobView {
	/** Connection types of InfoDevConnectSucc.nConType: 0 and 1 are direct, 2 goes through the platform's relay. */
	static final int CON_P2P = 0, CON_LAN = 1, CON_RELAY = 2, CONNECT_STEP_MS = 100;

	@RealObject
	private IMobView self;
	private MediaStream stream;

	@Implementation
	protected int nativeCreateView(int nUserHandle) {
		int h = Platform.newHandle();
		stream = new MediaStream(self, nUserHandle);
		MediaStream.views.put(h, stream);
		return h;
	}

	@Implementation
	protected int nativeDestroyView(int nHandle) {
		MediaStream.views.remove(nHandle);
		if (stream != null)
			stream.close();
		return 0;
	}

	/** Connects to the device: OnConnectInfo, OnConnect(0, type), OnAuthenticate(0); OnViewError when it cannot. */
	@Implementation
	protected int nativeViewCamera(int nHandle, int dwDeviceID, int nChannel) {
		final MediaStream m = stream;
		if (m == null || m.closed)
			return -1;
		m.stop(MediaStream.SOUND | MediaStream.PICTURE | MediaStream.TALK);
		m.authenticated = false;
		final Device d = Platform.deviceById(dwDeviceID);
		int uid = Platform.uidOf(m.userHandle);
		m.device = d;
		m.viewerId = uid;
		if (d == null || !d.online || !Platform.mayUse(m.userHandle, d)) {
			final int err = d == null || !d.online ? Platform.ERR_DEVICE_CONNECT : uid != 0 ? Platform.ERR_LOGIN : Platform.ERR_PASSWORD;
			m.device = null;
			Platform.log("view of " + dwDeviceID + " refused (error " + err + ")");
			Platform.postDelayed(() -> self.OnViewError(self, err), CONNECT_STEP_MS);
			return 0;
		}
		final InfoDevConnectSucc succ = new InfoDevConnectSucc();
		succ.nConType = Platform.platformMode == 0 || uid == 0 ? CON_LAN : d.lan ? CON_P2P : CON_RELAY;
		Platform.log("view of " + d.serial + " by " + m.userName());
		Platform.postDelayed(() -> {
			if (m.device == d && !m.closed)
				self.OnConnectInfo(self, new InfoDeviceConnect(), new InfoDeviceConnect());
		}, CONNECT_STEP_MS);
		Platform.postDelayed(() -> {
			if (m.device == d && !m.closed)
				self.OnConnect(self, 0, succ);
		}, 2 * CONNECT_STEP_MS);
		Platform.postDelayed(() -> {
			if (m.device == d && !m.closed) {
				m.authenticated = true;
				self.OnAuthenticate(self, 0);
			}
		}, 3 * CONNECT_STEP_MS);
		return 0;
	}

	/** The device ends the call (hung up at the door): every client viewing it gets OnPlayError(2). */
	public static void hangUp(String serial) {
		final Device d = Platform.deviceBySerial(serial);
		Platform.log("call hung up on " + serial);
		for (final MediaStream m : MediaStream.viewsOf(d))
			Platform.post(() -> m.view.OnPlayError(m.view, 2, ""));
	}

	/** The client's voice: 33-byte GSM frames for the device's speaker (only while this view talks). */
	@Implementation
	protected int nativeSendAudioData(int nHandle, byte[] pchData, int nLen) {
		MediaStream m = stream;
		if (m == null)
			return -1;
		m.received(pchData, nLen);
		return 0;
	}
}
