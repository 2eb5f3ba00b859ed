// Stand-in for the camera SDK's native library: IMobListCache's natives (the client's cached device list).
package stub.platform;

import com.melsatra.MobileClientLib.IMobListCache;
import com.melsatra.MobileClientLib.InfoDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = IMobListCache.class, isInAndroidSdk = false)
public class ShadowIMobListCache {

	/** The cache handle is its user's handle. While exploring the LAN the cache holds the devices found. */
	@Implementation
	protected ArrayList<InfoDevice> nativeGetDeviceList(int nHandle, int uListType, int dwParentID, boolean bOnlyChild) {
		Platform.Session s = Platform.session(nHandle);
		ArrayList<InfoDevice> out = new ArrayList<InfoDevice>();
		List<InfoDevice> all = s == null ? null : s.lanExplore ? Platform.listOf(s) : s.cache;
		if (all != null)
			for (InfoDevice i : all)
				if (uListType == IMobListCache.ListType_All || uListType == IMobListCache.ListType_Online && i.IsOnline
						|| uListType == IMobListCache.ListType_Alarm && i.dwAlarmType != 0)
					out.add(i);
		return out;
	}
}
