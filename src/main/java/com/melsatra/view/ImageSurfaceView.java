/*
 * Decodes a video stream and draws its frames on a SurfaceHolder. updateImageItem is the producer:
 * under a lock it queues incoming packets, stores the overlay time, name and surface size, and
 * signals the worker. run, started on its own thread by startRun, takes packets in arrival order
 * and hands their raw data to VideoCodec, which calls onBmpColors with each decoded frame.
 * onBmpColors keeps that frame and draws it scaled to the surface. stopRun ends the worker, closes
 * the codec and empties the queue.
 */
package com.melsatra.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.melsatra.MobileClientLib.InfoMediaData;
import com.vigocam.lib.VideoCodec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageSurfaceView implements SurfaceHolder.Callback,Runnable,VideoCodec.VideoCodecCallback {	
	public LinkedList<InfoMediaData> videoList = new LinkedList<InfoMediaData>();
	
	private SurfaceHolder mHolder = null;
	private int[] mBmpColors = null;
	private String mTime = null;
	private String mName = null;
	private int mSVWidth = 0;
	private int mSVHeight = 0;
	private int mBMWidth = 0;
	private int mBMHeight = 0;
	/**
	 * Once a packet is refused, later packets are refused too, until one arrives whose nSubSeq is
	 * 0.
	 */
	private boolean mAcceptPackets = true;
	private Canvas mCanvas = null;
	private Matrix mMatrix = null;
	private Paint mPaint = null;
	private int mTextSize = 0;
	private boolean isRunning = false;
	private Lock mLock = null;
	private Condition mCondition = null;
	private VideoCodec videoCodec = new VideoCodec();
	private boolean mSendMessage = false;

	Handler  mHandler = null;
	Message mes = null;
	
	public ImageSurfaceView(Context context,SurfaceHolder holder){
		mHolder = holder;
		mHolder.addCallback(this);
		mMatrix = new Matrix();
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setShadowLayer(0.5f, 1f, 1f, Color.BLACK);
		mLock = new ReentrantLock();
		mCondition = mLock.newCondition();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
		Log.d("ImageSurfaceView","surfaceChanged");
		System.out.println("surfacechanged被改\ufffd?");
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("ImageSurfaceView","surfaceCreated");
		System.out.println("surfaceView被创\ufffd?");
		if(mBmpColors != null){
			DrawImage();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("ImageSurfaceView","surfaceDestroyed");
		System.out.println("\ufffd?毁surfaceView");
	}

	public void setHandler(Handler hand){
		mHandler = hand;
	}
	private void DrawImage(){
		mCanvas = mHolder.lockCanvas();
		if(mCanvas != null){
			try {
				mCanvas.drawColor(0,PorterDuff.Mode.CLEAR);
				mCanvas.save();
				// Maps the frame onto the surface with CENTER fit, keeping aspect ratio; a 640x480
				// frame on a 1080x720 surface scales by 1.5 to 960x720 and shifts right by 60.
				mMatrix.setRectToRect(new RectF(0,0,mBMWidth,mBMHeight), new RectF(0,0,mSVWidth,mSVHeight), Matrix.ScaleToFit.CENTER);
				mCanvas.setMatrix(mMatrix);
				mCanvas.drawBitmap(mBmpColors, 0, mBMWidth, 0, 0, mBMWidth, mBMHeight, false, null);
				mCanvas.restore();
				// Text size is 4% of surface width, e.g. 1080 gives 43; the time sits top-left and
				// the name bottom-right, both 5 px from the side.
				mTextSize = (int) Math.round(0.04 * mSVWidth);
				mPaint.setTextSize(mTextSize);
				mPaint.setTextAlign(Paint.Align.LEFT);
				mCanvas.drawText(mTime, 5,mTextSize, mPaint);
				mPaint.setTextAlign(Paint.Align.RIGHT);
				mCanvas.drawText(mName, mSVWidth-5,mSVHeight-8, mPaint);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Posting in finally releases the locked canvas even when drawing throws.
				try {
					mHolder.unlockCanvasAndPost(mCanvas);
				} catch (Exception e) {
					e.printStackTrace();
				}							
			}
		}
	}
	public void updateImageItem(InfoMediaData mdVideo,int fps,String name,int mWidth,int mHeight) {
		mLock.lock();
		if( mdVideo.nSubSeq == 0){		
			mAcceptPackets = true;
		}
		try {
			// A packet is queued only while the queue holds at most 24, so it never exceeds 25; a
			// full queue or a stopped view switches accepting off.
			if(videoList.size() <= 24 && mAcceptPackets && isRunning){

				videoList.add(mdVideo);
			}else{
				mAcceptPackets = false;
			}
								
			String timeText = "";
			// tDeviceTime is taken as seconds and scaled to milliseconds before formatting in UTC;
			// 0 leaves the time text empty.
			if(mdVideo.tDeviceTime != 0){
				SimpleDateFormat sdf = null;
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));	
				timeText = sdf.format(new Date(mdVideo.tDeviceTime*1000l));
			}
			mTime = timeText;
			mName = name;
			mSVWidth = mWidth;
			mSVHeight = mHeight;
			// Wakes the worker if it is waiting in run for an empty queue.
			mCondition.signal();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mLock.unlock();
		}
	}
	@Override
	public void run() {
		// The lock is held only to take the head packet and is released before decode, so
		// producers are not blocked while a frame decodes.
		while(isRunning){
			mLock.lock();
			InfoMediaData video = null;
			try {
				// The loop rechecks after each wake-up; stopRun clears isRunning and then signals,
				// which lets a waiting worker leave.
				while(videoList.isEmpty() && isRunning){
					mCondition.await();
				}
				if(!videoList.isEmpty() && isRunning){
					video = videoList.get(0);
					videoList.remove(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				mLock.unlock();
			}
			if(video !=null && isRunning){
				videoCodec.decode(video.pRawData, video.nRawLen, video.nFlipType);
			}
		}
	}
	public int getFrameWidth(){
		return mBMWidth;
	}
	public int getFrameHeight(){
		return mBMHeight;
	}
	public int[] getpicture(){
			return mBmpColors;
	}
	/**
	 * Sets mSendMessage so the first decoded frame sends what=4 to the handler. setHandler must be
	 * called before that frame arrives.
	 */
	public void startRun(){
		// isRunning is set and the codec opened before the thread starts, so the loop does not
		// exit at once and decode finds an open codec.
		isRunning = true;
		mSendMessage = true;
		videoCodec.open(this);
		new Thread(this).start();
	}
	public void stopRun(){
		isRunning = false;
		videoCodec.close();
		// Dropping the frame stops surfaceCreated from redrawing an old picture.
		mBmpColors = null;
		mLock.lock();
		try {
			videoList.clear();
			mCondition.signal();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			mLock.unlock();
		}
	}
	@Override
	public void onBmpColors(int[] colors, int width, int height) {
		// Frames delivered after stopRun are ignored.
		if(isRunning){
			mBmpColors = colors;
			mBMWidth = width;
			mBMHeight = height;
			// Only the first frame after startRun sends the message; the flag is then cleared.
			if(mSendMessage){
				Message mes=new Message();
		        mes.what=4;
		        mHandler.sendMessage(mes);
		        mSendMessage = false;
			}
			DrawImage();
		}
	}
}
