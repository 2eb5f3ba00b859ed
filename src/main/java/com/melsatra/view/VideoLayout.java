/*
 * One tile in a multi-camera grid: it shows one camera's live stream, with a background holding
 * the device name, a progress bar and a SurfaceView stacked on top. startVideo builds a
 * GetTSAsyncTask, which opens an IMobView and an IMobSetup for the camera and receives all of
 * their callbacks. Those callbacks move through connect, certification and media stages by posting
 * codes to the inner handler, which updates the progress text. Frames go to ImageSurfaceView and,
 * while recording, to an AVI container, and decoded audio goes to an AudioTrack. Microphone
 * buffers from AudioRecorder flow back through SendAudioData. startVideo must run before
 * openSound, openMic, realTimePlay or stop, because those dereference the task or vgSetup that it
 * creates, and stopVideo tears it all down through updateVideoView.
 */
package com.melsatra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobSetup;
import com.melsatra.MobileClientLib.IMobView;
import com.melsatra.MobileClientLib.InfoDevConnectSucc;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceConnect;
import com.melsatra.MobileClientLib.InfoMediaData;
import com.melsatra.MobileClientLib.InfoWifi;
import com.melsatra.MobileClientLib.MobClientSink;
import com.melsatra.Push.PushShow;
import com.melsatra.Tools.Enum.DeviceType;
import com.melsatra.Tools.MessageCallBack;
import com.melsatra.data.struct.ConnectState;
import com.vallavel.App.data.ErrorMessage;
import com.alnoza.data.DealWithAudio;
import com.alnoza.data.DeviceAttributeBean;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.MessageState;
import com.fenvoVel.util.AVIContainer;
import com.fenvoVel.util.AudioRecorder;
import com.fenvoVel.util.StatFPS;
import com.vigocam.lib.AudioCodec;
import com.vigocam.lib.VideoCodec;

import java.util.ArrayList;

public class VideoLayout extends ViewGroup {
	/**
	 * Each child is inset by this many pixels on every side in onLayout, so the group's own
	 * background shows as a 1-pixel frame around the video; setSelectedVideo colors that frame.
	 */
	private static final int MARGIN = 1;
	/**
	 * onLayout switches on these tags after unboxing them, so every child added to this group must
	 * carry an Integer tag.
	 */
	private static final int TAG_IMAGE_VIEW = 1, TAG_VIDEO_BG = 2,
			TAG_PROGRESS_VIEW = 3;
	/**
	 * Fully opaque ARGB values set as this group's background; only the MARGIN frame around the
	 * children shows them.
	 */
	private static final int COLOR_SELECTED_FALSE = 0xff003000, COLOR_SELECTED_TRUE = 0xff00ff00;

	private Context mContext = null;
	/**
	 * Receives bare integer codes and the play-error message from this tile; what each code means
	 * is decided by the handler's owner.
	 */
	private Handler mMainActivityHandler = null;

	private FrameLayout videoBackground = null;
	private TextProgressBar progressBar = null;
	private SurfaceView mImageView = null;
	private SurfaceHolder mImageHolder = null;
	/**
	 * Replaced by a new instance on each startVideo and null before the first one, so openSound,
	 * closeSound, openMic, closeMic and canSwitchSound/Micro must not run before startVideo.
	 */
	private GetTSAsyncTask getTSTask = null;
	private AVIContainer aviContainer = null;
	private MessageCallBack messageCallback = null;

	/**
	 * Built once in initViewGroup for 8000 Hz mono 16-bit streaming playback and never recreated,
	 * so releaseAudio ends its use for the life of this tile.
	 */
	private AudioTrack mAudioTrack = null;
	private AudioRecorder mAudioRecorder = null;

	private GroupCamObject mCamera = null;
	private StatFPS statFPS = null;

	private IMobView mMobView = null;
	private IMobSetup vgSetup = null;

	/**
	 * Set true by startVideo and cleared when the first frame from the current view arrives.
	 */
	private boolean isFirstFps = false;

	/**
	 * Only while true does OnTrafficStatistics store rates and forward them; updateVideoView
	 * clears it, so setGprs has to be called again after every stop.
	 */
	private boolean isGprs = false;
	
	private DealWithAudio dealWithAudio = null;
	
	TextView deviceName=null;
	private float uploadRate = 0;
	private float downloadRate = 0;


	private ImageSurfaceView mSV = null;
	private byte[] mImage = null;
	private String mTime = null;
	private String mName = null;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Last error number from OnViewError, read by handler case 5 to build the error dialog.
	 */
	private int error = 0;
	private int mQualityType = 0;
	private final int SOUND_ON = 11;
	private final int SOUND_OFF = 12;
	/**
	 * Tracks whether mAudioTrack has been started; OnAudioData plays only when this is SOUND_ON
	 * and isSoundOn is also true.
	 */
	private int audioStatus = SOUND_OFF;
	private boolean isSelected = false;
	private boolean isVideoOn = false;
	private boolean isRecordOn = false;
	private boolean isSoundOn = false;
	private boolean isMicroOn = false;

	private boolean startDecode = false;
	/**
	 * Set by handler case 4 and cleared by updateVideoView; getBitmap returns null while it is
	 * false.
	 */
	private boolean hasNextFrame = false;
	/**
	 * Set by stopVideo just before updateVideoView, which clears it again.
	 */
	private boolean isCloseByUser = false;
	/**
	 * Set by OnAuthenticate and cleared by OnConnectInfo; OnConnect reads it to decide whether to
	 * show the certification text.
	 */
	private boolean isAuthenticated = false;
	private FenvoVelApplication app=null;
	
	/**
	 * Reused output buffer for audio.gsmDecode; OnAudioData writes all 320 bytes to mAudioTrack
	 * for each audio packet.
	 */
	byte[] audioData=new byte[320];

	private DeviceType type;

	private byte mFps = 0;
	private int mBps = 0;
	private byte mRes = 0;


	/**
	 * Both connect infos are filled by OnConnectInfo; updateQualityAndAttribute re-sends code 1000
	 * only when both are present.
	 */
	private InfoDeviceConnect mCameraCon = null;
	private InfoDeviceConnect mRelayCo = null;
	/**
	 * Stored by OnConnect; its nConType decides FenvoVelApplication.isDirect, where 0 or 1 means
	 * true and any other value, such as 2, means false.
	 */
	private InfoDevConnectSucc mDevConSuccInfo = null;
	
	/**
	 * Filled from the OnGetBCHS, OnGetAudioQuality and OnDeviceInfo callbacks and handed out by
	 * getDeviceAttributeBean, so it holds whatever the device last reported.
	 */
	private DeviceAttributeBean deviceAttribute=null;
	
	/**
	 * Opened by openSound and closed by closeSound through the task, and used by OnAudioData to
	 * decode incoming packets into audioData.
	 */
	private AudioCodec audio=null;

	/**
	 * 
	 * @param messageCallBack 接口
	 * @param context    上下文
	 * @param handler    handler
	 */
	public VideoLayout(MessageCallBack messageCallBack, Context context,
			Handler handler) {
		super(context);
		deviceAttribute=new DeviceAttributeBean();
		mContext = context;
		mMainActivityHandler = handler;

		// The recorder has to be obtained before initViewGroup, because on SDK above 15 the
		// AudioTrack built there takes the recorder's audio session id.
		mAudioRecorder = AudioRecorder.getInstance();
		// Echo cancellation is attached to the recorder's session only on SDK above 15, and
		// releaseTheEchoCancellation uses the same check because dealWithAudio stays null
		// otherwise.
		if(getAndroidSDKVersion()>15){
		dealWithAudio=new DealWithAudio();
		dealWithAudio.startTheEchoCancellation(mAudioRecorder.getAudioSessionId());}
		initViewGroup();
		app=(FenvoVelApplication) mContext.getApplicationContext();
		// messageCallback is used only by handler cases 7 and 8, which are posted after a
		// connection exists, so setting it after initViewGroup is enough.
		messageCallback = messageCallBack;
	}

	/**
	 * 获取SETUP
	 * @return vgSetup 对象
	 */
	public IMobSetup getSetup() {
		return vgSetup;
	}
	/**
	 * 设置gprs状态  有流量显示
	 * @param b
	 */
	public void setGprs(boolean b) {
		isGprs = b;
	}
	/**
	 * 返回设备属性Bean
	 * @return 
	 */
	public DeviceAttributeBean getDeviceAttributeBean(){
		return deviceAttribute;
	}
	/**
	 * 获取分辨率
	 */
	public void getQuality() {
		// vgSetup stays null until play() assigns it, so each of these requests is skipped before
		// the first startVideo. The answer to this one arrives in OnGetQuality, which posts code 8
		// so messageCallback.videoQuality receives the quality type.
		if(vgSetup!=null)
			vgSetup.GetQuality(0);
	}
	/**
	 * 获取声音
	 */
	public void getAudioQuality(){
		// The answer arrives in OnGetAudioQuality, which stores both volumes in deviceAttribute.
		if(vgSetup!=null)vgSetup.GetAudioQuality();
	}
	/**
	 * 获取亮度
	 */
	public void getBchs(){
		// The answer arrives in OnGetBCHS, which stores the four values in deviceAttribute.
		if(vgSetup!=null)vgSetup.GetBCHS();
	}
	
	/**
	 * 获取电量 内存等信息
	 */
	public void getDeviceInfo(){
		// The answer arrives in OnDeviceInfo, which stores the capacity and sends code 10 to the
		// owner.
		if(vgSetup!=null)vgSetup.GetDeviceInfo();
	}
	/**
	 * 设置开关门
	 */
	public void setDo(){
		if(vgSetup!=null)vgSetup.DOControl();
	}
	/**
	 * 关闭MOBVIEW&SETUP 释放AUDIO
	 */
	public void onDestroy() {
		// Stops the stream first, then drops the recorder reference; releasing the AudioTrack and
		// the echo canceller is left to releaseAudio and releaseTheEchoCancellation.
		stopVideo();
		mAudioRecorder = null;
	}

	/**
	 * 多窗口初始化
	 */
	private void initViewGroup() {
		videoBackground = (FrameLayout) LayoutInflater.from(mContext).inflate(
				R.layout.videobackground, null);
		/**
		 * 得到设备名
		 */
		deviceName = (TextView) videoBackground.findViewById(R.id.deviceName);
		// The deviceName view inside this background shows the camera name that startVideo sets.
		videoBackground.setTag(TAG_VIDEO_BG);
		progressBar = new TextProgressBar(mContext);
		progressBar.setTag(TAG_PROGRESS_VIEW);
		mImageView = (SurfaceView) LayoutInflater.from(mContext).inflate(
				R.layout.videoimage, null);
		mImageHolder = mImageView.getHolder();
		mImageView.setTag(TAG_IMAGE_VIEW);

		// Children are drawn in the order they are added, so the SurfaceView is placed over the
		// progress bar and background, and all three get the same rectangle in onLayout.
		addView(videoBackground);
		addView(progressBar);
		addView(mImageView);

		// Starts unselected, so the frame shows the unselected color until the tile is touched.
		setSelectedVideo(false);
		// mSV renders decoded frames into the SurfaceView's holder; its startRun and stopRun are
		// driven by startVideo and stopVideo.
		mSV = new ImageSurfaceView(mContext, mImageHolder);
		aviContainer = new AVIContainer();
		statFPS = new StatFPS();
		
		audio=new AudioCodec();
		 System.out.println("nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn音轨"+AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT));
		// On SDK above 15 the track joins the recorder's audio session, the same session echo
		// cancellation was attached to in the constructor; older versions get a track with its own
		// session. Both use the minimum buffer size for 8000 Hz mono 16-bit.
		if(getAndroidSDKVersion()>15){
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				AudioTrack.getMinBufferSize(8000,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM,
				mAudioRecorder.getAudioSessionId());}
		else{
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
					AudioTrack.getMinBufferSize(8000,
							AudioFormat.CHANNEL_CONFIGURATION_MONO,
							AudioFormat.ENCODING_PCM_16BIT), AudioTrack.MODE_STREAM);
		}
		
	}
	/**
	 * 点击多窗口时处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the down event selects the tile and pushes its state to the owner; nothing here
		// deselects it, so that needs a separate setSelectedVideo(false) call.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setSelectedVideo(true);
			updateQualityAndAttribute();
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 更新属性
	 */
	public void updateQualityAndAttribute() {
		// Code 10 is always sent. Code 1000 follows once OnConnectInfo has stored both connect
		// infos, and code 2000 once OnConnect has stored its info, with isDirect recomputed by the
		// same nConType rule OnConnect uses.
		mMainActivityHandler.sendEmptyMessage(10);
		if (mCameraCon != null && mRelayCo != null)
			mMainActivityHandler.sendEmptyMessage(1000);
		if (mDevConSuccInfo != null){
			if(mDevConSuccInfo.nConType==0||mDevConSuccInfo.nConType==1){
				FenvoVelApplication.isDirect=true;
			}else{
				FenvoVelApplication.isDirect=false;
			}
			mMainActivityHandler.sendEmptyMessage(2000);
		}
	}
	/**
	 * 多窗口的尺寸测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured with this group's own specs, and super.onMeasure then sizes the
		// group from those same specs.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Each tagged child fills the group inset by MARGIN, in local coordinates. For example,
		// with l=0, t=0, r=200, b=150 the child is laid out at (1,1) to (199,149).
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			switch ((Integer) child.getTag()) {
			case TAG_IMAGE_VIEW:
			case TAG_VIDEO_BG:
			case TAG_PROGRESS_VIEW:
				child.layout(MARGIN, MARGIN, r - l - MARGIN, b - t - MARGIN);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 获取ImageSurfaceView
	 * @return mImageView
	 */
	public SurfaceView getImageView() {
		return mImageView;
	}
	/**
	 * 设置多窗口选中
	 * @param selected
	 */
	public void setSelectedVideo(boolean selected) {
		if (selected) {
			setBackgroundColor(COLOR_SELECTED_TRUE);
		} else {
			setBackgroundColor(COLOR_SELECTED_FALSE);
		}
		isSelected = selected;
	}
	/**
	 * 判断多窗口是否被选中
	 * @return
	 */
	public boolean isSelectedVideo() {
		return isSelected;
	}
	/**
	 * 判断远程视频播放是否打开
	 * @return
	 */
	public boolean isVideoOn() {
		return isVideoOn;
	}
	/**
	 * 实时播放
	 * @param StreamServer
	 */
	public void realTimePlay(int StreamServer){
		// Needs vgSetup from a prior startVideo; the stream server value is passed through
		// unchanged.
		vgSetup.RealtimePlay(StreamServer);
	}
	/**
	 * 停止播放
	 * @param StreamServer
	 */
	public void stop(int StreamServer){
		vgSetup.Stop(StreamServer);
	}
	/**
	 * 判断是否录像
	 * @return
	 */
	public boolean isRecordOn() {
		// The record, sound and microphone queries all report off whenever the video is off,
		// whatever their own flags hold.
		return !isVideoOn ? false : isRecordOn;
	}
	/**
	 * 判断声音是否打开
	 * @return
	 */
	public boolean isSoundOn() {
		return !isVideoOn ? false : isSoundOn;
	}

	/**
	 * 设置视频质量
	 * 
	 * @param number
	 */
	public void setQuality( int number) {
		// These setters reach the device only while the video is on; otherwise the call is
		// silently ignored.
		if (isVideoOn){
			vgSetup.SetQuality(0, number);
		}
			

	}

	/**
	 * 设置亮度
	 * 
	 * @param nBrightness
	 *            亮度
	 * @param nContrast
	 *            对比度
	 * @param nHue
	 *            色调
	 * @param nSaturation
	 *            饱和度
	 */
	public void SetBCHS(int nBrightness, int nContrast, int nHue,
			int nSaturation) {
		if (isVideoOn)
			vgSetup.SetBCHS(nBrightness, nContrast, nHue, nSaturation);
	}

	/**
	 * 设置音量
	 * 
	 * @param wMicVolume
	 *            麦音量
	 * @param wSpkVolume
	 *            扬声器音量
	 */
	public void setAudioQuality(short wMicVolume, short wSpkVolume) {
		if (isVideoOn)
			vgSetup.SetAudioQuality(wMicVolume, wSpkVolume);
	}
	/**
	 * 判断Microphone是否打开
	 * @return
	 */
	public boolean isMicroOn() {
		return !isVideoOn ? false : isMicroOn;
	}
	/**
	 * 判断SPEAKER能否切换(已认证)
	 * @return
	 */
	public boolean canSwitchSound() {
		// The || short-circuits, so getTSTask is read only while isVideoOn is true, and startVideo
		// creates the task before it sets that flag. The result is true only after OnAuthenticate
		// has set CONNECT_SUCCESS.
		return !isVideoOn || getTSTask.connectState != ConnectState.CONNECT_SUCCESS ? false
				: true;
	}

	/**
	 * 远程控制
	 * @param systemCommand
	 * @param systemCommandType
	 */
	public void SystemCommand(short systemCommand, int systemCommandType) {
		if (isVideoOn)
			vgSetup.SystemCommand(systemCommand, systemCommandType);
	}
	/**
	 * 释放回声消除
	 */
	public void releaseTheEchoCancellation(){
		if(getAndroidSDKVersion()>15)
		dealWithAudio.release();
	}
	/**
	 * 打开声音
	 */
	public void openSound() {
		// The codec opens and the track starts before the flags flip, so OnAudioData never decodes
		// into a stopped track or a closed codec.
		getTSTask.openAudio();
		mAudioTrack.play();
		audioStatus = SOUND_ON;
		isSoundOn = true;
	}
	/**
	 * 关闭声音
	 */
	public void closeSound() {
		getTSTask.closeAudio();
		mAudioTrack.stop();
		audioStatus = SOUND_OFF;
		isSoundOn = false;
	}
	
	public void releaseAudio() {
		// The track is not rebuilt after this, so openSound must not be called on this tile
		// afterwards.
		mAudioTrack.release();
	}
	/**
	 * 判断Microphone能否切换(已认证)
	 * @return
	 */
	public boolean canSwitchMicro() {
		return !isVideoOn || getTSTask.connectState != ConnectState.CONNECT_SUCCESS ? false
				: true;
	}

	public void openMic() {
		// Registers the task as the recorder's callback; each recorded buffer then reaches
		// audioRecord, which forwards it over mMobView while isMicroOn is true.
		mAudioRecorder.addCallback(getTSTask);
		isMicroOn = true;
	}

	public void closeMic() {
		mAudioRecorder.deleteCallback(getTSTask);
		isMicroOn = false;
	}
	/**
	 * 设置当前的摄像机
	 * @param camera
	 */
	public void setCamera(GroupCamObject camera) {
		mCamera = camera;
	}

	/**
	 * 获取当前的摄象机信息
	 * 
	 */
	public GroupCamObject getCamera() {
		return mCamera;
		
	}
	/**
	 * 清理当前的的摄像头数据
	 * @return
	 */
	public boolean clearCamera() {
		// Refuses while a stream is running and returns false, so a playing tile keeps its camera.
		if (isVideoOn()) {
			return false;
		} else {
			mCamera = null;
			return true;
		}
	}
	/**
	 * 开始播放视频
	 * @param camera 所要播放的摄象机属性
	 */
	public void startVideo(GroupCamObject camera) {
		// mCamera has to be set before the task is created, because the task's constructor and
		// play() read the camera's name and device id. The camera must therefore be non-null, and
		// isVideoOn becomes true only after the connection has started.
		mCamera = camera;
		deviceName.setText(camera.camera.DeviceName);
		isFirstFps = true;
		getTSTask = new GetTSAsyncTask();
		mSV.startRun();
		isVideoOn = true;
	}
	/**
	 * 停止播放视频
	 */
	public void stopVideo() {

		if(mCamera!=null){
		}
		// The flags and the renderer stop first, then the speaker and microphone are detached.
		// updateVideoView then destroys the setup and the view, clears every flag and tells the
		// owner. getTSTask keeps its reference after this.
		isVideoOn = false;
		mSV.stopRun();
		if (isSoundOn) {
			mAudioTrack.stop();
			audioStatus = SOUND_OFF;
		}

		if (isMicroOn) {
			mAudioRecorder
					.deleteCallback(getTSTask);
		}
		
		if (getTSTask != null) {
			isCloseByUser = true;
			getTSTask.updateVideoView();
		}
	}
	/**
	 * 获取当前设备SDK版本    
	 * @return 版本号
	 */
	public int getAndroidSDKVersion() {
		// Returns Build.VERSION.SDK_INT; the constructor and initViewGroup compare it with 15.
		int version = 0;
	    try {
	        //版本数字定义在Build.VERSION.SDK_INT中
	        //e.g Android 1.6 --- SDK_INT = 4
	    version = android.os.Build.VERSION.SDK_INT;
	    } catch (NumberFormatException e) {
	     
	    }
	    return version;

	}
	public int getBps() {
		return mBps;
	}

	public byte getFps() {
		return mFps;
	}

	public byte getRes() {
		return mRes;
	}

	public InfoDeviceConnect getCameraCon() {
		return mCameraCon;
	}

	public InfoDeviceConnect getRelayCo() {
		return mRelayCo;
	}

	public InfoDevConnectSucc getDevConSuccInfo() {
		return mDevConSuccInfo;
	}
	
	public void setQuality(byte fPs, byte res, int bPs) {
		if (getTSTask != null) {
		}
	}
	/**
	 * 获取Bitmap 从mSV的PICTURE中
	 * 
	 */
	public Bitmap getBitmap(boolean webMon) {
		// Returns null unless handler case 4 has marked a frame as shown. webMon builds a smaller
		// ARGB_4444 bitmap and skips it when no picture is held, while the other path uses
		// ARGB_8888.
		Bitmap bmp = null;
		if (hasNextFrame) {
				if(webMon){
					if(mSV.getpicture()!=null){
						bmp = Bitmap.createBitmap(mSV.getpicture(), mSV.getFrameWidth(), mSV.getFrameHeight(), Bitmap.Config.ARGB_4444);
					}
						
				}else{
					bmp = Bitmap.createBitmap(mSV.getpicture(), mSV.getFrameWidth(), mSV.getFrameHeight(), Bitmap.Config.ARGB_8888);
				}
			
		}
		return bmp;
	}

	/**
	 * Both accessors read through mCamera, so they require a camera set by setCamera or startVideo
	 * and not cleared.
	 */
	public String getCameraName() {
		return mCamera.camera.DeviceName;
	}

	public String getDeviceSer() {
		return mCamera.camera.DeviceSerialNO;
	}

	/**
	 * Receives every callback of the IMobView, the IMobSetup, the recorder and the video codec for
	 * one play session. UI changes are posted to the inner handler instead of being made here.
	 */
	private class GetTSAsyncTask implements MobClientSink.IMobViewSink,
	AudioRecorder.GsmCoderCallback, VideoCodec.VideoCodecCallback,
			MobClientSink.IMobSetupSink{

		/**
		 * Starts at CONNECT_NO and is set to CONNECT_SUCCESS by OnAuthenticate; nothing resets it,
		 * and each startVideo starts a fresh task.
		 */
		public short connectState = ConnectState.CONNECT_NO;

		/**
		 * Creating the task shows the waiting-for-connection text and calls play() at once, so
		 * construction itself opens the connection.
		 */
		public GetTSAsyncTask() {
			
			Log.d("VideoLayout", "GetTSAsyncTask.onPreExecute");
			mName = mCamera.camera.DeviceName;
			progressBar
					.setMessage(new StringBuilder(mContext
							.getString(R.string.waitingForConnection))
							.append("[").append(mCamera.camera.DeviceName)
							.append("]····").toString());
			progressBar.show();
			play();
		}
		public void play(){
			// The camera type comes from the application. platform, online and warning cameras all
			// view with mUser and build vgSetup on that view in the same way.
			mMobView = new IMobView(FenvoVelApplication.mUser, this);
			type = app.getCameraType();
			if (type == DeviceType.platform || type == DeviceType.online) {
				mMobView.ViewCamera(mCamera.camera.dwDeviceID, 0);
				vgSetup = new IMobSetup(mMobView, this);
			} else if (type == DeviceType.warning) {
				mMobView.ViewCamera(mCamera.camera.dwDeviceID, 0);
				vgSetup = new IMobSetup(mMobView, this);
			}else if (type == DeviceType.landevice) {
				// For landevice the view made with mUser is destroyed and rebuilt with
				// FenvoVelApplication.currentUser. For any other type vgSetup keeps its previous value.
				mMobView.destroy();
				mMobView = new IMobView(FenvoVelApplication.currentUser, this);
				mMobView.ViewCamera(mCamera.camera.dwDeviceID, 0);
				vgSetup = new IMobSetup(mMobView, this);
			}
		}
		public void openAudio() {
			audio.open();
		}
		public void closeAudio() {
			audio.close();
		}
		private void updateVideoView() {
			// Clears every play flag and the warn-play flag, stops and destroys the setup and the
			// view, hides the surface, empties mSV's frame list and sends code 4 to the owner.
			isVideoOn = false;
			isRecordOn = false;
			isSoundOn = false;
			isMicroOn = false;
			isGprs = false;
			hasNextFrame = false;
			isCloseByUser = false;
			PushShow.warnPlay = false;
			if(vgSetup!=null){
				vgSetup.Stop(7);
				vgSetup.destroy();
			}
			if(mMobView!=null){
				mMobView.destroy();
			}
			if (progressBar != null) {
				progressBar.dismiss();
			}
			
			mImageView.setVisibility(View.GONE);
			mSV.videoList.clear();
			mMainActivityHandler.sendEmptyMessage(4);
			Log.d("VideoLayout", "GetTSAsyncTask.updateVideoView");
		}//updateVideoView

		@Override
		public void audioRecord(byte[] data) {
			try {
				// Only forwarded while the microphone is on; any exception is printed and
				// swallowed, so a failed send does not propagate into the recorder's callback.
				if (isMicroOn) {
					mMobView.SendAudioData(data, data.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public int OnConnectInfo(IMobView mobView, InfoDeviceConnect cameraCon,
				InfoDeviceConnect relayCo) {
			System.out.println("正在连接-----");
			// Clearing the flag here lets the next OnConnect show the certification text again.
			// Code 1000 is the same one updateQualityAndAttribute sends once both infos are known.
			isAuthenticated=false;
			mCameraCon = cameraCon;
			mRelayCo = relayCo;
			mMainActivityHandler.sendEmptyMessage(1000);
			return 0;
		}

		@Override
		public int OnConnect(IMobView mobView, int nErrCode,
				InfoDevConnectSucc devConSuccInfo) {
			System.out.println("连接成功正在认证---------");
			// nConType 0 or 1 sets isDirect to true; any other value sets it to false.
			if(devConSuccInfo.nConType==0||devConSuccInfo.nConType==1){
				FenvoVelApplication.isDirect=true;
			}else{
				FenvoVelApplication.isDirect=false;
			}
			mDevConSuccInfo = devConSuccInfo;
			Message mes=new Message();
			mes.what=2;
			// isAuthenticated is set by OnAuthenticate and cleared by OnConnectInfo, so an OnConnect
			// arriving after authentication does not put the "waiting for certification" text
			// back.
			if(isAuthenticated==false)
			handler.sendMessage(mes);
			// Sent whether or not authentication has already happened.
			mMainActivityHandler.sendEmptyMessage(2000);
			return 0;
		}

		@Override
		public int OnAuthenticate(IMobView mobView, int nWidth) {
			isAuthenticated=true;
			// This enables canSwitchSound and canSwitchMicro. mSV receives the inner handler, and
			// message 3 triggers the settings requests.
			getTSTask.connectState = ConnectState.CONNECT_SUCCESS;
			System.out.println("认证成功-----------");
			mSV.setHandler(handler);
			Message mes=new Message();
			mes.what=3;
			handler.sendMessage(mes);
			return 0;
		}

		@Override
		public int OnVideoData(IMobView mobView, InfoMediaData infoData) {
			// Callbacks from an IMobView other than the current mMobView are dropped, so frames
			// from a view replaced by a later play() never reach the surface or the recording.
			if (mobView != mMobView) {
				Log.v("VideoLayout", "OnVideoData: drop video!");
			} else {
				// The surface size is read again on every frame, so mSV always scales to the
				// current view size. The recording's final argument is true only for packets whose
				// nSubSeq is 0.
				isFirstFps = false;
				
				mWidth = mImageView.getWidth();
				mHeight = mImageView.getHeight();
				mSV.updateImageItem(infoData, statFPS.addFrame(), mCamera.camera.DeviceName,
						mWidth, mHeight);

				if (isRecordOn) {
					aviContainer.writeFrame(infoData.pRawData, infoData.nRawLen,
							infoData.nSubSeq == 0);
				}
			}

			return 0;
		}

		@Override
		public int OnAudioData(IMobView mobView, InfoMediaData infoData) {
			// Audio follows the same rule as video: only the current mMobView may feed the
			// speaker.
			if (mobView != mMobView) {
				Log.v("VideoLayout", "OnAudioData: drop audio!");
			} else {
				// Both the flag and audioStatus must say on. Each packet is decoded into the
				// shared audioData buffer and written to the track.
				if (isSoundOn && audioStatus == SOUND_ON) {
					 audio.gsmDecode(infoData.pRawData, audioData,1);
					 mAudioTrack.write(audioData, 0, audioData.length);
				}
			}

			return 0;
		}

		@Override
		public int OnPlaybackFinished(IMobView obj) {
			return 0;
		}
		
		@Override
		public void onBmpColors(int[] bmpColor, int nWidth, int nHeight) {
			
		}		
		
		@Override
		public int OnViewError(IMobView mobView, int nErrNo) {
			// Errors from a replaced view are ignored. The number is kept in error, and case 5
			// tells the owner with code 51 and shows the dialog.
			if (mobView == mMobView) {
				error = nErrNo;
				Message mes=new Message();
				mes.what=5;
				handler.sendMessage(mes);
			}
			return 0;
		}

		@Override
		public int OnSetupError(IMobSetup setup, int nErrNo) {
			// Setup errors are not filtered by source and carry the error number in the message
			// object for the MessageState.ERROR case.
			handler.sendMessage(handler.obtainMessage(MessageState.ERROR, Integer.valueOf(nErrNo)));
			return 0;
		}

		@Override
		public int OnGetQuality(IMobSetup setup, int nLevel,
				int nQualityType) {
			// The quality type is held in a field until handler case 8 passes it to
			// messageCallback.videoQuality.
			mQualityType =nQualityType;
			Message mes=new Message();
			mes.what=8;
			handler.sendMessage(mes);
			return 0;
		}

		@Override
		public int OnGetDayInfo(IMobSetup setup, ArrayList<Integer> tDays) {
			
			return 0;
		}

		@Override
		public int OnGetHourInfo(IMobSetup setup, int nDay,
				ArrayList<Byte> tHours) {
			return 0;
		}

		@Override
		public int OnGetMinuteInfo(IMobSetup setup, int nDay, int nHour,
				ArrayList<Byte> tMinutes) {
			return 0;
		}

		@Override
		public int OnGetBCHS(IMobSetup setup, int nBrightness, int nContrast,
				int nHue, int nSaturation) {
			// Stored without notifying anyone; callers read the values later through
			// getDeviceAttributeBean.
			deviceAttribute.setnBrightness(nBrightness);
			deviceAttribute.setnContrast(nContrast);
			deviceAttribute.setnHue(nHue);
			deviceAttribute.setnSaturation(nSaturation);
			return 0;
		}

		@Override
		public int OnGetAudioQuality(IMobSetup setup, short wMicVolume,
				short wSpkVolume) {
			deviceAttribute.setwMicVolume(wMicVolume);
			deviceAttribute.setwSpkVolume(wSpkVolume);
			return 0;
		}

		@Override
		public int OnWifiList(IMobSetup setup, ArrayList<InfoWifi> tList) {
			return 0;
		}

		@Override
		public int OnSetPlatformWifi(IMobSetup setup, int nReason) {
			return 0;
		}

		@Override
		public int OnForgetPlatformWifi(IMobSetup setup, int nReason) {
			return 0;
		}

		@Override
		public int OnSetAP(IMobSetup setup, int nReason) {
			return 0;
		}

		@Override
		public int OnDeviceInfo(IMobSetup setup, InfoDevice tInfo) {
			// Only the capacity is kept from the device info, then code 10 tells the owner to
			// refresh.
			deviceAttribute.setDwCapacity(tInfo.dwCapacity);
			mMainActivityHandler.sendEmptyMessage(10);
			return 0;
		}

		@Override
		public int OnTrafficStatistics(IMobView nMobView,
				float fUpBytesRate, float fDownBytesRate) {
			// Rates are held in fields until handler case 7 passes them to messageCallback.gprs;
			// when isGprs is false they are dropped.
			if (isGprs) {
				uploadRate = fUpBytesRate;
				downloadRate = fDownBytesRate;
				Message mes=new Message();
				mes.what=7;
				handler.sendMessage(mes);
			}
			return 0;

		}

		@Override
		public int OnPlayError(IMobView mobView, int nReason,String username) {
			// The reason and username travel in a Bundle under the keys "playError" and
			// "username", with what set to 100.
			Message msg = new Message();
			msg.what = 100;
			Bundle bu = new Bundle();
			bu.putInt("playError", nReason);
			bu.putString("username", username);
			msg.setData(bu);
			
			mMainActivityHandler.sendMessage(msg);
			return 0;
		}
		
	}

	/**
	 * 接收视频文件时,视频文件的传递状态
	 */
	enum TSFETCHSTATE {
		TSFETCHSTATE_NO, TSFETCHSTATE_STARTED, TSFETCHSTATE_STOPED;
	}

	/**
	 * 播放视频文件时,视频文件当前的状态
	 */
	enum HLSPROCESS {
		TS_NO, TS_EMPTY, TS_DECODING, SOCKET_TIMEOUT, SOCKET_CLOSE;
	}
	/**
	 * A Handler built without a Looper binds to the thread that constructs this VideoLayout, so
	 * every progress-bar and view change below runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Posted by OnConnect while not yet authenticated.
				case 2:
					progressBar.setMessage(new StringBuilder(mContext
							.getString(R.string.waitingForCertification)).append("[")
							.append(mCamera.camera.DeviceName).append("]···").toString());
					progressBar.show();
					break;
				// Posted by OnAuthenticate; it switches the text to the waiting-for-media stage
				// and issues the four settings requests through vgSetup.
				case 3:
					progressBar.setMessage(new StringBuilder(mContext
							.getString(R.string.waitingForMedia)).append("[")
							.append(mCamera.camera.DeviceName).append("]···").toString());
					progressBar.show();
					getAudioQuality();
					getBchs();
					getQuality();
					getDeviceInfo();
					// After authentication, audio quality, BCHS, quality and device info are
					// requested. Their answers arrive through the OnGet... callbacks. The progress
					// bar is hidden early only when FenvoVelApplication.audioMode is set.
					if (FenvoVelApplication.audioMode&&progressBar!=null) {
						progressBar.dismiss();
					}
					break;
				// The isVideoOn check ignores a late message after stopVideo; otherwise the
				// surface is shown and getBitmap starts returning frames.
				case 4:
					if (isVideoOn) {
						mImageView.setVisibility(VISIBLE);
						if (progressBar != null) {
							progressBar.dismiss();
						}
						hasNextFrame = true;
					}
					break;
				// The owner is told first with code 51, then the dialog is built from the error
				// stored by OnViewError.
				case 5:
					mMainActivityHandler
							.sendEmptyMessage(51);
					ErrorMessage.showDialog(mContext, null, error);
					break;
				case 6:
					if (progressBar != null) {
						progressBar.dismiss();
					}
					break;
				// Forwards the rates stored by OnTrafficStatistics.
				case 7:
					messageCallback.gprs(uploadRate, downloadRate);
					break;
				case 8:
					messageCallback.videoQuality(mQualityType);
					break;
				// msg.obj is the Integer that OnSetupError boxed from nErrNo.
				case MessageState.ERROR:
					ErrorMessage.showDialog(mContext, null, (Integer) msg.obj);
					break;
			}
		};
	};
}
