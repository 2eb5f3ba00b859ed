/*
 * Plays camera streams in a square grid of VideoLayout channels and drives talk, video, unlock,
 * capture and device-setting controls for the selected channel. onCreate builds a 1x1 grid through
 * initializeComponents and then wires the buttons, most of which act on mSelectedVideo, so the
 * grid must exist before any click. onResume takes the camera cached on FenvoVelApplication, or
 * the one named by a push notification, and when the static play flag is set calls
 * videoStopThenPlay, which picks a channel with getVideoChannelToPlay and starts it through
 * startVideo and playDevice. Channels report through mHandler into handleMessage, while sink
 * callbacks such as OnAlarm and OnLoginOtherPlace post to the inner handler so their dialogs are
 * shown on the main thread. Horizontal swipes step through online cameras via aboveOrNextPlay.
 */
package com.alnoza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.galdabex.intercom.R;
import com.melsatra.MobileClientLib.IMobSetup;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.InfoDevice;
import com.melsatra.MobileClientLib.InfoDeviceStatus;
import com.melsatra.MobileClientLib.InfoDownloadUrl;
import com.melsatra.MobileClientLib.InfoGroup;
import com.melsatra.MobileClientLib.InfoUser;
import com.melsatra.MobileClientLib.MobClientSink.IMobUserSink;
import com.melsatra.Push.PushShow;
import com.melsatra.Tools.Enum.AboveOrNext;
import com.melsatra.Tools.Enum.PlayType;
import com.melsatra.Tools.MessageCallBack;
import com.melsatra.Tools.WarnDialog;
import com.melsatra.view.VideoLayout;
import com.vallavel.App.data.AppActivityManager;
import com.vallavel.App.data.ErrorMessage;
import com.vallavel.App.data.NetworkAlert;
import com.vallavel.App.data.SoundPlay;
import com.alnoza.data.FenvoVelApplication;
import com.alnoza.data.GroupCamObject;
import com.alnoza.data.MessageState;
import com.alnoza.data.WarnDevice;
import com.fenvoVel.util.SDOperation;
import com.fenvoVel.util.Tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoViewActivity extends Activity implements OnTouchListener,
		OnGestureListener, IMobUserSink,
		AnimationListener, Callback, OnSeekBarChangeListener,
		MessageCallBack {
	/**
	 * Used by onFling: a swipe must travel more than 50 pixels horizontally, and with a minimum
	 * velocity of 0 any non-zero horizontal speed passes.
	 */
	private static final int FLING_MIN_DISTANCE = 50;
	private static final int FLING_MIN_VELOCITY = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * Set to the running instance in onCreate so other classes can reach this screen statically.
	 */
	public static VideoViewActivity theVideoViewActivityInstance = null;
	/**
	 * Read by onResume: when true, onResume starts playback of playDevice and then clears it. It
	 * is set by the push branch of onResume, by aboveOrNextPlay and by other classes through
	 * setNeededToPlay.
	 */
	private static boolean isNeededToPlay = false;

	private LayoutInflater mInflater = null;
	private FrameLayout vo = null;

	private boolean flags = false;

	/**
	 * Holds the value last chosen on a seek bar that uses this activity as its listener, set in
	 * onProgressChanged as progress + 10.
	 */
	private int doTimes = 60;

	/**
	 * Camera to be played, read from the application's cached camera in onResume and
	 * aboveOrNextPlay, or replaced by the device named in a push notification.
	 */
	private GroupCamObject playDevice = null;

	private FenvoVelApplication app = null;

	private ArrayList<GroupCamObject> yy = null;

	private SoundPlay soundPlay = null;

	LinearLayout _view;
	Button button;
	private boolean soundType = false;
	/**
	 * Uptime in milliseconds at which the talk channel was last reported busy (playError 4). A
	 * value of -7000 lets the speak button pass its 7 second check immediately; playError 5 and
	 * onResume restore it.
	 */
	private long busyTime = -7000;
	/**
	 * Built with this activity as its Callback and handed to every new VideoLayout, so messages
	 * posted by the channels arrive in handleMessage on the main thread.
	 */
	private Handler mHandler = null;
	private Context mContext = null;
	/**
	 * Alarm list from the latest OnAlarm call; the inner handler reads only its first entry.
	 */
	private ArrayList<InfoDevice> warnlist = null;

	AudioManager audioManager = null;

	/**
	 * Hands-free state toggled by myhandsFree; true after the audio mode was switched to normal,
	 * false after switching to communication mode.
	 */
	private boolean isHandsFree = true;

	/**
	 * The channel every control button acts on; inside this class it is changed through
	 * setSelectedVideo.
	 */
	public VideoLayout mSelectedVideo = null;

	/**
	 * Number of channels per grid row and column, so the grid holds its square. Zero until
	 * initVideoChannel runs, which getVideoChannel and getAllVideoChannels treat as an empty grid.
	 */
	private int mSideLengthOfVideoChannels = 0;

	boolean autoPtzOpen = false;

	/**
	 * Cleared by videoStopThenPlay before it stops the old stream, so the stop message (what 4)
	 * that follows is swallowed in handleMessage instead of closing sound and microphone.
	 */
	private boolean isCloseByUser = true;

	private Sensor mSensor = null;

	/**
	 * Online cameras used for swipe navigation. aboveOrNextPlay fills it only while it is empty,
	 * so once built the same list is reused for later swipes.
	 */
	private ArrayList<GroupCamObject> allOnlineDevice = new ArrayList<GroupCamObject>();
	/**
	 * Emptied and refilled with the newly made channels each time changeVideoChannels grows the
	 * grid.
	 */
	List<VideoLayout> createdVideos = new ArrayList<VideoLayout>();
	TextView list = null;
	long mCurTime = 0;

	

	TextView doTime = null;

	/**
	 * Position of playDevice within allOnlineDevice; kept between swipes, so it keeps its old
	 * value when the current serial number is not found in the list.
	 */
	private int index = 0;

	float newDist = 0;

	LinearLayout block1 = null;
	/**
	 * Set when the in-app alarm dialog is accepted and consumed in onResume.
	 */
	boolean alarmAcceptedInApp = false;

	ImageView lightButton=null;
	ImageView deviceAudioButton=null;
	TextView fpsButton=null;
	ImageView screenStatic = null;
	TextView topGprs = null;
	TextView bottomGprs = null;
	LinearLayout menu = null;
	/**
	 * Time text from the latest OnLoginOtherPlace call, shown by the OTHER_LOGIN case of the inner
	 * handler.
	 */
	private String otherLoginTime = "";

	TableLayout videoTableLayout = null;
	RelativeLayout linearLayout1 = null;
	private ProgressDialog progress = null;

	
	/**
	 * Created in onResume for a push received in the foreground; on playError 2 its music is
	 * stopped and the reference dropped.
	 */
	WarnDialog warnDialog=null;
	ImageView btnCapture=null;
	ImageView myspk=null;
	ImageView myvideo=null;
	ImageView myplay=null;
	ImageView mystop=null;
	ImageView myunlock=null;
	ImageView myhandsFree=null;
	ImageView mymore=null;
	LinearLayout parentMore=null;
	
	
	LinearLayout parentSpk=null;
	LinearLayout parentVideo=null;
	LinearLayout parentPlay=null;

	/**
	 * The order matters here: mContext and mHandler are assigned before initializeComponents,
	 * because changeVideoChannels passes both to each new VideoLayout, and the grid, and with it
	 * mSelectedVideo, is built before the click listeners that use it can fire.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoview_activity);
		AppActivityManager.getAppManager().addActivity(this);
		soundPlay = new SoundPlay(this);
		btnCapture = (ImageView) findViewById(R.id.picture);
	    parentSpk = (LinearLayout) findViewById(R.id.parentSpk);
	    parentMore=(LinearLayout) findViewById(R.id.parentMore);
	   
	    parentVideo = (LinearLayout) findViewById(R.id.parentVideo);
	    parentPlay = (LinearLayout) findViewById(R.id.parentPlay);
	    videoTableLayout = (TableLayout) findViewById(R.id.videoTableLayout);
		lightButton = (ImageView) findViewById(R.id.light);
		deviceAudioButton = (ImageView) findViewById(R.id.device_audio);
		fpsButton = (TextView) findViewById(R.id.fps);
		topGprs = (TextView) findViewById(R.id.topGprs);
		bottomGprs = (TextView) findViewById(R.id.bottomGprs);
		screenStatic = (ImageView) findViewById(R.id.screen1);
		menu = (LinearLayout) findViewById(R.id.menu);
		myspk=(ImageView) findViewById(R.id.spk);
		myvideo=(ImageView) findViewById(R.id.myvideo);
		myplay=(ImageView) findViewById(R.id.play);
		mystop=(ImageView)findViewById(R.id.stop);
		
		mymore = (ImageView)findViewById(R.id.more);
		myhandsFree = (ImageView)findViewById(R.id.handsFree);
		myunlock = (ImageView)findViewById(R.id.unlock);
	

		videoTableLayout.setOnTouchListener(this);
         // Keeps the display awake while this window is visible, so a long stream does not let the
         // screen time out.
         getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mContext = this;
		mHandler = new Handler(this);

		theVideoViewActivityInstance = this;

		videoTableLayout = (TableLayout) findViewById(R.id.videoTableLayout);
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
		app = (FenvoVelApplication) getApplication();
		// Uses this activity as the OnGestureListener; onTouch feeds it every event, which is how
		// onFling receives swipes.
		mGestureDetector = new GestureDetector(this);

		FrameLayout video = (FrameLayout) findViewById(R.id.video);

		// Touches on the video frame go to onTouch, which toggles the menu on taps and forwards
		// events to the gesture detector.
		video.setOnTouchListener(this);
		// Being long-clickable makes the frame consume the down event when onTouch returns false,
		// so the later move and up events still arrive and onTouch and the gesture detector see
		// the whole swipe.
		video.setLongClickable(true);

		initializeComponents();

		init();

		
		// PLATFORM playback shows the answer (play) group; any other play type shows the
		// more-settings group instead.
		if(FenvoVelApplication.play_type==PlayType.PLATFORM){
			parentPlay.setVisibility(View.VISIBLE);
			parentMore.setVisibility(View.GONE);
		}else{
			parentPlay.setVisibility(View.GONE);
			parentMore.setVisibility(View.VISIBLE);
		}
		
		// Applies the orientation layout once at start; onConfigurationChanged repeats it after a
		// rotation.
		horizontalOrVertical();
		
		mymore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Settings open only while the selected channel has a running stream, otherwise a
				// toast asks for a camera first.
				if(!mSelectedVideo.isVideoOn()){
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
					
				}else{
					startActivity(new Intent(VideoViewActivity.this, MoreSetting.class));
				}
			
			}
		});
		
		
		// Opens a brightness dialog placed near the top of the screen, 220 pixels down, that
		// closes when touched outside.
		lightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				// When deviceType returns true for code 23, the setting is refused with the
				// permissions warning and no dialog opens.
				if (Tools.deviceType(playDevice.camera, 23)) {
					ErrorMessage.warnDialog(VideoViewActivity.this,
							getString(R.string.permissions));
				} else {
					mSelectedVideo.getBchs();
					View diaView = View.inflate(VideoViewActivity.this, R.layout.light_dialog, null);
					final Dialog dialog = new Dialog(VideoViewActivity.this,R.style.myDialogTheme);
					Window dialogWindow =	dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					
					dialogWindow.setGravity(Gravity.TOP);
					dialog.setContentView(diaView);
					dialog.setCanceledOnTouchOutside(true);
					lp.y = 220;

					dialogWindow.setAttributes(lp);
				
					dialog.show();
					final SeekBar seekBarLight = (SeekBar) diaView
							.findViewById(R.id.lightbar);
					// The seek bar starts at the brightness already stored in the selected
					// channel's attribute bean.
					seekBarLight.setProgress(mSelectedVideo.getDeviceAttributeBean().getnBrightness());
					seekBarLight.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar bar) {
                       
							// Brightness is sent as progress + 1 with the other three values fixed
							// at 50; for example progress 0 sends 1. getBchs is then called again
							// after the change.
							mSelectedVideo.SetBCHS(
									seekBarLight.getProgress() + 1, 50, 50, 50);
							
									mSelectedVideo
									.getBchs();
							
						}

						@Override
						public void onStartTrackingTouch(SeekBar bar) {
						

						}

						@Override
						public void onProgressChanged(SeekBar bar, int value,
								boolean fromUser) {
						

						}

					});

				}
			}
		});

		// Same permission check and dialog placement as the brightness button, here for the device
		// speaker volume.
		deviceAudioButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tools.deviceType(playDevice.camera, 23)) {
					ErrorMessage.warnDialog(VideoViewActivity.this,
							getString(R.string.permissions));
				} else {
					mSelectedVideo.getAudioQuality();
					View diaView = View.inflate(VideoViewActivity.this,
							R.layout.device_audio_dialog, null);
					final Dialog dialog = new Dialog(VideoViewActivity.this,R.style.myDialogTheme);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();
					dialogWindow.setGravity(Gravity.TOP);
					dialog.setContentView(diaView);
					dialog.setCanceledOnTouchOutside(true);
					lp.y = 220;
					dialogWindow.setAttributes(lp);
				
					dialog.show();

					final SeekBar seekBar = (SeekBar) diaView
							.findViewById(R.id.device_audio_bar);

					// Starts at the speaker volume stored in the channel's attribute bean.
					seekBar.setProgress(mSelectedVideo.getDeviceAttributeBean()
							.getwSpkVolume());

					seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar bar) {

							// Sends the constant 101 together with progress + 1 as a short, so
							// progress 49 sends 50; getAudioQuality is then called again.
							mSelectedVideo
									.setAudioQuality(
											(short) 101,
											(short) (seekBar.getProgress() + 1));
							mSelectedVideo
									.getAudioQuality();
						}

						@Override
						public void onStartTrackingTouch(SeekBar bar) {

						}

						@Override
						public void onProgressChanged(SeekBar bar, int value,
								boolean fromUser) {

						}

					});

				}

			}
		});

		// Same permission check and dialog placement, here offering three video quality choices
		// that each close the dialog once sent.
		fpsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Tools.deviceType(playDevice.camera, 23)) {
					ErrorMessage.warnDialog(VideoViewActivity.this,
							getString(R.string.permissions));
				} else {
					View diaView = View.inflate(VideoViewActivity.this,
							R.layout.fps_dialog, null);
					final Dialog dialog = new Dialog(VideoViewActivity.this,R.style.myDialogTheme);
					Window dialogWindow = dialog.getWindow();
					WindowManager.LayoutParams lp = dialogWindow.getAttributes();

					dialogWindow.setGravity(Gravity.TOP);
					dialog.setContentView(diaView);
					dialog.setCanceledOnTouchOutside(true);
					lp.y = 220;

					dialogWindow.setAttributes(lp);
					dialog.show();

					TextView text1 = (TextView) diaView.findViewById(R.id.fps1);
					TextView text2 = (TextView) diaView.findViewById(R.id.fps2);
					TextView text3 = (TextView) diaView.findViewById(R.id.fps3);

					text1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// fps1 sends 2, fps2 sends 1 and fps3 sends 0. videoQuality then shows
							// video3, video2 and video1 for those values.
							mSelectedVideo.setQuality(2);
							
							mSelectedVideo.getQuality();

							dialog.dismiss();
						}
					});

					text2.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							mSelectedVideo.setQuality(1);
							
							mSelectedVideo.getQuality();

							dialog.dismiss();
						}
					});

					text3.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							mSelectedVideo.setQuality(0);
							
							mSelectedVideo.getQuality();
							dialog.dismiss();
						}
					});

				}

			}
		});


		
		myspk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(!mSelectedVideo.isMicroOn()){
					// Milliseconds since boot, so the window is 7 s whatever the minute. Example: busy
					// reported at 10 s, tap at 14 s is refused; tap at 17 s is allowed.
					long newTime = SystemClock.elapsedRealtime();
					// the talk channel was reported busy less than 7 seconds ago
					if (newTime - busyTime < 7000) {
						Toast.makeText(
								VideoViewActivity.this,
								getResources().getString(
										R.string.audioBusy),
								Toast.LENGTH_LONG).show();
					} else {
						// Microphone is opened before the stream switches to mode 4, and the icon
						// then shows the on state.
						mSelectedVideo.openMic();
						mSelectedVideo.realTimePlay(4);
           
						myspk.setImageResource(R.drawable.button_on_ebtn);
					} 
				}else{
					
					// Closing reverses the opening order: mode 4 is stopped first, then the
					// microphone.
					mSelectedVideo.stop(4);
					mSelectedVideo.closeMic();
					myspk.setImageResource(R.drawable.button_off_ebtn);
				}
			
			}
		});
		
		
	
		
		

		// Requests the opposite of the current orientation and swaps the icon to match;
		// horizontalOrVertical relayouts when the configuration changes.
		screenStatic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					VideoViewActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					screenStatic.setImageResource(R.drawable.screen_1);
				} else {
					VideoViewActivity.this
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					screenStatic.setImageResource(R.drawable.screen2);
				}

			}
		});
		
		myunlock.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After setDo, the openLock image is made visible when the animation starts and
				// fades from full to no opacity over one second, ending hidden.
				mSelectedVideo.setDo();
				// fade out the open-lock indicator
				final ImageView lockImage=(ImageView)findViewById(R.id.openLock);
				AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(1000);
				lockImage.startAnimation(fadeOut);
				fadeOut.setAnimationListener(new AnimationListener() {
					@Override

					public void onAnimationStart(Animation animation) {
						System.out.println("\u52a8\u753b\u5f00\u59cb...");
						lockImage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						System.out.println("\u52a8\u753b\u91cd\u590d...");
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						System.out.println("\u52a8\u753b\u7ed3\u675f...");
						lockImage.setVisibility(View.GONE);
					}
				});
				
			}
		});
		
		myvideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The visibility of the channel's image view serves as the on/off state: when it
				// is hidden, mode 2 starts and the view is shown; otherwise mode 2 stops and the
				// view is hidden.
				if(mSelectedVideo.getImageView().getVisibility() == View.GONE){
					mSelectedVideo.realTimePlay(2);
					myvideo.setImageResource(R.drawable.play_red_ebtn);
					mSelectedVideo.getImageView().setVisibility(View.VISIBLE);
					
				} else {
					
					mSelectedVideo.stop(2);
					myvideo.setImageResource(R.drawable.play_green_ebtn);
					mSelectedVideo.getImageView().setVisibility(View.GONE);

				}
				
				
			}
		});

		myplay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Answering starts mode 5 with the microphone and hides the answer group so it
				// cannot be pressed twice.
				mSelectedVideo.realTimePlay(5);
				mSelectedVideo.openMic();
				
				parentPlay.setVisibility(View.GONE);
			}
		});
		
		mystop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Only a running stream is stopped and its audio released; the activity is
				// finished through AppActivityManager in either case.
				if(mSelectedVideo.isVideoOn()){
					stopVideo();
					mSelectedVideo.releaseAudio();
				}
				
			    AppActivityManager.getAppManager().finishActivity(VideoViewActivity.this);
			}
		});
		
	}

	/**
	 * Back is consumed and the activity finished through AppActivityManager instead of the default
	 * handling; other keys fall through to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppActivityManager.getAppManager().finishActivity(this);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	/**
	 * Both getters read the channel selected at call time, so results follow the user's latest tap
	 * on the grid.
	 */
	public IMobSetup getSetup() {
		
		return this.mSelectedVideo.getSetup();
	}
	
	public GroupCamObject getDevice() {
		
		return this.mSelectedVideo.getCamera();
	}
	
	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		horizontalOrVertical();

	}

	/**
	 * Adjusts the layout of the control blocks to the current screen orientation.
	 */
	public void horizontalOrVertical() {
		TextView text1 = (TextView) findViewById(R.id.text1);
		TextView text2 = (TextView) findViewById(R.id.text2);
		TextView text3 = (TextView) findViewById(R.id.text3);
		TextView text4 = (TextView) findViewById(R.id.text4);
		TextView text5 = (TextView) findViewById(R.id.text5);
		TextView text6 = (TextView) findViewById(R.id.text6);
		TextView text7 = (TextView) findViewById(R.id.text7);
		TextView handsFreeText = (TextView) findViewById(R.id.handsFreeText);

		block1 = (LinearLayout) findViewById(R.id.block1);

		LinearLayout block2 = (LinearLayout) findViewById(R.id.block2);

		LinearLayout block3 = (LinearLayout) findViewById(R.id.block3);
		// Landscape: fullscreen, block1 lays its children side by side, blocks 2 and 3 split the
		// width equally through weight 1, and all labels are hidden.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			block1.setOrientation(LinearLayout.HORIZONTAL);
			block1.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));

			block2.setLayoutParams(new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.FILL_PARENT, 1.0f));

			block3.setLayoutParams(new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.FILL_PARENT, 1.0f));
			
			text1.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			text3.setVisibility(View.GONE);
			text4.setVisibility(View.GONE);
			text5.setVisibility(View.GONE);
			text6.setVisibility(View.GONE);
			text7.setVisibility(View.GONE);
			handsFreeText.setVisibility(View.GONE);
			
			
			

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			block1.setOrientation(LinearLayout.VERTICAL);
			block1.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 0, 4.0f));

			block2.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));

			block3.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 0, 1.0f));
			text1.setVisibility(View.VISIBLE);
			text2.setVisibility(View.VISIBLE);
			text3.setVisibility(View.VISIBLE);
			text4.setVisibility(View.VISIBLE);
			text5.setVisibility(View.VISIBLE);
			text6.setVisibility(View.VISIBLE);
			text7.setVisibility(View.VISIBLE);
			handsFreeText.setVisibility(View.VISIBLE);
			block1.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Runs on every return to the screen: it re-registers this activity as the user sink, finishes
	 * at once if the application is marked closed, resolves which camera to play and starts it
	 * only when the static play flag is set.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        // 7 s before boot, so after a resume the busy check on the speaker button never blocks.
        busyTime = -7000;
		
		
		if (FenvoVelApplication.mUser != null) {
			// Sink callbacks from the user object now arrive here rather than at the previously
			// shown screen.
			FenvoVelApplication.mUser.SetSink(this);
		}
		FenvoVelApplication.isVideoV = true;
		if (FenvoVelApplication.isClosed == true) {
			this.finish();
			return;
		}

		// The cached camera is the default; the push branch below may replace it.
		playDevice = ((FenvoVelApplication) getApplication()).getCamera();
		
		
		if (PushShow.warnPlay) {
		 
			// play the device that raised the push notification
			for (GroupCamObject group : FenvoVelApplication.groupCam) {
				// The push ID is a string, so the numeric device ID is turned into text with + ""
				// before comparing. When no camera matches, playDevice stays the cached one and
				// the play flag is left as it was.
				if (PushShow.pushDeviceID.equals(group.camera.dwDeviceID
						+ "")) {
					playDevice = group;
					setNeededToPlay(true);
					break;
				}
			}
			if (FenvoVelApplication.frontPush) {
				FenvoVelApplication.frontPush = false;
	            // Set when the in-app alarm dialog is accepted. That acceptance already
	            // brought up the warning, so it is consumed here instead of opening a second
	            // WarnDialog.
	            if(alarmAcceptedInApp){
	            	alarmAcceptedInApp=false;
	            }else{
	            	
	            	warnDialog = new WarnDialog(this, playDevice.camera.DeviceName);
	            
	            }
			}
		}

		if (getNeededToPlay()) {
		
			// For group type 1 with sub type 0 the grid is switched to 2x2 before playing. The
			// second call finds the side already 2, so it moves nothing and stops every channel,
			// then reselects the top-left one.
			if (playDevice.camera.dwGroupType==1&&playDevice.camera.wDeviceSubType == 0) {
				this.changeVideoChannels(2);
				this.changeVideoChannels(2);
				
			}

			
			videoStopThenPlay(false);
			setNeededToPlay(false);
		}

	}



	/**
	 * Releases echo cancellation on the selected channel, resets the play type to PLATFORM,
	 * returns the audio mode to normal on a worker thread, and stops and releases every channel in
	 * the grid before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {

		mSelectedVideo.releaseTheEchoCancellation();
		FenvoVelApplication.play_type = PlayType.PLATFORM;
		new SetNormalAudioModeThread().start();
		List<VideoLayout> videos = getAllVideoChannels();

		for (VideoLayout video : videos) {
			// Skips any grid cell that holds no channel.
			if (video != null) {
				video.stopVideo();
				video.releaseAudio();
			}
		}

		super.onDestroy();
	}

	private void initializeComponents() {
		// The grid is built first so that mSelectedVideo exists before the capture listener can
		// run.
		initVideoChannel();
		btnCapture.setOnClickListener(new OnClickListener() {
			@Override

			public void onClick(View v) {
				if (!mSelectedVideo.isVideoOn()) {
					Toast.makeText(VideoViewActivity.this,
							getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
					
				} else {
					try {
						// The capture is saved under the camera name with getBitmap(false). A
						// false result and an IOException both show the capture error; success
						// plays sound 1 and a toast.
						if ((SDOperation.captureAccess(mSelectedVideo
								.getCameraName(), mSelectedVideo.getBitmap(false)))==false) {
							ErrorMessage.show(
									mContext.getString(R.string.CAPTURE_ERROR),
									mContext);
						} else {
							soundPlay.play(1, 0);
							Toast.makeText(VideoViewActivity.this,
									getString(R.string.captureSuccess), Toast.LENGTH_SHORT).show();
						}
					} catch (IOException e) {
						e.printStackTrace();
						ErrorMessage.show(
								mContext.getString(R.string.CAPTURE_ERROR),
								mContext);
					}
					
				}
			}
		});
	}

	public static void setNeededToPlay(boolean isNeeded) {
		isNeededToPlay = isNeeded;
	}

	public static boolean getNeededToPlay() {
		return isNeededToPlay;
	}

	/**
	 * The flag parameter is not read; both callers reach the same path.
	 */
	private void videoStopThenPlay(boolean flag) {

		if (playDevice == null) {
			Toast.makeText(this,
					getString(R.string.PLEASE_FIRST_SELECT_CAMERA), Toast.LENGTH_SHORT).show();
		} else {
			// Selects the channel returned by getVideoChannelToPlay, which is either already
			// showing this camera or free to take it.
			setSelectedVideo(getVideoChannelToPlay(playDevice));

			// When the chosen channel already shows this camera, only quality and attributes are
			// refreshed; the stream is not restarted.
			if (mSelectedVideo.isVideoOn()
					&& playDevice.equals(mSelectedVideo.getCamera())) {
				mSelectedVideo.updateQualityAndAttribute();
			} else {
				if (mSelectedVideo.isVideoOn()) {
					// Switching devices: the flag makes handleMessage ignore the stop message this
					// stop triggers, and the menu is hidden before the old stream ends.
					this.isCloseByUser = false;
					menu.setVisibility(View.GONE);
					stopVideo();	
				}
				startVideo(playDevice);
			}
		}
		
	}

	private void startVideo(GroupCamObject camera) {
		if (NetworkAlert.WithoutNetworkAlert(mContext)) {
			// Nothing starts when the network check returns false.
			mSelectedVideo.startVideo(camera);
			// FenvoVelApplication.audioMode is reset to false in onStop, so a start after the activity
			// was stopped uses the non-flag branch unless something sets it again.
			playDevice(FenvoVelApplication.audioMode);

		}	
	}

	private void stopVideo() {

		// The screenshot thread is built first, so it takes the picture before the stream is
		// stopped; microphone and sound are then closed before the video.
		screenshots();
		if (mSelectedVideo.isMicroOn()) {
			mSelectedVideo.closeMic();
		}

		if (mSelectedVideo.isSoundOn()) {
			mSelectedVideo.closeSound();
		}
		mSelectedVideo.stopVideo();

	}

	public void playDevice(boolean audioMode) {
		System.out.println("vvvvvvvvvvvvvvvvvvvvv   "+audioMode+"    "+PushShow.warnPlay);
		// Both buttons are reset to their off icons each time a stream starts, so earlier state
		// does not carry over.
		myspk.setImageResource(R.drawable.button_off_ebtn);
		myvideo.setImageResource(R.drawable.play_green_ebtn);
		
		// Without audioMode the stream starts with sound only and the speak button is offered. With
		// it, mode 5 opens microphone and sound and the video button is offered.
		if (!audioMode) {
			
			// A push-started stream uses mode 2, any other stream mode 3.
			if(PushShow.warnPlay){
				mSelectedVideo.realTimePlay(2);
			}else{
				mSelectedVideo.realTimePlay(3);
			}
			mSelectedVideo.openSound();
			parentSpk.setVisibility(View.VISIBLE);
			parentPlay.setVisibility(View.GONE);
			parentVideo.setVisibility(View.GONE);
		} else {
			mSelectedVideo.realTimePlay(5);
			mSelectedVideo.openMic();
			mSelectedVideo.openSound();
			parentSpk.setVisibility(View.GONE);
			parentPlay.setVisibility(View.GONE);
			parentVideo.setVisibility(View.VISIBLE);
			
		}
		// playback started from a push notification: offer the answer button
		if (PushShow.warnPlay) {
			parentSpk.setVisibility(View.GONE);
			myplay.setImageResource(R.drawable.recevie_ebtn);
			parentPlay.setVisibility(View.VISIBLE);
			parentVideo.setVisibility(View.GONE);
			myvideo.setImageResource(R.drawable.play_red_ebtn);
			// Net result for a push: the speak group is hidden, and the answer and video groups
			// are shown with the video icon in its red state. Clearing warnPlay limits this branch
			// to one start.
			parentVideo.setVisibility(View.VISIBLE);
			PushShow.warnPlay = false;
		}

	}

	public void screenshots() {

		if (mSelectedVideo.isVideoOn()) {
			// Runs on a separate thread so the SDOperation call stays off the main thread; nothing
			// is saved when no stream is running.
			new ScreenshotsThread().start();
		}
	}

	@Override
	protected void onStop() {
		
		
		// The next start therefore uses the non-audio branch of playDevice unless another class
		// sets audioMode again.
		FenvoVelApplication.audioMode = false;
		 
		
		super.onStop();
	}

	/**
	 * Returns the channel already showing the camera, otherwise a free channel,
	 * otherwise the selected one.
	 */
	private VideoLayout getVideoChannelToPlay(GroupCamObject camera) {
		int index = 0;
		VideoLayout freeVideo = null;

		// A selected channel without a stream is the first candidate, ahead of any free channel
		// found in the scan.
		if (mSelectedVideo.isVideoOn() == false) {
			freeVideo = mSelectedVideo;
		}

		VideoLayout videoChannel;
		// Scans channels in row-major order. Example with a 2x2 grid, the selected channel at
		// (0,1) off and (0,0) showing camera A: asking for A returns (0,0), while asking for
		// camera B returns the selected (0,1).
		while (index < mSideLengthOfVideoChannels * mSideLengthOfVideoChannels) {
			videoChannel = getVideoChannel(index++);
			if (videoChannel.isVideoOn())
			{
				if (camera.equals(videoChannel.getCamera())) {
					return videoChannel;
				}
			} else if (videoChannel.isVideoOn() == false)
			{
				if (freeVideo == null) {
					freeVideo = videoChannel;
				}
				if (camera.equals(videoChannel.getCamera())) {
					// An idle channel that still holds this camera forgets it, so the camera is
					// bound only to the channel returned.
					videoChannel.clearCamera();
				}
			}
		}

		if (freeVideo != null) {
			videoChannel = freeVideo;
		} else {
			videoChannel = mSelectedVideo;
		}

		return videoChannel;
	}

	private void initVideoChannel() {
		// Resetting the side to 0 makes changeVideoChannels treat the call as growth from an empty
		// grid and create exactly one channel.
		mSideLengthOfVideoChannels = 0;
		mSideLengthOfVideoChannels = changeVideoChannels(1);
		setSelectedVideo(getVideoChannel(0, 0));
	}

	/**
	 * Rebuilds the grid of video channels as side x side.
	 * 
	 * @param side
	 *            number of channels per row and column
	 */
	private int changeVideoChannels(int side) {
		// Restores weight 1 on the selected cell before rearranging. When the side is 0 or 1 the
		// call does nothing, which is what keeps it from touching mSelectedVideo before any
		// channel exists.
		setVideoZoom(false);
		List<VideoLayout> allVideos = getAllVideoChannels();
		List<VideoLayout> onVideos = new ArrayList<VideoLayout>();
		List<VideoLayout> offVideos = new ArrayList<VideoLayout>();
		// Running channels are placed first, so live streams land in the top-left cells of the new
		// grid.
		for (VideoLayout video : allVideos) {
			if (video.isVideoOn()) {
				onVideos.add(video);
			} else {
				offVideos.add(video);
			}
		}
		allVideos.clear();
		int dif = side - mSideLengthOfVideoChannels;
		// When side equals the current side nothing is moved, yet both lists still hold every
		// channel, so the loops below stop all of them.
		if (dif != 0) {
			if (dif > 0) {
				createdVideos.clear();
				// Creates only the missing channels: growing from 1 to 2 makes 4 - 1 = 3 new ones.
				for (int i = 0; i < (side * side - mSideLengthOfVideoChannels
						* mSideLengthOfVideoChannels); i++) {
					VideoLayout video = new VideoLayout(this, mContext, mHandler);
					createdVideos.add(video);
					video.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Touching a channel selects it; returning false lets the event
							// continue to the channel's own handling.
							setSelectedVideo((VideoLayout) v);
							return false;
						}
					});
					offVideos.add(video);
				}
				for (int x = 0; x < side; x++) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(
							x);
					if (tableRow == null) {
						tableRow = new TableRow(mContext);
						videoTableLayout.addView(tableRow,
								new TableLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										1.0f));
					}
					// Every row is emptied first, so no channel still has a parent when it is
					// re-added below; adding a view that already has a parent throws in Android.
					tableRow.removeAllViews();
				}

				for (int x = 0; x < side; x++) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(
							x);
					for (int y = 0; y < side; y++) {
						VideoLayout video = null;
						if (onVideos.size() > 0) {
							video = onVideos.get(0);
							onVideos.remove(0);
						} else if (offVideos.size() > 0) {
							video = offVideos.get(0);
							offVideos.remove(0);
						}
						tableRow.addView(video,
								new TableRow.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										1.0f));
					}
				}
			} else if (dif < 0) {
				// Shrinking walks the old rows from the bottom up, so removing a row does not
				// shift the indices still to be visited. Example from 3 to 2: all nine channels
				// are detached, row 2 is removed, four channels are placed with running ones
				// first, and the remaining five are stopped below.
				for (int x = mSideLengthOfVideoChannels - 1; x >= 0; x--) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(
							x);
					tableRow.removeAllViews();
					if (x >= side) {
						videoTableLayout.removeView(tableRow);
					}
				}

				for (int x = 0; x < side; x++) {
					TableRow tableRow = (TableRow) videoTableLayout.getChildAt(
							x);
					for (int y = 0; y < side; y++) {
						VideoLayout video = null;
						if (onVideos.size() > 0) {
							video = onVideos.get(0);
							onVideos.remove(0);
						} else if (offVideos.size() > 0) {
							video = offVideos.get(0);
							offVideos.remove(0);
						}
						tableRow.addView(video,
								new TableRow.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT,
										1.0f));
					}
				}
			}
		}

		// stop the channels that no longer fit into the grid
		for (VideoLayout video : onVideos) {
			video.stopVideo();
			if (video == mSelectedVideo) {
				setSelectedVideo(getVideoChannel(0, 0));
			}
		}
		onVideos.clear();

		for (VideoLayout video : offVideos) {
			video.stopVideo();

			if (video == mSelectedVideo) {
				setSelectedVideo(getVideoChannel(0, 0));
			}
		}
		offVideos.clear();

		// Recorded only after the rebuild, because the lookups above still needed the old side.
		mSideLengthOfVideoChannels = side;
		return side;
	}

	/**
	 * Returns null for a position outside the current grid, including any position while the side
	 * is 0.
	 */
	private VideoLayout getVideoChannel(int row, int col) {
		VideoLayout video = null;
		if (row < mSideLengthOfVideoChannels
				&& col < mSideLengthOfVideoChannels) {

			TableRow tableRow = (TableRow) videoTableLayout.getChildAt(row);
			video = (VideoLayout) tableRow.getChildAt(col);
		}

		return video;
	}

	/**
	 * Maps a flat index in row-major order: with side 2, index 3 gives row 1, column 1. With side
	 * 0 every index fails the range test, so no division by zero happens.
	 */
	private VideoLayout getVideoChannel(int channelIndex) {
		VideoLayout video = null;

		if (channelIndex >= mSideLengthOfVideoChannels
				* mSideLengthOfVideoChannels) {

			video = null;
		} else {
			int row = channelIndex / mSideLengthOfVideoChannels;
			int col = channelIndex % mSideLengthOfVideoChannels;
			video = getVideoChannel(row, col);
		}

		return video;
	}

	/**
	 * Builds a new list in row-major order each call, so callers may clear it without touching the
	 * grid.
	 */
	private List<VideoLayout> getAllVideoChannels() {
		List<VideoLayout> videos = new ArrayList<VideoLayout>();
		for (int x = 0; x < mSideLengthOfVideoChannels; x++) {
			for (int y = 0; y < mSideLengthOfVideoChannels; y++) {
				videos.add(getVideoChannel(x, y));
			}
		}
		return videos;
	}

	/**
	 * Weight 0 shrinks the selected cell and its row, while weight 1 gives them the same share as
	 * the others; a single-channel grid has nothing to resize.
	 */
	private void setVideoZoom(boolean toSmall) {
		if (mSideLengthOfVideoChannels > 1) {
			float weight = toSmall ? 0.0f : 1.0f;
			mSelectedVideo.setLayoutParams(new TableRow.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, weight));

			((TableRow) mSelectedVideo.getParent())
					.setLayoutParams(new TableLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, weight));

		}
	}

	/**
	 * Moves the highlight from the old channel to the new one. A null argument unmarks the old
	 * channel but leaves it in mSelectedVideo.
	 */
	private VideoLayout setSelectedVideo(VideoLayout video) {
		if (mSelectedVideo != video) {
			if (mSelectedVideo != null) {
				mSelectedVideo.setSelectedVideo(false);
			}
			if (video != null) {
				mSelectedVideo = video;
				mSelectedVideo.setSelectedVideo(true);
			}

			mSelectedVideo.isSoundOn();
			mSelectedVideo.isMicroOn();
		}

		return mSelectedVideo;
	}

	/**
	 * On a press the gesture detector returns this value, which onTouch passes back to the view.
	 */
	public boolean onDown(MotionEvent e) {

		return false;
	}

	private void init() {
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The audio mode change runs on a worker thread, and the icon and flag are updated at once
		// without waiting for it.
		myhandsFree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!isHandsFree) {
					System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaa \u5207\u6362\u5230\u626c\u58f0\u5668\u8fc7\u540e\u3002\u3002\u3002\u3002");
					new SetNormalAudioModeThread().start();
					myhandsFree.setImageResource(R.drawable.handsfreepress);
					isHandsFree = true;
				} else {
					new SetCommunicationAudioModeThread().start();
					myhandsFree.setImageResource(R.drawable.handsfree);
					isHandsFree = false;
				}
			}
		});

	}

	/**
	 * Steps to the neighbouring online camera, caches it on the application and plays it. Example
	 * with three online cameras and the current one at index 1: NEXT plays index 2, ABOVE plays
	 * index 0, while NEXT from index 2 or ABOVE from index 0 only shows the no-camera toast.
	 */
	public void aboveOrNextPlay(AboveOrNext type) {
		playDevice = ((FenvoVelApplication) getApplication()).getCamera();
		if (allOnlineDevice.isEmpty()) {
			// Only cameras marked online are collected, in the application's list order.
			for (GroupCamObject group : app.getinitList()) {
				if (group.camera != null && group.camera.IsOnline) {
					allOnlineDevice.add(group);
				}
			}
		}
		if (!(allOnlineDevice.isEmpty() || playDevice == null)) {
			for (int i = 0; i < allOnlineDevice.size(); i++) {
				// Cameras are matched by serial number; when there are duplicates, the last match
				// wins.
				if (playDevice.camera.DeviceSerialNO
						.equals(allOnlineDevice.get(i).camera.DeviceSerialNO)) {
					index = i;
				}
			}
			if (type == AboveOrNext.NEXT) {
				if (index == allOnlineDevice.size() - 1) {
					Toast.makeText(this, getString(R.string.nocamera),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					if (index > allOnlineDevice.size() - 1)
						index = -1;
					index++;
				}
			}
			if (type == AboveOrNext.ABOVE) {
				if (index == 0) {
					Toast.makeText(this, getString(R.string.nocamera),
							Toast.LENGTH_LONG).show();
					return;
				} else {
					index--;
				}
			}

			// The play flag is raised only for the duration of the videoStopThenPlay call and
			// cleared again right after.
			setNeededToPlay(true);
			app.cacheCamera(allOnlineDevice.get(index));
			playDevice = ((FenvoVelApplication) getApplication()).getCamera();
			videoStopThenPlay(true);
			setNeededToPlay(false);
		}

	}

	/**
	 * Horizontal swipes switch to the next or previous online device.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		System.out.println("dddddddddddddd   " + (e1.getX() - e2.getX()));

		// Swiping works in every play type but NATIVE. It first clears the push flag so the next
		// start skips the answer layout. Swiping left, for example from x 300 to 200 (a distance
		// of 100, more than 50), goes NEXT; swiping right goes ABOVE, and horizontal speed must be
		// at least the vertical speed.
		if (FenvoVelApplication.play_type != PlayType.NATIVE) {
			PushShow.warnPlay = false;
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY
					&& Math.abs(velocityX) >= Math.abs(velocityY)) {

				aboveOrNextPlay(AboveOrNext.NEXT);

			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY
					&& Math.abs(velocityX) >= Math.abs(velocityY)) {

				aboveOrNextPlay(AboveOrNext.ABOVE);

			}
		}

		return false;
	}

	public void onLongPress(MotionEvent e) {
		

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		

		return false;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	public void onAnimationEnd(Animation animation) {

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	/**
	 * The dialog cannot be cancelled by back or an outside touch; its OK button only closes it.
	 */
	public void showPlayError(String playErrorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this);
		
		builder.setTitle(R.string.warn);
		builder.setMessage(playErrorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.ok),
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
                         
					}
				});

		builder.show();
	}
	
	
	/**
	 * Handles messages the channels post to mHandler, and the meaning of each what value comes
	 * from those senders. Returning false lets the Handler's own handleMessage run too, which adds
	 * nothing for a plain Handler.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			// a stop issued while switching devices only resets the flag
			if (!isCloseByUser) {
				isCloseByUser = true;
				break;
			}
			if (mSelectedVideo.isSoundOn()) {
				mSelectedVideo.closeSound();
			}
			if (mSelectedVideo.isMicroOn()) {
				mSelectedVideo.closeMic();
			}
			break;
		case 12:

			// Only dismisses a dialog that was created; nothing happens when none exists.
			if(progress!=null){
				progress.dismiss();
			}
			
			break;
		case 51:

			if (mSelectedVideo.isVideoOn()) {
				stopVideo();
			}

			break;
			
			
			
			
		case 100:
			// For what 100 the bundle carries playError and, in case 4, the username shown in the
			// busy toast.
			int playError = msg.getData().getInt("playError");
			String username = msg.getData().getString("username");
			if (playError == 1) {
				showPlayError(getResources().getString(R.string.permissions));
			} else if (playError == 2) {
				Toast.makeText(this,
						getResources().getString(R.string.hungup),
						Toast.LENGTH_LONG).show();

				if(warnDialog!=null){
					warnDialog.stopMusic();
					warnDialog=null;
				}
				// Clicking the stop button stops the stream and finishes the screen, the same as
				// if the user had pressed it.
				mystop.performClick();
				
			} else if (playError == 3) {
				showPlayError(getResources().getString(R.string.deviceBusy));
			} else if (playError == 4) {
				
				 // Starts the 7 second window checked by the speak button, then turns talking off
				 // in the same order as that button.
				 busyTime = SystemClock.elapsedRealtime();
				
				
				Toast.makeText(
						this,
						getResources().getString(R.string.audioBusy) +
								"(" + username + ")",
						Toast.LENGTH_LONG).show();

				mSelectedVideo.stop(4);
				mSelectedVideo.closeMic();
				myspk.setImageResource(R.drawable.button_off_ebtn);
				

			} else if (playError == 5) {
				busyTime = -7000;
				Toast.makeText(this,
						getResources().getString(R.string.pleaseCall),
						Toast.LENGTH_LONG).show();
			}

			break;
		}

		return false;
	}

	private class ScreenshotsThread extends Thread {
		// Taken when the thread is made, since stopVideo clears the picture right after.
		private final String serialNo = mSelectedVideo.getDeviceSer();
		private final android.graphics.Bitmap bitmap = mSelectedVideo.getBitmap(true);

		@Override
		public void run() {

			try {
				SDOperation.listscreenshots(serialNo, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private class SetNormalAudioModeThread extends Thread {
		public void run() {
			// The mode change runs off the main thread; the caller does not wait for it to finish.
			audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	private class SetCommunicationAudioModeThread extends Thread {
		public void run() {
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
	}

	/**
	 * Listener for seek bars that name this activity; the dialogs above use their own listeners.
	 * Example: progress 50 shows "60S" and stores 60 in doTimes.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		doTime.setText((progress + 10) + "S");

		doTimes = progress + 10;

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {


	}

	/**
	 * Sink callbacks this screen does not act on just return 0.
	 */
	public int OnConnect(IMobUser user) {
		return 0;
	}

	public int OnAuthenticate(IMobUser user, InfoUser tInfo) {
		return 0;
	}

	public int OnNewListInfo(IMobUser user) {
		return 0;
	}

	/**
	 * Stores the list, records each device in the application's warnDevice list, and posts what 4
	 * to the inner handler so the dialog is built on the main thread instead of the caller's
	 * thread.
	 */
	public int OnAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		this.warnlist = list;

		for (InfoDevice device : list) {
			FenvoVelApplication.warnDevice.add(new WarnDevice(device));
		}
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyy3");
		Message mes = new Message();
		mes.what = 4;
		handler.sendMessage(mes);
		return 0;
	}

	/**
	 * Created with the activity on the main thread, so it runs there. Its what 4 is unrelated to
	 * the what 4 handled by handleMessage, because the two handlers receive separate messages.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case 4:
				// alarm from a device other than the one being played
				if (playDevice == null || !(playDevice.camera.DeviceSerialNO
						.equals(warnlist.get(0).DeviceSerialNO))) {

					AlertDialog.Builder builder = new AlertDialog.Builder(VideoViewActivity.this);

					builder.setTitle(getString(R.string.Notice));
					builder.setMessage("(" + warnlist.get(0).DeviceName + ")"
							+ getString(R.string.vistor));

					builder.setPositiveButton(getString(R.string.accept),
							new android.content.DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Marks the acceptance so onResume does not open a second
									// WarnDialog for the same push.
									alarmAcceptedInApp=true;
									WarnDialog.applicationBroughtWarn(VideoViewActivity.this, VideoViewActivity.this, warnlist,false);
									

								}
							});
					builder.setNegativeButton(getString(R.string.Ignore), null);
					builder.show();

				}
				break;

			case MessageState.OTHER_LOGIN:

				WarnDialog.OtherLogin(VideoViewActivity.this, otherLoginTime);

				break;
			}

		};
	};

	public int OnDeviceList(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}

	public int OnGroupList(IMobUser user, ArrayList<InfoGroup> list) {

		return 0;
	}

	public int OnDeviceStatusList(IMobUser user,
			ArrayList<InfoDeviceStatus> list) {

		return 0;
	}

	public int OnSetPushInfo(IMobUser user) {

		return 0;
	}

	public int OnUserError(IMobUser user, int nErrNo) {
		return 0;
	}

	/**
	 * downX and upX hold the horizontal positions of the press and release that onTouch compares.
	 */
	private int downX;
	private int upX;
	private GestureDetector mGestureDetector;
	private List<View> listViews;

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) motionEvent.getX();
		} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			upX = (int) motionEvent.getX();
			// a tap without horizontal movement toggles the menu
			if (downX - upX < 8 && downX - upX > -8) {
				if (menu.getVisibility() == View.GONE) {
					menu.setVisibility(View.VISIBLE);
					// Opening the menu calls the channel's quality, audio and BCHS getters so the
					// settings it shows are current, and starts the traffic display through
					// setGprs(true).
					mSelectedVideo
							.getQuality();
					
					mSelectedVideo.getAudioQuality();
					
					mSelectedVideo
							.getBchs();
					
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						block1.setVisibility(View.VISIBLE);
					}
					mSelectedVideo.setGprs(true);
				} else {
					menu.setVisibility(View.GONE);

					mSelectedVideo.setGprs(false);
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						block1.setVisibility(View.GONE);
					}

				}

			}

		}

		// Every event, taps included, still goes to the gesture detector, whose result is
		// returned.
		return mGestureDetector.onTouchEvent(motionEvent);
	}

	public int OnAddDevice(IMobUser user, int nReason, String username) {
	
		return 0;
	}

	public int OnDelDevice(IMobUser user, int nReason) {
		
		return 0;
	}

	public int OnSetDeviceName(IMobUser user, int nReason) {
		
		return 0;
	}

	public int OnGetDeviceUserInfo(IMobUser user, ArrayList<InfoUser> list) {
		
		return 0;
	}

	public int OnAddDeviceUser(IMobUser user, int nReason, int userid) {
		
		return 0;
	}

	public int gprs(float upload, float download) {

		// Rounds to two decimals: 12.345 becomes round(1234.5) = 1235, then 12.35, shown as
		// "12.35KB/S".
		topGprs.setText(Math.round(upload * 100) / 100F + "KB/S");

		bottomGprs.setText(Math.round(download * 100) / 100F + "KB/S");

		return 0;
	}

	/**
	 * Quality 0 shows video1 and 1 shows video2; any other value, negative ones included, shows
	 * video3.
	 */
	public int videoQuality(int quality) {

		if (quality == 0) {
			fpsButton.setText(getString(R.string.video1));
		} else if (quality == 1) {
			fpsButton.setText(getString(R.string.video2));
		} else {
			fpsButton.setText(getString(R.string.video3));
		}

		return 0;
	}

	public int OnLoginOtherPlace(IMobUser user, int nDeviceType, String tTime) {
	


		// The time is stored as text before posting, so the handler shows it later on the main
		// thread.
		otherLoginTime = tTime + "";

		Message mes = new Message();
		mes.what = MessageState.OTHER_LOGIN;
		handler.sendMessage(mes);

		return 0;
	}
	
	
	public int OnSdkTunnel(IMobUser user, int deviceid, byte[] data) {
		return 0;
	}

	public int OnStopAlarm(IMobUser user, ArrayList<InfoDevice> list) {
		return 0;
	}

	public int OnGetDownloadUrls(IMobUser user, int deviceid,
			ArrayList<InfoDownloadUrl> list) {

		return 0;
	}
	
	
	public int OnAddDeviceUser2(IMobUser user, int reason) {
		
		
		return 0;
	}
}
