// Stand-in for the camera SDK's native library: IMobRegister's natives (account registration on the stand-in
// platform server; the SMS goes to Platform.smsOutbox()).
package stub.platform;

import com.melsatra.MobileClientLib.IMobRegister;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.function.Consumer;

@Implements(value = IMobRegister.class, isInAndroidSdk = false)
public class ShadowIMobRegister {
	@RealObject
	private IMobRegister self;

	private void call(final Consumer<IMobRegister> c) {
		Platform.post(() -> c.accept(self));
	}

	/** A phone number is digits only; anything else is a fault of the request. */
	private boolean badPhone(String phone) {
		if (phone != null && phone.matches("\\+?[0-9]{5,20}"))
			return false;
		call(r -> r.OnRegisterError(r, Platform.ERR_USER));
		return true;
	}

	@Implementation
	protected int nativeCreateRegister() {
		return Platform.newHandle();
	}

	/** 1 registered, 0 not. */
	@Implementation
	protected int nativeQueryUser(int nHandle, String pstrPhone) {
		if (badPhone(pstrPhone))
			return 0;
		int r = Platform.accountByName(pstrPhone) == null ? 0 : 1;
		call(x -> x.OnQueryUser(x, r));
		return 0;
	}

	@Implementation
	protected int nativeSmsAuth(int nHandle, String pstrCode, String pstrPhone) {
		if (badPhone(pstrPhone))
			return 0;
		int r = pstrCode == null || pstrCode.isEmpty() ? 1 : 0;
		if (r == 0)
			Platform.sendSms(pstrPhone, pstrCode);
		call(x -> x.OnSmsAuth(x, r));
		return 0;
	}

	/**
	 * Sets the password of the phone's account, making the account when the phone has none. Allowed when a code
	 * was sent to that phone or the account is logged in. 0 done, 1 empty password, 2 no code sent / not logged in.
	 */
	@Implementation
	protected int nativeSetSecret(int nHandle, String pstrAccount, String pstrPassword, String pstrPhone) {
		if (badPhone(pstrPhone))
			return 0;
		Account a = Platform.accountByName(pstrPhone);
		boolean allowed = false;
		for (String line : Platform.smsOutbox())
			allowed |= line.startsWith(pstrPhone + ": ");
		for (Platform.Session s : Platform.allSessions())
			allowed |= a != null && s.account == a;
		int r = pstrPassword == null || pstrPassword.isEmpty() ? 1 : !allowed ? 2 : 0;
		if (r == 0 && a == null) {
			int id = 1;
			for (int k : Platform.accounts.keySet())
				id = Math.max(id, k + 1);
			Platform.accounts.put(id, new Account(id, pstrPhone, pstrPassword, "about:blank"));
			Platform.log("account " + pstrPhone + " (" + pstrAccount + ") registered, id " + id);
		} else if (r == 0) {
			a.password = pstrPassword;
			Platform.log("password of " + pstrPhone + " changed");
		}
		call(x -> x.OnSetSecret(x, r));
		return 0;
	}
}
