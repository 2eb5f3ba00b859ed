/*
 * Adapts a list of UserBean for a drop-down. getView shows each username and makes a tap on the
 * row or on its delete image post a message to the caller's handler. The list is the caller's own
 * object, so changes to it appear after notifyDataSetChanged.
 */
package com.alnoza.data;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdabex.intercom.R;

import java.util.ArrayList;

/**
 * Rows of the saved-account drop-down on the login screen. Tapping a row sends what 1 with
 * "selIndex", its delete image what 2 with "delIndex", both to the handler given.
 */
public class ItemAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	private ArrayList<UserBean> list;

	public ItemAdapter(Context context, Handler handler, ArrayList<UserBean> list) {
		this.context = context;
		this.handler = handler;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.option_item, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.item_text);
		ImageView del = (ImageView) convertView.findViewById(R.id.delImage);
		text.setText(list.get(position).getUsername());
		// Listeners are set again on every call, because a recycled row still holds listeners that
		// captured its former position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(1, "selIndex", position);
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(2, "delIndex", position);
			}
		});
		return convertView;
	}

	/**
	 * Builds a message with the given what and a bundle holding one int. The handler runs it later
	 * on its own looper, not inside the click.
	 */
	private void send(int what, String key, int index) {
		Message msg = handler.obtainMessage(what);
		Bundle data = new Bundle();
		data.putInt(key, index);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
