/*
 * Reads every phone number from the contacts provider once, in the constructor and on the calling
 * thread. Each number is kept with its display name as a PhoneMessObject. matches then compares
 * one entry to an account number by digits alone. The list is returned by reference, so every
 * caller shares it.
 */
package com.melsatra.object;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * The phone's contacts: every phone number with its contact's display name, read once from the
 * contacts provider when built. Without the contacts permission or provider the list is empty.
 */
public class PhoneMess {
	private ArrayList<PhoneMessObject> list = new ArrayList<PhoneMessObject>();

	public PhoneMess(Context context) {
		Cursor cursor = null;
		try {
			// Only two columns are asked for, so below, index 0 is the name and index 1 the
			// number.
			cursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			// A null cursor ends the loop at once and leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				// Rows without a number are skipped, so matches never sees a null phoneNum.
				if (number != null) {
					list.add(new PhoneMessObject(cursor.getString(0), number));
				}
			}
		} catch (SecurityException e) {
			// Without the contacts permission the query throws; it is caught, so the object is
			// still built with an empty list.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public ArrayList<PhoneMessObject> getPhoneMessObjectList() {
		return list;
	}

	/**
	 * One contact number and the name it is saved under.
	 */
	public static class PhoneMessObject {
		public String name;
		public String phoneNum;

		public PhoneMessObject(String name, String phoneNum) {
			this.name = name;
			this.phoneNum = phoneNum;
		}

		/**
		 * True when the number is the account's: equal digits, or the same number with a country
		 * or trunk prefix in front.
		 */
		public boolean matches(String account) {
			// Example: "+86 139-0000-0000" gives "8613900000000" and account "13900000000" stays
			// "13900000000". After the swap b is the shorter; it has 11 digits and a ends with it,
			// so the result is true.
			String a = phoneNum.replaceAll("[^0-9]", "");
			String b = account == null ? "" : account.replaceAll("[^0-9]", "");
			if (a.length() < b.length()) {
				String t = a;
				a = b;
				b = t;
			}
			// An empty b (null account, or no digits) never matches. The 7-digit floor stops a
			// short number such as "110" from matching every longer number that ends in it.
			return b.length() > 0 && (a.equals(b) || (b.length() >= 7 && a.endsWith(b)));
		}
	}
}
