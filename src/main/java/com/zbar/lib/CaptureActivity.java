/*
 * Scans a QR code with the camera. The camera is opened in onResume and released in onPause. The
 * preview needs both the camera and the surface, so whichever comes second starts it: openCamera
 * or surfaceCreated. Each preview frame reaches onPreviewFrame, which tries to decode it. The
 * first success stores the text, releases the camera and closes the screen.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alnoza.data.FenvoVelApplication;
import com.galdabex.intercom.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallavel.App.data.ErrorMessage;

import java.io.IOException;

/**
 * Scans a device's QR code with the camera. Every preview frame (NV21, whose first width*height
 * bytes are the luminance) is searched for a QR code; the first one found is left in
 * FenvoVelApplication.deviceSerialNO, which AddDevice puts in its serial field on resume.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback,
		SurfaceHolder.Callback {
	/**
	 * Null whenever the camera is released; onPreviewFrame checks it to drop late frames.
	 */
	private Camera camera = null;
	private SurfaceHolder holder = null;
	/**
	 * Tracked because the surface and the camera come and go independently of each other.
	 */
	private boolean hasSurface = false;
	/**
	 * Preview size read once when the camera opens; decode uses it to find the luminance plane.
	 */
	private int previewWidth = 0;
	private int previewHeight = 0;
	/**
	 * One reader for every frame, reset after each try.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		openCamera();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	private void openCamera() {
		// A second resume without a pause keeps the camera already held.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			Camera.Parameters parameters = camera.getParameters();
			// Continuous focus is set only when it is listed, since setParameters throws on an
			// unsupported mode.
			if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
					.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// The camera's current preview size is used as it is; none is chosen to match the
			// screen.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Only the on-screen image is rotated; frames keep the sensor's layout, so decode
				// uses the unrotated width and height.
				camera.setDisplayOrientation(90);
			}
			camera.setPreviewCallback(this);
			if (hasSurface) {
				startPreview();
			}
		} catch (RuntimeException e) {
			// No camera, or another app holds it.
			e.printStackTrace();
			// Releases a camera that opened before the failure, so it is not held after the screen
			// closes.
			closeCamera();
			ErrorMessage.show(getString(R.string.fail), this);
			finish();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The luminance plane is the first width*height bytes, so a 640×480 frame needs at least
		// 307200 bytes; shorter frames are skipped.
		if (camera == null || data == null || data.length < previewWidth * previewHeight) {
			return;
		}
		String text = decode(data, previewWidth, previewHeight);
		if (text != null) {
			// trim drops spaces and line breaks around the scanned text.
			FenvoVelApplication.deviceSerialNO = text.trim();
			// Released before finish so no further frame can overwrite the stored value.
			closeCamera();
			finish();
		}
	}

	/**
	 * The QR code's text in an NV21 frame, or null when the frame holds none.
	 */
	private String decode(byte[] data, int width, int height) {
		try {
			// The crop covers the whole frame from (0, 0), and the image is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width,
					height, 0, 0, width, height, false);
			// The reader throws when a frame holds no code, and any such exception becomes null.
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (Exception e) {
			return null;
		} finally {
			// Reset runs whether or not decoding worked, so no state carries over to the next
			// frame.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Only the preview stops; the camera stays held until onPause, and a new surface restarts
		// the preview through surfaceCreated.
		hasSurface = false;
		if (camera != null) {
			camera.stopPreview();
		}
	}
}
