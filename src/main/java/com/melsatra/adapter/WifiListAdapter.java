/*
 * Feeds a list view with the Wi-Fi networks the device reports. setData replaces the adapter's own
 * copy. getView fills a recycled wifi_list_item row with the SSID and, when bCur is set, the
 * connectSucc text. A Holder kept as the row's tag carries the two text views, so reused rows skip
 * the lookups.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.InfoWifi;

import java.util.ArrayList;

/**
 * Wi-Fi networks the device sees. Each row shows the SSID; the network the device has joined
 * (bCur) also shows the connected mark.
 */
public class WifiListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter and never null, so the list is empty until the first setData.
	 */
	private ArrayList<InfoWifi> list = new ArrayList<InfoWifi>();

	public WifiListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the networks; a null list (no answer from the device yet) empties the adapter.
	 */
	public void setData(ArrayList<InfoWifi> wifilist) {
		list.clear();
		if (wifilist != null) {
			list.addAll(wifilist);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InfoWifi getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change when setData reorders networks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifi_list_item, parent, false);
			hold = new Holder();
			hold.name = (TextView) convertView.findViewById(R.id.wifi_name);
			hold.state = (TextView) convertView.findViewById(R.id.wifi_static);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		InfoWifi wifi = list.get(position);
		// Concatenating with "" gives a String; a null SSID shows as the text null.
		hold.name.setText(wifi.SSID + "");
		// The empty text in the else branch matters: a recycled row that last showed the joined
		// network must lose its mark.
		hold.state.setText(wifi.bCur ? context.getString(R.string.connectSucc) : "");
		return convertView;
	}

	class Holder {
		TextView name;
		TextView state;
	}
}
