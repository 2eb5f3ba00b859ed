// Stand-in for the camera SDK's native library: IMobUser's natives. Each IMobUser is one client session
// of the stand-in platform server (Platform); answers come back through IMobUser's own On... methods.
package stub.platform;

import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoUser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@Implements(value = IMobUser.class, isInAndroidSdk = false)
public class ShadowIMobUser {
	@RealObject
	private IMobUser self;

	private static void fail(Platform.Session s, int err) {
		Platform.call(s, c -> c.OnUserError(c, err));
	}

	private static void authenticated(Platform.Session s, InfoUser u) {
		Platform.call(s, c -> c.OnConnect(c));
		Platform.call(s, c -> c.OnAuthenticate(c, u));
	}

	@Implementation
	protected int nativeCreateUser() {
		return Platform.open(self).handle;
	}

	@Implementation
	protected int nativeDestroyUser(int nHandle) {
		Platform.close(nHandle);
		return 0;
	}

	@Implementation
	protected int nativeLogin(int nHandle, String ip, int port, String username, String password, int loginType,
			int pushUserID, int OSType, int languageType, String Token) {
		Platform.Session s = Platform.session(nHandle);
		if (s == null)
			return -1;
		if (Platform.platformMode == 0) { // local: the device at that address, with its own user and password
			Device d = null;
			for (Device x : Platform.devices.values())
				if ((ip + ":" + port).equals(x.address))
					d = x;
			Platform.log("local login to " + ip + ":" + port + " as " + username);
			if (d == null || !d.online)
				fail(s, Platform.ERR_DEVICE_CONNECT);
			else if (!d.user.equals(username))
				fail(s, Platform.ERR_USER);
			else if (!d.password.equals(password))
				fail(s, Platform.ERR_PASSWORD);
			else {
				s.account = new Account(0, username, password, "about:blank");
				s.local.put(d.id, password);
				authenticated(s, new InfoUser(0, username, password.getBytes(StandardCharsets.UTF_8), s.account.url));
			}
			return 0;
		}
		Account a = Platform.accountByName(username);
		Platform.log("login " + username + (a == null ? ": unknown" : a.password.equals(password) ? ": ok" : ": wrong password"));
		if (a == null || !a.password.equals(password)) {
			fail(s, a == null ? Platform.ERR_USER : Platform.ERR_PASSWORD);
			return 0;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		for (Platform.Session o : Platform.allSessions())
			if (o != s && o.account != null && o.account.id == a.id) { // the same account elsewhere is logged out
				o.account = null;
				o.cache = null;
				Platform.log(a.name + " logged in elsewhere at " + time);
				Platform.call(o, c -> c.OnLoginOtherPlace(c, OSType, time));
			}
		s.account = a;
		s.cache = null;
		push(s, 3, OSType, Token);
		authenticated(s, new InfoUser(a.id, a.name, a.password.getBytes(StandardCharsets.UTF_8), a.url));
		return 0;
	}

	@Implementation
	protected int nativeGetList(int nHandle) {
		Platform.Session s = Platform.session(nHandle);
		if (s == null)
			return -1;
		ArrayList<InfoDevice> l = Platform.listOf(s);
		Platform.renew(s, l);
		Platform.call(s, c -> c.OnDeviceList(c, l));
		Platform.call(s, c -> c.OnNewListInfo(c));
		return 0;
	}

	/** The cache handle is the user's own; a client with no list yet takes the one kept in the configuration. */
	@Implementation
	protected int nativeGetListCache(int nHandle) {
		Platform.Session s = Platform.session(nHandle);
		if (s != null && s.cache == null && s.account != null)
			s.cache = ShadowLibUIInterface.loadList(s.account.name);
		return nHandle;
	}

	/**
	 * nPushType 0 drops the token (an empty one: the token this client registered for that OS), 1 force-adds it
	 * (taken from other accounts), 2 keeps it, 3 tries to add it.
	 */
	private static void push(Platform.Session s, int type, int os, String token) {
		Account a = s.account;
		String k = String.valueOf(os);
		if ((token == null || token.isEmpty()) && (type != 0 || (token = s.pushed.get(os)) == null))
			return;
		String tok = token;
		for (Account o : Platform.accounts.values())
			if (o == a || type == 1)
				o.pushTokens.removeIf(t -> t[0].equals(k) && t[1].equals(tok));
		if (type != 0) {
			a.pushTokens.add(new String[] { k, tok });
			s.pushed.put(os, tok);
		} else
			s.pushed.remove(os);
		Platform.log((type == 0 ? "push token dropped for " : "push token kept for ") + a.name + ": " + os + " " + tok);
	}

	@Implementation
	protected int nativeSetPushInfo(int nHandle, int nPushType, int dwPushUserID, int OSType, int languageType, String Token) {
		Platform.Session s = Platform.session(nHandle);
		if (s == null || s.uid() == 0)
			return -1;
		push(s, nPushType, OSType, Token);
		Platform.call(s, c -> c.OnSetPushInfo(c));
		return 0;
	}

	private static Platform.Session cloud(int nHandle) {
		Platform.Session s = Platform.session(nHandle);
		if (s != null && s.uid() == 0) {
			fail(s, Platform.ERR_LOGIN);
			return null;
		}
		return s;
	}

	/** 0 added, 1 no such serial, 2 already this user's, 3 held by another user (named). */
	@Implementation
	protected int nativeAddDevice(int nHandle, String pstrName, String pstrDeviceID, String pstrPassword) {
		Platform.Session s = cloud(nHandle);
		if (s == null)
			return -1;
		Device d = Platform.deviceBySerial(pstrDeviceID);
		Account owner = d == null ? null : Platform.accounts.get(d.ownerId);
		int r = d == null ? 1 : d.usableBy(s.uid()) ? 2 : owner != null ? 3 : 0;
		if (r == 0) {
			d.ownerId = s.uid();
			if (pstrName != null && !pstrName.isEmpty())
				d.name = pstrName;
			Platform.log(s.account.name + " added " + d.serial);
		}
		String who = r == 3 ? owner.name : "";
		Platform.call(s, c -> c.OnAddDevice(c, r, who));
		Platform.refreshLists();
		return 0;
	}

	@Implementation
	protected int nativeSetDeviceName(int nHandle, int dwDevID, String pstrNewDevName) {
		Platform.Session s = cloud(nHandle);
		if (s == null)
			return -1;
		Device d = Platform.deviceById(dwDevID);
		int r = d == null || d.ownerId != s.uid() || pstrNewDevName == null || pstrNewDevName.trim().isEmpty() ? 1 : 0;
		if (r == 0) {
			Platform.log(d.serial + " renamed " + pstrNewDevName);
			d.name = pstrNewDevName;
		}
		Platform.call(s, c -> c.OnSetDeviceName(c, r));
		Platform.refreshLists();
		return 0;
	}

	/** (user id, device id): the owner naming himself drops the device; the owner naming a grantee, or a grantee naming himself, ends that grant. */
	@Implementation
	protected int nativeDelDevice(int nHandle, int dwUserID, int dwDeviceID) {
		Platform.Session s = cloud(nHandle);
		if (s == null)
			return -1;
		int me = s.uid(), who = dwUserID;
		Device d = Platform.deviceById(dwDeviceID);
		int r = 1;
		if (d != null && d.ownerId == me && who == me) {
			d.ownerId = 0;
			d.grantees.clear();
			r = 0;
		} else if (d != null && (d.ownerId == me || who == me) && d.grantees.remove(who))
			r = 0;
		if (r == 0)
			Platform.log(s.account.name + (who == me && d.ownerId == 0 ? " dropped " : " ended the grant to user " + who + " of ") + d.serial);
		int res = r;
		Platform.call(s, c -> c.OnDelDevice(c, res));
		Platform.refreshLists();
		return 0;
	}

	/** The users the device is granted to (asked by its owner). */
	@Implementation
	protected int nativeGetDeviceUserInfo(int nHandle, int nDevID) {
		Platform.Session s = cloud(nHandle);
		if (s == null)
			return -1;
		Device d = Platform.deviceById(nDevID);
		ArrayList<InfoUser> l = new ArrayList<InfoUser>();
		if (d != null && d.ownerId == s.uid())
			for (int g : d.grantees) {
				Account a = Platform.accounts.get(g);
				if (a != null)
					l.add(new InfoUser(a.id, a.name, new byte[0], a.url));
			}
		Platform.call(s, c -> c.OnGetDeviceUserInfo(c, l));
		return 0;
	}

	/** Called as AddDeviceUser(account name, device id): grants the device -> (0, that user's id); 1 no such account, 2 not the owner, 3 that user holds it already. */
	@Implementation
	protected int nativeAddDeviceUser(int nHandle, String pstrAccountName, int dwDeviceID) {
		Platform.Session s = cloud(nHandle);
		if (s == null)
			return -1;
		Account a = Platform.accountByName(pstrAccountName);
		Device d = Platform.deviceById(dwDeviceID);
		int r = a == null ? 1 : d == null || d.ownerId != s.uid() ? 2 : d.usableBy(a.id) ? 3 : 0;
		if (r == 0) {
			d.grantees.add(a.id);
			Platform.log(s.account.name + " granted " + d.serial + " to " + a.name);
		}
		int id = a == null ? 0 : a.id;
		Platform.call(s, c -> c.OnAddDeviceUser(c, r, id));
		Platform.refreshLists();
		return 0;
	}

	/** The devices on the LAN that answer become the LAN list. */
	private static int explore(int nHandle) {
		Platform.Session s = Platform.session(nHandle);
		if (s == null)
			return -1;
		s.lanExplore = true;
		s.lanFound.clear();
		for (Device d : Platform.devices.values())
			if (d.lan && d.online)
				s.lanFound.add(d.id);
		Platform.log("LAN exploration found " + s.lanFound);
		Platform.renew(s, Platform.listOf(s));
		Platform.call(s, c -> c.OnNewListInfo(c));
		return 0;
	}

	@Implementation
	protected int nativeLanExploreStart(int nHandle) {
		return explore(nHandle);
	}

	@Implementation
	protected int nativeLanExploreFlush(int nHandle) {
		return explore(nHandle);
	}

	/** Stops exploring; the list found stays in the cache. */
	@Implementation
	protected int nativeLanExploreStop(int nHandle) {
		return Platform.session(nHandle) == null ? -1 : 0;
	}

	/** Logs in to a LAN device with its password (the name the app passes is the device's name). */
	@Implementation
	protected int nativeLanExploreLogin(int nHandle, int dwDeviceID, String userName, String userPassword) {
		Platform.Session s = Platform.session(nHandle);
		if (s == null)
			return -1;
		Device d = Platform.deviceById(dwDeviceID);
		if (d == null || !d.lan || !d.online)
			fail(s, Platform.ERR_DEVICE_CONNECT);
		else if (!d.password.equals(userPassword))
			fail(s, Platform.ERR_PASSWORD);
		else {
			s.local.put(d.id, userPassword);
			Platform.lanLogins.put(d.id, userPassword);
			Platform.log("LAN login to " + d.serial);
			authenticated(s, new InfoUser(0, d.user, userPassword.getBytes(StandardCharsets.UTF_8), ""));
			return 0;
		}
		Platform.log("LAN login to " + dwDeviceID + " refused");
		return 0;
	}
}
