/*
 * Feeds a list view with the devices found on the local network. setData replaces the adapter's
 * own list. getView inflates a lanitem row only when no recycled view is given, and keeps the
 * row's two text views in a Holder set as its tag so reused rows skip findViewById. Later changes
 * to the caller's list do not show until setData runs again.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.InfoDevice;

import java.util.ArrayList;

/**
 * Devices found by the LAN exploration. Each row shows the device name and its serial number.
 */
public class LanListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter and never null, so getCount is 0 before the first setData.
	 */
	private ArrayList<InfoDevice> list = new ArrayList<InfoDevice>();

	public LanListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Copies the devices; a null list empties the adapter. The caller calls notifyDataSetChanged.
	 */
	public void setData(ArrayList<InfoDevice> devicelist) {
		list.clear();
		if (devicelist != null) {
			list.addAll(devicelist);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public InfoDevice getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder hold;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lanitem, parent, false);
			hold = new Holder();
			hold.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
			hold.deviceSer = (TextView) convertView.findViewById(R.id.deviceSer);
			convertView.setTag(hold);
		} else {
			hold = (Holder) convertView.getTag();
		}
		InfoDevice device = list.get(position);
		// Concatenating with "" makes a String of the field whatever its type; a null shows as the
		// text null.
		hold.deviceName.setText(device.DeviceName + "");
		hold.deviceSer.setText(device.DeviceSerialNO + "");
		return convertView;
	}

	class Holder {
		TextView deviceName;
		TextView deviceSer;
	}
}
