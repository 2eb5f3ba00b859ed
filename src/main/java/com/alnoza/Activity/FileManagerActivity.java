/*
 * Lists the folder tree that starts at SDOperation's root path and opens a chosen file in another
 * app by its MIME type. getFileCatalog builds parallel name and path lists for OpenFileAdapter.
 * onListItemClick uses the tapped path to list that directory again or pass a file to openFile.
 * The activity also becomes the user sink on resume and forwards alarms and logins elsewhere to
 * the handler for dialogs. All other callbacks return 0 with no action, errors included.
 */
package com.alnoza.Activity;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Tools.WarnDialog;
import com.melsatra.adapter.OpenFileAdapter;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;
import com.fenvoVel.util.SDOperation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开文件类,读取文件以及MIME类型,选择文件打开程序
 */
public class FileManagerActivity extends ListActivity implements MobClientSink.IMobUserSink {

	/**
	 * 本应用当前文件目录
	 */
	private String mRootPath = null;

	private LinearLayout btnBack = null;
	private TextView txtPath = null;
	/**
	 * Replaced on each successful listing; a failed listing returns before assignment, so the
	 * previous adapter and list stay in place.
	 */
	private OpenFileAdapter openfileAdapter = null;

	/**
	 * Last alarm list, passed from OnAlarm to the handler.
	 */
	private ArrayList<InfoDevice> warnlist = null;
	private String time = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openfile);
		// Registered so the back handler can finish it through the manager.
		AppActivityManager.getAppManager().addActivity(this);

		// 初始化gViewerX文件目录路径
		mRootPath = SDOperation.getFileRootPath();

		btnBack = (LinearLayout) findViewById(R.id.back);

		txtPath = (TextView) findViewById(R.id.pathTxt);
		

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the slide-out animation for the finish that follows.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				AppActivityManager.getAppManager().finishActivity(
						FileManagerActivity.this);
			}
		});

		// 显示根目录下的文件列表
		getFileCatalog(mRootPath);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions index the adapter's path list. Below the root, positions 0 and 1 are the root
		// and parent entries, and real files start at 2.
		String filePath = openfileAdapter.getFilePath(position);
		File file = new File(filePath);

		// Directory rows, including the root and parent entries, reload the list; anything else
		// goes to openFile.
		if (file.isDirectory()) {
			// 文件夹
			getFileCatalog(filePath);
		} else {
			// 文件
			openFile(file);
		}
	}

	@Override
	protected void onResume() {
		FenvoVelApplication.mUser.SetSink(this);

		super.onResume();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back behaves exactly like the on-screen back button, animation included, and is
			// consumed.
			btnBack.performClick();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 读取指定目录下的文件信息
	 */
	private void getFileCatalog(String dirPath) {
		File f = new File(dirPath);
		// A missing directory is created on the spot. The error message appears when the path
		// does not exist and mkdirs fails, or when it cannot be listed.
		if (f.exists() || f.mkdirs()) {

			// The label is updated before the listing is tried, so it can show a path whose
			// listing then fails.
			txtPath.setText(getString(R.string.fileDir) + dirPath);
			List<String> items = new ArrayList<String>();
			List<String> paths = new ArrayList<String>();

			// Outside the root, two navigation rows come first. For root/a/b they point to root
			// and to root/a.
			if (!dirPath.equals(mRootPath)) {
				items.add("rootPath");
				paths.add(mRootPath);
				items.add("upperPath");
				paths.add(f.getParent());
			}

			// listFiles returns null when the path cannot be listed or is not a directory.
			File[] files = f.listFiles();
			if (files == null) {
				ErrorMessage.show(getString(R.string.OPENFILE_ERROR), this);
				return;
			}

			// Files keep the order listFiles returns, unsorted; names and paths share the same
			// index.
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				items.add(file.getName());
				paths.add(file.getPath());
			}

			openfileAdapter = new OpenFileAdapter(this, items, paths);
			setListAdapter(openfileAdapter);
		} else {
			ErrorMessage.show(getString(R.string.OPENFILE_ERROR), this);
		}

	}

	/**
	 * 打开指定文件
	 */
	private void openFile(File f) {
		Intent intent = new Intent();
		// The viewer is started in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The view intent's file and MIME type are set just below.
		intent.setAction(android.content.Intent.ACTION_VIEW);

		/* 调用getMIMEType()来取得MimeType */
		String type = openfileAdapter.getMIMEType(f);

		/* 设置intent的file与MimeType */
		intent.setDataAndType(Uri.fromFile(f), type);
		try {
			// If no installed app handles the type, an error message is shown instead of an
			// uncaught exception.
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ErrorMessage.show(getString(R.string.OPENFILE_ERROR), this);
		}
	}

	/**
	 * Unused user callbacks return 0 with no action.
	 */
	@Override
	public int OnConnect(IMobUser user) {
		return 0;
	}

	@Override
	public int OnAuthenticate(IMobUser user, InfoUser tInfo) {
		return 0;
	}

	@Override
	public int OnNewListInfo(IMobUser user) {
		return 0;
	}

	@Override
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		warnlist = list;
		for (InfoDevice alarmDevice : list) {
			// Each alarmed device is also appended to the application-wide warnDevice list.
			FenvoVelApplication.warnDevice.add(new WarnDevice(alarmDevice));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 0;
		// Code 0 makes the handler open the alarm dialog for warnlist.
		handler.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}

	@Override
	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> list) {
		return 0;
	}

	@Override
	public int OnDeviceStatusList(IMobUser user, ArrayList<InfoDeviceStatus> list) {
		return 0;
	}

	@Override
	public int OnSetPushInfo(IMobUser user) {
		return 0;
	}

	@Override
	public int OnUserError(IMobUser user, int nErrNo) {
		// User errors are ignored on this screen; no message is posted.
		return 0;
	}

	@Override
	public int OnAddDevice(IMobUser user, int nReason, String username) {
		return 0;
	}

	@Override
	public int OnDelDevice(IMobUser user, int nReason) {
		return 0;
	}

	@Override
	public int OnSetDeviceName(IMobUser user, int nReason) {
		return 0;
	}

	@Override
	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> list) {
		return 0;
	}

	@Override
	public int OnAddDeviceUser(IMobUser user, int nReason, int userid) {
		return 0;
	}

	@Override
	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String tTime) {
		// Appending "" turns a null tTime into the text "null".
		time = tTime + "";
		Message mes = new Message();
		mes.what = MessageState.OTHER_LOGIN;
		handler.sendMessage(mes);
		return 0;
	}

	@Override
	public int OnSdkTunnel(IMobUser user, int deviceid, byte[] data) {
		return 0;
	}

	@Override
	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}

	@Override
	public int OnGetDownloadUrls(IMobUser user, int deviceid,
			ArrayList<InfoDownloadUrl> list) {
		return 0;
	}

	@Override
	public int OnAddDeviceUser2(IMobUser user, int nReason) {
		return 0;
	}

	/**
	 * Handles code 0 (alarm dialog) and OTHER_LOGIN (login elsewhere dialog); any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				WarnDialog.applicationBroughtWarn(FileManagerActivity.this,
						FileManagerActivity.this, warnlist, true);
			} else if (msg.what == MessageState.OTHER_LOGIN) {
				WarnDialog.OtherLogin(FileManagerActivity.this, time);
			}
		}
	};
}
