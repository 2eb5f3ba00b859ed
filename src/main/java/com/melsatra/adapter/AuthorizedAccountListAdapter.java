/*
 * getView builds each row from getItem, which pairs the user at that position with the first
 * contact whose number matches its UserName and wraps both in a UserInfoMess. Nothing is cached,
 * so a new contact list appears on the next redraw. Both setters replace null with an empty list,
 * so getCount and the contact search never meet null.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.object.PhoneMess.PhoneMessObject;
import com.melsatra.object.UserInfoMess;

import java.util.ArrayList;

/**
 * Users a device is shared with. Each row shows the account (a phone number) and the name the
 * phone's contacts give that number.
 */
public class AuthorizedAccountListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<InfoUser> list = new ArrayList<InfoUser>();
	private ArrayList<PhoneMessObject> contacts = new ArrayList<PhoneMessObject>();

	public AuthorizedAccountListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy: AuthorizedAccount adds a granted user to it and
	 * only calls notifyDataSetChanged.
	 */
	public void setData(ArrayList<InfoUser> userList) {
		list = userList != null ? userList : new ArrayList<InfoUser>();
	}

	public void setConnectUsernameAndPhoneNum(ArrayList<PhoneMessObject> phoneList) {
		contacts = phoneList != null ? phoneList : new ArrayList<PhoneMessObject>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserInfoMess getItem(int position) {
		InfoUser user = list.get(position);
		// An unmatched user gets an empty name. The search runs through all contacts for every row
		// drawn.
		String contactName = "";
		for (PhoneMessObject contact : contacts) {
			if (contact.matches(user.UserName)) {
				contactName = contact.name + "";
				break;
			}
		}
		return new UserInfoMess(user, contactName);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		// Holder keeps the row's two TextViews on the recycled view, so findViewById runs only
		// when a row is inflated.
		if (convertView == null) {
			// Passing the parent with false takes the list's layout params without attaching the
			// row yet.
			convertView = inflater.inflate(R.layout.authorized_account_item, parent, false);
			hold = new Holder();
			hold.userName = (TextView) convertView.findViewById(R.id.userName);
			hold.nickname = (TextView) convertView.findViewById(R.id.nickname);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		UserInfoMess item = getItem(position);
		hold.userName.setText(item.getUserInfo().UserName + "");
		hold.nickname.setText(item.getContactName());
		return convertView;
	}

	class Holder {
		TextView userName;
		TextView nickname;
	}
}
