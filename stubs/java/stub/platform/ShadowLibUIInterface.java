// Stand-in for the camera SDK's native library: LibUIInterface's native side. The library keeps its
// configuration (the user's last device list) through the app's javaUIGetConfigureXml / javaUISetConfigureXml.
package stub.platform;

import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.LibUIInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@Implements(value = LibUIInterface.class, isInAndroidSdk = false)
public class ShadowLibUIInterface {
	static LibUIInterface ui; // the registered interface, or null (Platform.reset forgets it)
	@RealObject
	private LibUIInterface self;

	@Implementation
	protected void nativeInitUIInterface() {
		ui = self;
		self.javaUIInterfaceInit();
		Platform.log("UI interface registered");
	}

	private static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** Writes the user's device list as the library's configuration XML. */
	static void saveList(String user, List<InfoDevice> list) {
		if (ui == null)
			return;
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<deviceList user=\"" + esc(user) + "\">\n");
		for (InfoDevice i : list)
			b.append("  <device id=\"").append(i.dwDeviceID).append("\" serial=\"").append(esc(i.DeviceSerialNO))
					.append("\" name=\"").append(esc(i.DeviceName)).append("\" online=\"").append(i.IsOnline)
					.append("\" ap=\"").append(esc(i.AP_SSID)).append("\" password=\"")
					.append(esc(new String(i.DevicePassword, StandardCharsets.UTF_8))).append("\" group=\"").append(i.dwGroupType)
					.append("\" subType=\"").append(i.wDeviceSubType).append("\" capacity=\"").append(i.dwCapacity).append("\"/>\n");
		byte[] x = b.append("</deviceList>\n").toString().getBytes(StandardCharsets.UTF_8);
		ui.javaUISetConfigureXml(x, x.length);
	}

	/** The list kept for that user in the configuration XML, or null when there is none. */
	static ArrayList<InfoDevice> loadList(String user) {
		if (ui == null)
			return null;
		String xml = ui.javaUIGetConfigureXml();
		if (xml == null || xml.isEmpty())
			return null;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			if (!root.getAttribute("user").equals(user))
				return null;
			ArrayList<InfoDevice> l = new ArrayList<InfoDevice>();
			NodeList n = root.getElementsByTagName("device");
			for (int k = 0; k < n.getLength(); k++) {
				Element e = (Element) n.item(k);
				InfoDevice i = new InfoDevice();
				i.dwDeviceID = Integer.parseInt(e.getAttribute("id"));
				i.DeviceSerialNO = e.getAttribute("serial");
				i.DeviceName = e.getAttribute("name");
				i.IsOnline = Boolean.parseBoolean(e.getAttribute("online"));
				i.AP_SSID = e.getAttribute("ap");
				i.DevicePassword = e.getAttribute("password").getBytes(StandardCharsets.UTF_8);
				i.dwGroupType = Integer.parseInt(e.getAttribute("group"));
				i.wDeviceSubType = Short.parseShort(e.getAttribute("subType"));
				i.dwCapacity = Integer.parseInt(e.getAttribute("capacity"));
				l.add(i);
			}
			return l;
		} catch (Exception e) {
			Platform.log("configuration XML unreadable: " + e);
			return null;
		}
	}
}
