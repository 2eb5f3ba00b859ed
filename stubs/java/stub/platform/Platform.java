// Stand-in for the camera SDK's native library: the camera platform server and its devices behind it.
// State comes from /stub/platform.txt; the shadows in this package answer the app from it.
package stub.platform;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoPush;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public final class Platform {
	public static final int ALARM_DOORBELL = 1;
	// error numbers for OnUserError / OnRegisterError (ErrorMessage's table)
	public static final int ERR_DEVICE_CONNECT = 2, ERR_LOGIN = 4, ERR_USER = 5, ERR_PASSWORD = 6;
	public static int platformMode = 1; // MobClientSDKSetPlatform: 1 cloud, 0 local
	public static boolean ready;
	public static final Map<Integer, Account> accounts = new LinkedHashMap<Integer, Account>();
	public static final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();
	public static final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> sms = Collections.synchronizedList(new ArrayList<String>());
	/** IMobUser handle -> its session. */
	public static final Map<Integer, Session> sessions = new LinkedHashMap<Integer, Session>();
	/** LAN logins the library keeps for the whole client: device id -> password that opened it. */
	public static final Map<Integer, String> lanLogins = new LinkedHashMap<Integer, String>();
	private static int nextHandle = 1; // never reset: a finalizer of an earlier test's object must not close a new one

	/** One client (IMobUser) of the platform. */
	public static final class Session {
		public final int handle;
		public final IMobUser client;
		public Account account; // logged-in account; id 0 for a device's own user (local login)
		public final Map<Integer, String> local = new LinkedHashMap<Integer, String>(); // device id -> its password that opened it
		public boolean lanExplore; // list cache shows the LAN
		public final List<Integer> lanFound = new ArrayList<Integer>();
		public ArrayList<InfoDevice> cache; // list cache, from GetList (null before)
		final Map<Integer, String> pushed = new LinkedHashMap<Integer, String>(); // OS type -> push token this client registered
		String sig = "";

		Session(int handle, IMobUser client) {
			this.handle = handle;
			this.client = client;
		}

		/** The logged-in account's id; 0 when none or a device's own user. */
		public int uid() {
			return account == null ? 0 : account.id;
		}
	}

	static {
		reset();
	}

	private Platform() {
	}

	/** Reload the data file; drop sessions, open views, the registered UI interface, SMS outbox and log. */
	public static synchronized void reset() {
		for (MediaStream m : MediaStream.views.values())
			m.closed = true; // quietly: nothing of an earlier test may reach this one
		MediaStream.views.clear();
		ShadowLibUIInterface.ui = null;
		accounts.clear();
		devices.clear();
		sessions.clear();
		lanLogins.clear();
		log.clear();
		sms.clear();
		platformMode = 1;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				Platform.class.getResourceAsStream("/stub/platform.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] f = line.split("\\|", -1);
				if (f[0].equals("account")) {
					accounts.put(Integer.parseInt(f[1]), new Account(Integer.parseInt(f[1]), f[2], f[3], f[4]));
				} else if (f[0].equals("device")) {
					Device d = new Device();
					d.id = Integer.parseInt(f[1]);
					d.serial = f[2];
					d.name = f[3];
					d.password = f[4];
					d.apSsid = f[5];
					d.address = f[6].isEmpty() ? null : f[6];
					d.online = f[7].equals("online");
					d.lan = f[8].equals("lan");
					d.ownerId = Integer.parseInt(f[9]);
					for (String g : f[10].split(","))
						if (!g.isEmpty())
							d.grantees.add(Integer.parseInt(g));
					d.groupType = Integer.parseInt(f[11]);
					d.subType = Integer.parseInt(f[12]);
					d.capacity = Integer.decode(f[13]);
					devices.put(d.id, d);
				} else if (f[0].equals("wifi")) {
					Device d = deviceBySerial(f[1]);
					d.wifis.add(new String[] { f[2], f[3], f[4], f[5] });
					if (f.length > 6 && f[6].equals("joined"))
						d.joinedSsid = f[2];
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("stub/platform.txt: " + e, e);
		}
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void postDelayed(Runnable r, long ms) {
		new Handler(Looper.getMainLooper()).postDelayed(r, ms);
	}

	public static void log(String line) {
		log.add(line);
		System.out.println("[platform] " + line);
	}

	/** "phone: code" lines, one per SMS sent. */
	public static List<String> smsOutbox() {
		return sms;
	}

	static void sendSms(String phone, String text) {
		sms.add(phone + ": " + text);
		log("SMS to " + phone + ": " + text);
	}

	/** A new handle for a client, view, setup or register. */
	static synchronized int newHandle() {
		return nextHandle++;
	}

	static synchronized Session open(IMobUser client) {
		Session s = new Session(newHandle(), client);
		sessions.put(s.handle, s);
		return s;
	}

	public static synchronized Session session(int userHandle) {
		return sessions.get(userHandle);
	}

	static synchronized void close(int userHandle) {
		sessions.remove(userHandle);
	}

	/** A copy of the sessions, safe to walk while clients are made and destroyed on other threads. */
	static synchronized List<Session> allSessions() {
		return new ArrayList<Session>(sessions.values());
	}

	static int uidOf(int userHandle) {
		Session s = session(userHandle);
		return s == null ? 0 : s.uid();
	}

	/** Calls back the session's IMobUser on the main looper, unless it was destroyed meanwhile. */
	public static void call(final Session s, final Consumer<IMobUser> c) {
		post(() -> {
			if (session(s.handle) == s)
				c.accept(s.client);
		});
	}

	/** True when the client on that handle may use the device (owned, granted, or opened with its own password). */
	public static boolean mayUse(int userHandle, Device d) {
		Session s = session(userHandle);
		return s != null && d != null && (d.password.equals(s.local.get(d.id))
				|| s.lanFound.contains(d.id) && d.password.equals(lanLogins.get(d.id))
				|| s.account != null && d.usableBy(s.account.id));
	}

	public static Device deviceById(int id) {
		return devices.get(id);
	}

	public static Device deviceBySerial(String serial) {
		for (Device d : devices.values())
			if (d.serial.equalsIgnoreCase(serial == null ? "" : serial.trim()))
				return d;
		return null;
	}

	public static Account accountByName(String name) {
		for (Account a : accounts.values())
			if (a.name.equals(name))
				return a;
		return null;
	}

	/** The devices a session sees: its LAN finds while exploring, else what its account holds plus what it opened locally. */
	public static synchronized ArrayList<InfoDevice> listOf(Session s) {
		ArrayList<InfoDevice> out = new ArrayList<InfoDevice>();
		int uid = s.uid();
		for (Device d : devices.values()) {
			boolean in = s.lanExplore ? s.lanFound.contains(d.id) : s.local.containsKey(d.id) || d.usableBy(uid);
			if (in)
				out.add(d.toInfo(uid));
		}
		return out;
	}

	/** Takes a fresh list into the session's cache (and the kept configuration); false when nothing changed. */
	static boolean renew(Session s, ArrayList<InfoDevice> l) {
		StringBuilder b = new StringBuilder();
		for (InfoDevice i : l)
			b.append(i.dwDeviceID).append(i.DeviceName).append(i.IsOnline).append(i.AP_SSID).append(i.dwCapacity)
					.append(new String(i.DevicePassword, StandardCharsets.UTF_8)).append('|');
		boolean changed = !b.toString().equals(s.sig);
		s.sig = b.toString();
		if (!s.lanExplore) {
			s.cache = l;
			if (s.account != null)
				ShadowLibUIInterface.saveList(s.account.name, l);
		}
		return changed;
	}

	/** After a change of devices or rights: each list cache that now differs is renewed, OnNewListInfo. */
	public static void refreshLists() {
		for (Session s : allSessions())
			if ((s.cache != null || s.lanExplore) && renew(s, listOf(s)))
				call(s, c -> c.OnNewListInfo(c));
	}

	/** The device's doorbell: its users' clients get OnAlarm, their push tokens get a push. */
	public static void ring(String serial) {
		final Device d = deviceBySerial(serial);
		if (d == null)
			throw new IllegalArgumentException("no device " + serial);
		log("doorbell rings on " + d.serial);
		for (final Session s : allSessions()) {
			final int uid = s.uid();
			if (!mayUse(s.handle, d))
				continue;
			call(s, c -> {
				ArrayList<InfoDevice> l = new ArrayList<InfoDevice>();
				InfoDevice i = d.toInfo(uid);
				i.dwAlarmType = ALARM_DOORBELL;
				l.add(i);
				c.OnAlarm(c, l);
			});
		}
		Set<Integer> users = new LinkedHashSet<Integer>(d.grantees);
		users.add(d.ownerId);
		for (int uid : users) {
			Account a = accounts.get(uid);
			if (a == null)
				continue;
			for (String[] t : new ArrayList<String[]>(a.pushTokens)) {
				final Intent it;
				int os = Integer.parseInt(t[0]);
				if (os == InfoPush.OSType_android_gt)
					it = new Intent("com.igexin.sdk.action.PUSH").putExtra("payload", String.valueOf(d.id));
				else if (os == InfoPush.OSType_android)
					it = new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message", String.valueOf(d.id));
				else
					continue;
				log("push to " + a.name + " (os " + os + ", token " + t[1] + "): device " + d.id);
				post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
						it.setPackage(RuntimeEnvironment.getApplication().getPackageName())));
			}
		}
	}
}
