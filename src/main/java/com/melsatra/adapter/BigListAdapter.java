/*
 * Shows camera entries as list rows, each with the device name, a rounded preview picture, an
 * online or offline text and a settings button. setData fills the adapter's own list, and getView
 * reads each row's camera from that list through getData. The preview comes from a screenshot file
 * named after the device serial number, with a bundled icon used when no file decodes.
 * toRoundCorner is a static helper that produces the rounded copy of whichever bitmap is chosen.
 */
package com.melsatra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.InfoDevice;
import com.alnoza.Activity.SettingDevice;
import com.alnoza.data.GroupCamObject;
import com.fenvoVel.util.Tools;

import java.util.ArrayList;

public class BigListAdapter extends BaseAdapter {
	private Context context; 
	private LayoutInflater inflater;
	private ArrayList<GroupCamObject> list = new ArrayList<GroupCamObject>();
   
	public BigListAdapter(Context context) { 
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	 
	/**
	 * Clears the held list and copies in only entries whose camera is non-null, so getView can
	 * read camera without checks; for example, three entries with one null camera give getCount 2.
	 */
	public void setData(ArrayList<GroupCamObject> devicelist){
		list.clear();
		for (GroupCamObject device : devicelist) {
			if (device.camera != null)
				list.add(device);
		}
	}
	
	/**
	 * Returns the adapter's own list, not a copy, so changes made by a caller change what the rows
	 * show.
	 */
	public ArrayList<GroupCamObject> getData(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GroupCamObject getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder hold;
		// A new row inflates the layout once and keeps its child views in a Holder stored as the
		// tag; a recycled row takes the Holder back from the tag instead of searching its views
		// again.
		if (convertView == null) {
			hold = new Holder();
			convertView = inflater.inflate(R.layout.bigpicture_list_item, null);
			convertView.setTag(hold);
			hold.deviceName = (TextView)convertView.findViewById(R.id.deviceName);
			hold.mess = (TextView)convertView.findViewById(R.id.mess);
			hold.backgroud = (ImageView)convertView.findViewById(R.id.backgroud);
			hold.setting = (TextView)convertView.findViewById(R.id.setting);
			
		} else {
			hold = (Holder) convertView.getTag();
		}
		
		hold.deviceName.setText(getData().get(position).camera.DeviceName);
		
		//背景图片
		if(getImage(getData().get(position).camera.DeviceSerialNO)!=null){
			hold.backgroud.setBackgroundDrawable(new BitmapDrawable(context.getResources(),toRoundCorner(getImage(getData().get(position).camera.DeviceSerialNO), 10)));
		}else{
			Bitmap mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dongdongicon);
			hold.backgroud.setBackgroundDrawable(new BitmapDrawable(context.getResources(),toRoundCorner(mBitmap,44)));
		}

		InfoDevice infoDevice = getData().get(position).camera;
		if(infoDevice.IsOnline){
			// Tools.deviceType(infoDevice, 23) selects the auth* strings over the my* strings for
			// both states.
			if(Tools.deviceType(infoDevice, 23)){
				hold.mess.setText(context.getString(R.string.authDeviceOn));
			}else{
				hold.mess.setText(context.getString(R.string.myDeviceOn));
			}	
		}else{
			if(Tools.deviceType(infoDevice, 23)){
				hold.mess.setText(context.getString(R.string.authDeviceOff));
			}else{
				hold.mess.setText(context.getString(R.string.myDeviceOff));
			}
		}
		
		// The listener is set again on every call, so a recycled row opens settings for the device
		// now at this position and not for its earlier one.
		bindSettingButton(hold,getData().get(position).camera);
		return convertView;
	}
	
	/**
	 * Builds the path <external storage>/ListShoot/<serial>.jpg; decodeFile returns null when the
	 * file is missing or cannot be decoded, and getView uses that null to pick the fallback icon.
	 */
	private Bitmap getImage(String DeviceSerialNO){
		
		String path = Environment.getExternalStorageDirectory().getPath();
		//获取截图
		String filepath = path + "/ListShoot/"+DeviceSerialNO+".jpg";
		Bitmap mBitmap = BitmapFactory.decodeFile(filepath, null);
		
		System.out.println("0000000000   "+path + "/ListShoot/"+DeviceSerialNO+".jpg");
		return mBitmap;
	
	}
	
	
	private void bindSettingButton(Holder hold,final InfoDevice infoDevice){
		
		hold.setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chosen InfoDevice travels to SettingDevice under the extra key
				// "deviceObject".
				Intent it = new Intent(context, SettingDevice.class);
				it.putExtra("deviceObject", infoDevice);
				context.startActivity(it);
			}
		});
		
		
	}
	
	/**
	 * Caches the four child views of one row so getView does not look them up each time.
	 */
	class Holder{
		ImageView backgroud;
		TextView deviceName;
		TextView mess;
		TextView setting;
	}
	
	//绘制圆角
	
	/**
	 * 设置圆角的地方点  距离
	 */
	 public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		 // The output has the source's size and ARGB_8888, so its corners can stay transparent.
		 Bitmap output = Bitmap
				 .createBitmap(bitmap.getWidth(), bitmap.getHeight(),
						 Bitmap.Config.ARGB_8888);
		 Canvas canvas = new Canvas(output);


		 Paint paint = new Paint();
		 Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		 RectF rectF = new RectF(rect);
		 float roundPx = pixels;

		 paint.setAntiAlias(true);
		 // Clears to transparent and then draws an opaque rounded rectangle that serves as a mask;
		 // only its alpha matters for the next step.
		 canvas.drawARGB(0, 0, 0, 0);
		 paint.setColor(0xff424242);
		 canvas.drawRoundRect(rectF, roundPx, roundPx, paint);


		 // SRC_IN keeps source pixels only where the mask is drawn, so with pixels 10 each corner
		 // outside a 10 px radius stays transparent.
		 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		 canvas.drawBitmap(bitmap, rect, rect, paint);
		 return output;
		}
}
