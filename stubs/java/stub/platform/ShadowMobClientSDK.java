// Stand-in for the camera SDK's native library: MobClientSDK's natives (load, init, platform choice, finish).
package stub.platform;

import com.melsatra.MobileClientLib.MobClientSDK;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = MobClientSDK.class, isInAndroidSdk = false)
public class ShadowMobClientSDK {

	/** Replaces System.loadLibrary: the stand-in is "loaded". */
	@Implementation
	protected static void initSo() {
		Platform.log("library loaded (stand-in)");
	}

	@Implementation
	protected static int nativeInit(String pstrServer, int nParam) {
		Platform.ready = true;
		Platform.log("client ready, server " + pstrServer + " (" + nParam + ")");
		return 0;
	}

	@Implementation
	protected static int nativeSetPlatform(int nPlatform) {
		Platform.platformMode = nPlatform;
		return 0;
	}

	/** Ends the client: every session is logged out. */
	@Implementation
	protected static int nativeFinish() {
		for (Platform.Session s : Platform.allSessions()) {
			s.account = null;
			s.local.clear();
		}
		Platform.ready = false;
		Platform.log("client finished");
		return 0;
	}
}
