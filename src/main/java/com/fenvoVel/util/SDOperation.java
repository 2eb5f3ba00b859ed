/*
 * Static helpers that save JPEG images and name video files under external storage. Each method
 * first requires mounted storage and non-null inputs, then creates its directory if missing.
 * Captures go to Viewer/image/ as name_timestamp.jpg, and list shots to ListShoot/ as serial.jpg.
 * recordAccess only returns a Viewer/video/ path ending in .avi and never creates the file. All
 * paths are computed once, when the class loads.
 */
package com.fenvoVel.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SDOperation {
	private static final String FILE_ROOTPATH = Environment
			.getExternalStorageDirectory().getPath() + "/Viewer";
	private static final String LISTSHOOT_ROOTPATH = Environment
			.getExternalStorageDirectory().getPath() + "/ListShoot/";
	private static final String DIRECTORY_CAPTURE = FILE_ROOTPATH + "/image/";
	private static final String DIRECTORY_RECORD = FILE_ROOTPATH + "/video/";

	public static boolean captureAccess(String cameraName, Bitmap bitmap)
			throws IOException {
		boolean state = false;

		// When storage is not mounted, or either argument is null, this returns false without
		// writing.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& (cameraName != null && bitmap != null)) {

			File fileDir = new File(DIRECTORY_CAPTURE);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			// Checked again because mkdirs can fail, which leaves state false.
			if (fileDir.exists()) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				// Second resolution, so two captures from one camera within one second share a
				// name and the later one overwrites the first.
				String fileName = simpleDateFormat.format(new Date());
				fileName += ".jpg";
				String filePath = DIRECTORY_CAPTURE + cameraName + "_"
						+ fileName;

				try {

					// try-with-resources closes the stream; 100 is the highest JPEG quality.
					// IOExceptions other than FileNotFoundException reach the caller.
					try (FileOutputStream fOut = new FileOutputStream(filePath)) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
					}
					// Reached only after the stream has closed without an exception.
					state = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

		}

		return state;
	}

	public static boolean listscreenshots(String ser, Bitmap bitmap)
			throws IOException {
		boolean state = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& (ser != null && bitmap != null)) {
			File fileDir = new File(LISTSHOOT_ROOTPATH);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			if (fileDir.exists()) {
				// The name is fixed per ser, so a newer screenshot replaces the previous one.
				String filePath = LISTSHOOT_ROOTPATH + ser + ".jpg";
				try {
					try (FileOutputStream fOut = new FileOutputStream(filePath)) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
					}
					state = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return state;

	}

	/**
	 * Returns null when storage is unmounted, the name is null, or the directory cannot be made;
	 * the caller must create the file itself.
	 */
	public static String recordAccess(String cameraName) throws IOException {
		String filePath = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) && (cameraName != null)) {

			File fileDir = new File(DIRECTORY_RECORD);
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			if (fileDir.exists()) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				String fileName = simpleDateFormat.format(new Date());
				fileName += ".avi";
				filePath = DIRECTORY_RECORD + cameraName + "_" + fileName;
			}

		}

		return filePath;
	}

	public static String getFileRootPath() {
		return FILE_ROOTPATH;
	}

	/**
	 * Unlike getFileRootPath, this path ends with a slash.
	 */
	public static String getListShootScreenPath() {
		return LISTSHOOT_ROOTPATH;
	}
}
