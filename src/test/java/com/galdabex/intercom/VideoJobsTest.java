/*
 * Tests live video and intercom on VideoViewActivity, opened from the main screen's video and
 * audio buttons, against the Platform devices. The @Before method feeds the microphone a 300 Hz
 * tone in real time and listens to everything played, so the tests can check voice frames sent and
 * sound heard. play() alternates looper time with real sleeps because pictures are decoded on the
 * activity's own thread. ctl holds the open activity until leave() tears it down. other() logs a
 * second account into the same door to produce busy and refused cases. Helpers read views,
 * progress text and drawables, and reach hidden fields by reflection.
 */
package com.galdabex.intercom;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.*;
import android.media.*;
import android.os.Environment;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.alnoza.Activity.VideoViewActivity;
import com.alnoza.camList.MainActivity;
import com.alnoza.data.FenvoVelApplication;
import com.fenvoVel.util.SDOperation;
import com.melsatra.MobileClientLib.IMobSetup;
import com.melsatra.MobileClientLib.IMobUser;
import com.melsatra.MobileClientLib.IMobView;
import com.melsatra.MobileClientLib.InfoPush;
import com.melsatra.Push.PushShow;
import com.melsatra.view.VideoLayout;
import com.vallavel.App.data.SoundPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.*;

import stub.ShadowScreen;
import stub.platform.Device;
import stub.platform.Platform;
import stub.platform.ShadowIMobView;

/** Live video and intercom, from the main screen's video and audio buttons, on the stand-in devices. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest extends AppTestBase {
	ActivityController<VideoViewActivity> ctl;
	/**
	 * The activity last opened by open(), which the view helpers read.
	 */
	VideoViewActivity v;
	Device door;
	/**
	 * Written by the audio listener and read by the test thread, hence volatile.
	 */
	volatile int heardBytes, loudest;
	final List<Object> others = new ArrayList<Object>(); // the second client's objects, kept from their finalizers

	@Before
	public void phone() {
		door = Platform.deviceBySerial("ABC100001");
		FenvoVelApplication.groupCam.clear();
		// One chained assignment sets all three flags to false.
		FenvoVelApplication.isClosed = FenvoVelApplication.frontPush = PushShow.warnPlay = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Captures and list pictures are written under target/sdcard.
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/sdcard").toAbsolutePath());
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() { // the user speaks: 300 Hz, in real time
			long n;

			@Override
			public int readInByteArray(byte[] b, int off, int len, boolean blocking) {
				// At 8000 samples a second of 2 bytes each, 16 bytes last one millisecond, so 320
				// bytes sleep 20 ms, just as a real microphone would take.
				sleep(len / 16);
				// Stops before an odd trailing byte; n keeps counting across reads so the wave
				// stays continuous.
				for (int i = off; i + 1 < off + len; i += 2, n++) {
					// Sample n of a 300 Hz sine with amplitude 8000 is written as little-endian
					// 16-bit, low byte first.
					short s = (short) (8000 * Math.sin(2 * Math.PI * 300 * n / 8000));
					b[i] = (byte) s;
					b[i + 1] = (byte) (s >> 8);
				}
				return len;
			}
		});
		// Counts the bytes played and keeps the loudest sample, rebuilding each 16-bit value from
		// a masked low byte and a sign-keeping high byte.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			heardBytes += data.length;
			for (int i = 0; i + 1 < data.length; i += 2)
				loudest = Math.max(loudest, Math.abs((short) ((data[i] & 255) | data[i + 1] << 8)));
		});
	}

	@After
	public void leave() {
		if (ctl != null)
			ctl.pause().stop().destroy(); // ends the decoder and microphone threads
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}

	static MainActivity main(String user, String password) {
		com.alnoza.Activity.Login login = openLogin();
		typeLogin(login, user, password);
		return next(login, MainActivity.class);
	}

	/** Presses a button of the main screen (or none) and opens the video screen it asked for. */
	VideoViewActivity open(MainActivity main, int button) {
		// Passing 0 presses nothing and opens whatever the main screen has already started.
		if (button != 0)
			main.findViewById(button).performClick();
		ctl = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		return v = ctl.get();
	}

	VideoViewActivity open(int button) {
		return open(main(USER, PASSWORD), button);
	}

	/** Lets the devices stream for ms; the pictures are decoded on the video's own thread meanwhile. */
	static void play(long ms) {
		// Each 100 ms of looper time also gets 50 ms of real time for the decoder thread, so
		// play(1000) runs 10 rounds and about half a second of wall time.
		for (long t = 0; t < ms; t += 100) {
			idle(100);
			sleep(50);
		}
	}

	VideoLayout channel() {
		return v.mSelectedVideo;
	}

	ShadowScreen screen() {
		// The image view's shadow is the ShadowScreen class, whose posts field counts the pictures
		// drawn.
		return (ShadowScreen) Shadow.extract(channel().getImageView());
	}

	String progress() {
		// The second child of the channel's second child; this depends on the order of
		// VideoLayout's children.
		return ((TextView) ((ViewGroup) channel().getChildAt(1)).getChildAt(1)).getText().toString();
	}

	void click(int id) {
		// performClick returns false when a view has no click listener, so a button without one
		// fails here.
		assertTrue(v.findViewById(id).performClick());
		idle(100);
	}

	int shown(int id) {
		return v.findViewById(id).getVisibility();
	}

	boolean shows(int id, int drawable) {
		// The same constant state means the same drawable resource.
		return ((ImageView) v.findViewById(id)).getDrawable().getConstantState() == v.getDrawable(drawable).getConstantState();
	}

	String text(int id) {
		return v.getString(id);
	}

	/** The second account (granted the door) viewing it from another phone with these streams. */
	IMobView other(int streams) {
		door.grantees.add(2);
		// One second user is logged in per test and reused; each call adds a new view and play to
		// it.
		if (others.isEmpty()) {
			IMobUser u = new IMobUser(null);
			u.Login("www.server.example", 7, "13900000000", "654321", 2, new InfoPush(0, 4, 0, ""));
			others.add(u);
		}
		IMobView view = new IMobView((IMobUser) others.get(0), null);
		view.ViewCamera(door.id, 0);
		IMobSetup s = new IMobSetup(view, null);
		// The streams value is passed to RealtimePlay.
		s.RealtimePlay(streams);
		others.add(view);
		others.add(s);
		return view;
	}

	/** A finger on the video from x to x (a tap when both are the same). */
	void swipe(float from, float to) {
		View f = v.findViewById(R.id.video);
		long t = SystemClock.uptimeMillis();
		// Four moves at quarter steps, e.g. swipe(300, 100) passes x = 250, 200, 150, 100 over 40
		// ms, and the finger lifts at 50 ms.
		f.dispatchTouchEvent(obtain(t, t, ACTION_DOWN, from, 100, 0));
		for (int i = 1; i <= 4; i++)
			f.dispatchTouchEvent(obtain(t, t + 10 * i, ACTION_MOVE, from + (to - from) * i / 4, 100, 0));
		f.dispatchTouchEvent(obtain(t, t + 50, ACTION_UP, to, 100, 0));
		idle(100);
	}

	/** Draws the window once, as the screen's next frame does (animations advance on it). */
	Bitmap frame() throws Exception {
		View decor = v.getWindow().getDecorView();
		// Sets the hidden drawing time in the window's AttachInfo to now, so animations that read
		// it advance to the current time when drawn.
		Object attach = field(View.class, "mAttachInfo").get(decor);
		field(attach.getClass(), "mDrawingTime").setLong(attach, SystemClock.uptimeMillis());
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// Runs anything the draw posted, such as an animation's end.
		idle(0);
		return shot;
	}

	/** The phone turned as the screen asked. */
	void turn(String orientation) {
		RuntimeEnvironment.setQualifiers(orientation);
		// Applies the changed qualifiers to the running activity as a configuration change.
		ctl.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
	}

	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	@Test
	public void watchShowsTheStepsThenPictureAndSound() throws Exception {
		open(R.id.video);
		assertEquals(text(R.string.waitingForConnection) + "[Front door]····", progress());
		idle(200);
		assertEquals(text(R.string.waitingForCertification) + "[Front door]···", progress());
		idle(100);
		assertEquals(text(R.string.waitingForMedia) + "[Front door]···", progress());
		// The picture stays hidden until media has arrived.
		assertEquals(View.GONE, channel().getImageView().getVisibility());
		play(1500);
		assertEquals(View.VISIBLE, channel().getImageView().getVisibility());
		// An empty progress text means it is hidden.
		assertEquals("", progress()); // hidden
		assertEquals(View.VISIBLE, shown(R.id.parentSpk));
		assertTrue(screen().posts > 3);
		// More than 8000 bytes is half a second of 8 kHz 16-bit audio, and a peak above 1000 rules
		// out silence.
		assertTrue("sound " + heardBytes, heardBytes > 8000 && loudest > 1000);
	}

	@Test
	public void audioModeTalksAndListensAndTheVideoButtonAddsThePicture() throws Exception {
		MainActivity main = main(USER, PASSWORD);
		open(main, R.id.audio);
		play(1000);
		assertEquals(View.VISIBLE, shown(R.id.parentVideo));
		assertEquals(View.GONE, shown(R.id.parentSpk));
		assertEquals(View.GONE, channel().getImageView().getVisibility());
		// Audio mode starts talking at once, without pressing the speak button.
		assertEquals(USER, door.talker);
		assertTrue("heard " + door.audioFramesReceived, door.audioFramesReceived > 5);
		assertTrue(heardBytes > 8000);
		// Audio mode draws no pictures.
		assertEquals(0, screen().posts);
		click(R.id.myvideo);
		play(1000);
		assertEquals(View.VISIBLE, channel().getImageView().getVisibility());
		assertTrue(shows(R.id.myvideo, R.drawable.play_red_ebtn));
		int posts = screen().posts;
		assertTrue(posts > 2);
		click(R.id.myvideo);
		play(1000);
		assertEquals(View.GONE, channel().getImageView().getVisibility());
		assertTrue(shows(R.id.myvideo, R.drawable.play_green_ebtn));
		// Up to two more pictures may still land after the video is turned off.
		assertTrue(screen().posts <= posts + 2);

		Object microphone = field(VideoLayout.class, "mAudioRecorder").get(channel());
		ctl.pause().stop().destroy(); // hung up; the next call takes the same microphone
		int frames = door.audioFramesReceived;
		open(main, R.id.audio);
		play(1000);
		// The same recorder object serves the next call, so the microphone outlives the activity.
		assertSame(microphone, field(VideoLayout.class, "mAudioRecorder").get(channel()));
		assertTrue(door.audioFramesReceived > frames + 5);
	}

	@Test
	public void pictureControlsChangeTheDevice() {
		open(R.id.video);
		play(1000);
		swipe(100, 100);
		assertEquals(View.VISIBLE, shown(R.id.menu));
		play(1200);
		assertTrue(((TextView) v.findViewById(R.id.bottomGprs)).getText().toString().endsWith("KB/S"));
		click(R.id.fps);
		// The fps3 choice sets the device's quality to 0 and labels the button video1.
		ShadowDialog.getLatestDialog().findViewById(R.id.fps3).performClick();
		idle(100);
		assertEquals(0, door.quality);
		assertEquals(text(R.string.video1), ((TextView) v.findViewById(R.id.fps)).getText().toString());
		// Each row holds a button, its seek bar and the value the device starts with.
		int[][] bars = { { R.id.light, R.id.lightbar, 50 }, { R.id.device_audio, R.id.device_audio_bar, 5 } };
		for (int[] b : bars) {
			click(b[0]);
			SeekBar bar = ShadowDialog.getLatestDialog().findViewById(b[1]);
			assertEquals(b[2], bar.getProgress()); // read from the device
			bar.setProgress(29);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
			idle(100);
		}
		// Progress 29 reaches the device as 30, one higher.
		assertEquals(30, door.brightness);
		assertEquals(30, door.spkVolume);
		click(R.id.screen1);
		// screen1 asks for landscape; the test then turns the phone itself, and text1 hides in
		// landscape and returns in portrait.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, v.getRequestedOrientation());
		turn("+land");
		assertEquals(View.GONE, shown(R.id.text1));
		click(R.id.screen1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, v.getRequestedOrientation());
		turn("+port");
		assertEquals(View.VISIBLE, shown(R.id.text1));
	}

	@Test
	public void aSharedDeviceRefusesPictureSettings() {
		door.grantees.add(2);
		// The second account, granted the door, opens it; its settings are refused and the device
		// keeps quality 2 and brightness 50.
		open(main("13900000000", "654321"), R.id.video);
		play(1000);
		for (int id : new int[] { R.id.fps, R.id.light, R.id.device_audio }) {
			click(id);
			assertEquals(text(R.string.permissions), dialogMessage());
		}
		assertEquals(2, door.quality);
		assertEquals(50, door.brightness);
	}

	@Test
	public void captureSavesTheFrameAndStopSavesTheListPicture() throws Exception {
		open(R.id.video);
		play(1000);
		File images = new File(SDOperation.getFileRootPath(), "image");
		File list = new File(SDOperation.getListShootScreenPath(), "ABC100001.jpg");
		int before = images.exists() ? images.list().length : 0;
		// Removed first, so that finding it after stop shows it was written then.
		list.delete();
		click(R.id.picture);
		assertEquals(text(R.string.captureSuccess), toast());
		// Captures are named after the camera, Front door_, and end in .jpg.
		assertEquals(before + 1, images.list((d, n) -> n.startsWith("Front door_") && n.endsWith(".jpg")).length);
		// Reads soundPlay's SoundPool by reflection to check that the shutter sound played.
		Object sounds = field(SoundPlay.class, "soundPool").get(field(VideoViewActivity.class, "soundPlay").get(v));
		assertTrue(shadowOf((SoundPool) sounds).wasResourcePlayed(R.raw.picture_sound));
		click(R.id.stop);
		assertTrue(v.isFinishing());
		// Waits up to five seconds of real time for the file to appear.
		for (int i = 0; i < 50 && !list.exists(); i++)
			sleep(100); // written on its own thread
		assertTrue(list.exists());
	}

	@Test
	public void captureWithoutVideoAsksForACamera() {
		MainActivity main = main(USER, PASSWORD);
		door.online = false; // went away since the list came
		open(main, R.id.video);
		play(500);
		// With the door offline, the screen shows the connection failure and no picture ever
		// arrives.
		assertEquals(text(R.string.DeviceConnectionFailed), dialogMessage());
		click(R.id.picture);
		assertEquals(text(R.string.PLEASE_FIRST_SELECT_CAMERA), toast());
	}

	@Test
	public void swipePlaysTheNextOrPreviousOnlineDevice() {
		open(R.id.video);
		play(500);
		// Swiping toward the left plays the next online device, and swiping right plays the
		// previous one; past either end the nocamera toast appears.
		swipe(300, 100);
		play(500);
		assertEquals("ABC100002", app().getCamera().camera.DeviceSerialNO);
		assertEquals("Garden", channel().getCameraName());
		assertTrue(channel().isVideoOn());
		swipe(300, 100);
		assertEquals(text(R.string.nocamera), toast());
		swipe(100, 300);
		assertEquals("ABC100001", app().getCamera().camera.DeviceSerialNO);
		// Reset so the last check cannot pass on the earlier toast.
		ShadowToast.reset();
		swipe(100, 300);
		assertEquals(text(R.string.nocamera), toast());
	}

	@Test
	public void talkSendsTheVoiceAndIsRefusedForSevenSecondsWhileAnotherUserTalks() {
		open(R.id.video);
		play(500);
		click(R.id.spk);
		play(1000);
		assertTrue(shows(R.id.spk, R.drawable.button_on_ebtn));
		assertEquals(USER, door.talker);
		int frames = door.audioFramesReceived;
		assertTrue("frames " + frames, frames > 5);
		click(R.id.spk);
		play(500);
		assertTrue(shows(R.id.spk, R.drawable.button_off_ebtn));
		assertNull(door.talker);
		// Fewer than five more frames arrive once talking stops.
		assertTrue(door.audioFramesReceived < frames + 5);
		// The second account views the door with streams 4, and the busy toast below names it as
		// the talker.
		IMobView talker = other(4);
		click(R.id.spk);
		assertEquals(text(R.string.audioBusy) + "(13900000000)", toast());
		ShadowToast.reset();
		// Within seven seconds of a refusal the phone refuses on its own without naming anyone; at
		// 7000 ms it asks the device again.
		idle(6800);
		click(R.id.spk);
		assertEquals(text(R.string.audioBusy), toast()); // refused by the phone
		idle(200);
		click(R.id.spk);
		assertEquals(text(R.string.audioBusy) + "(13900000000)", toast()); // asked again, refused by the device
		talker.destroy();
		idle(100);
		// Once the other viewer leaves, the app invites the user to call.
		assertEquals(text(R.string.pleaseCall), toast());
		click(R.id.spk);
		assertEquals(USER, door.talker);
	}

	@Test
	public void openDoorHandsFreeAndHangUp() throws Exception {
		open(R.id.video);
		play(500);
		assertFalse(door.doorOpen);
		// Real view animations let the unlock icon animate; this global switch is restored in
		// finally.
		ShadowView.setUseRealViewAnimations(true);
		try {
			click(R.id.unlock);
			assertTrue(door.doorOpen);
			// Each frame() call advances the animation: the icon shows at first and is gone after
			// 1100 ms.
			frame();
			assertEquals(View.VISIBLE, shown(R.id.openLock));
			idle(1100);
			frame();
			assertEquals(View.GONE, shown(R.id.openLock));
		} finally {
			ShadowView.setUseRealViewAnimations(false);
		}
		AudioManager am = v.getSystemService(AudioManager.class);
		assertTrue(shows(R.id.handsFree, R.drawable.handsfreepress));
		click(R.id.handsFree);
		// A real-time wait comes before the audio mode is read.
		sleep(200);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, am.getMode());
		assertTrue(shows(R.id.handsFree, R.drawable.handsfree));
		click(R.id.handsFree);
		sleep(200);
		assertEquals(AudioManager.MODE_NORMAL, am.getMode());
		assertTrue(shows(R.id.handsFree, R.drawable.handsfreepress));
		click(R.id.stop);
		assertTrue(v.isFinishing());
		assertFalse(channel().isVideoOn());
	}

	@Test
	public void playErrorsShowTheirTexts() {
		// Four other viewers fill the device, so this phone's view is refused as busy.
		for (int i = 0; i < 4; i++)
			other(2); // the device sends at most four pictures
		open(R.id.video);
		play(500);
		assertEquals(text(R.string.deviceBusy), dialogMessage());
		// Hanging up at the door shows hungup and closes the video screen.
		ShadowIMobView.hangUp("ABC100001");
		idle(100);
		assertEquals(text(R.string.hungup), toast());
		assertTrue(v.isFinishing());
	}
}
