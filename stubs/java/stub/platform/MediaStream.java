// Stand-in for the camera SDK's native library: a stand-in device's camera, microphone and speaker as one
// client's view (IMobView) receives them. The device draws its picture and sends it as JPEG frames (javax.imageio,
// what the codec stand-in decodes); its microphone sends a tone as GSM 06.10 frames (tritonus, 33 bytes per
// 160 samples); what the client says reaches its speaker. Everything runs on the main looper through Platform.
package stub.platform;

import com.melsatra.MobileClientLib.IMobView;
import com.melsatra.MobileClientLib.InfoMediaData;

import org.tritonus.lowlevel.gsm.Encoder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class MediaStream implements Runnable {
	/** RealtimePlay / Stop channels are these bits: 2 picture, 3 watch, 4 talk, 5 answer (talk and listen), 7 all. */
	static final int SOUND = 1, PICTURE = 2, TALK = 4;
	static final int TICK_MS = 200, KEY_EVERY = 10, GSM_FRAME = 33, SAMPLES = 160, RATE = 8000, MAX_PICTURES = 4;
	/** Open views by IMobView handle. */
	static final Map<Integer, MediaStream> views = new ConcurrentHashMap<Integer, MediaStream>();

	static {
		System.setProperty("java.awt.headless", "true");
	}

	final IMobView view;
	final int userHandle;
	Device device;
	int viewerId; // the account id that opened the view (0: the device's own user)
	boolean authenticated, closed, refused;
	private volatile int streams;
	private int frame, ticks, heard;
	private long samples, up, down;
	private boolean ticking;
	private final Encoder gsm = new Encoder();

	MediaStream(IMobView view, int userHandle) {
		this.view = view;
		this.userHandle = userHandle;
	}

	/** The name of who opened the view: the account's, or the device's own user's. */
	String userName() {
		Account a = Platform.accounts.get(viewerId);
		return a != null ? a.name : device != null ? device.user : "";
	}

	/** The open views of that device. */
	static List<MediaStream> viewsOf(Device d) {
		List<MediaStream> l = new ArrayList<MediaStream>();
		for (MediaStream m : views.values())
			if (d != null && m.device == d && !m.closed)
				l.add(m);
		return l;
	}

	/** The other open views of this device that hold that stream. */
	private List<MediaStream> others(int bit) {
		List<MediaStream> l = viewsOf(device);
		l.removeIf(m -> m == this || (m.streams & bit) == 0);
		return l;
	}

	/** RealtimePlay(bits): adds those streams; talk is refused while another client talks. */
	void play(int bits) {
		if (device == null || closed)
			return;
		if ((bits & TALK) != 0 && (streams & TALK) == 0) {
			List<MediaStream> talking = others(TALK);
			if (!talking.isEmpty()) {
				bits &= ~TALK;
				refused = true;
				final String name = talking.get(0).userName();
				Platform.post(() -> view.OnPlayError(view, 4, name));
			} else {
				device.talker = userName();
				Platform.log("talk opened on " + device.serial + " by " + device.talker);
			}
		}
		if ((bits & PICTURE) != 0 && (streams & PICTURE) == 0) {
			if (others(PICTURE).size() >= MAX_PICTURES) {
				bits &= ~PICTURE;
				Platform.post(() -> view.OnPlayError(view, 3, ""));
			}
			frame = 0; // the picture starts with a key frame
		}
		streams |= bits;
		if (streams != 0 && !ticking) {
			ticking = true;
			Platform.postDelayed(this, TICK_MS);
		}
	}

	/** Stop(bits): drops those streams; a released talk tells the clients refused meanwhile that they may call. */
	void stop(int bits) {
		if (closed)
			return;
		if ((bits & streams & TALK) != 0 && device != null) {
			device.talker = null;
			Platform.log("talk closed on " + device.serial);
			for (final MediaStream m : viewsOf(device))
				if (m.refused) {
					m.refused = false;
					Platform.post(() -> m.view.OnPlayError(m.view, 5, ""));
				}
		}
		streams &= ~bits;
	}

	void close() {
		stop(SOUND | PICTURE | TALK);
		closed = true;
	}

	/** What the client says: GSM frames for the device's speaker, taken only while this view holds talk. */
	synchronized void received(byte[] data, int len) {
		if (closed || device == null || (streams & TALK) == 0 || data == null)
			return;
		int frames = Math.min(len, data.length) / GSM_FRAME;
		up += frames * GSM_FRAME;
		heard += frames;
		synchronized (device) {
			device.audioFramesReceived += frames;
		}
	}

	/** One tick: a picture frame, TICK_MS of sound in 20 ms frames, and every second the traffic. */
	public void run() {
		if (closed || streams == 0) {
			ticking = false;
			return;
		}
		if (authenticated) {
			if ((streams & PICTURE) != 0) {
				byte[] jpeg = picture();
				down += jpeg.length;
				view.OnVideoData(view, media(jpeg, frame++ % KEY_EVERY));
			}
			for (int i = 0; (streams & SOUND) != 0 && i < TICK_MS / 20; i++) {
				byte[] f = tone();
				down += f.length;
				view.OnAudioData(view, media(f, 0));
			}
			if (++ticks % (1000 / TICK_MS) == 0) {
				float u, d;
				synchronized (this) {
					u = up / 1024f;
					d = down / 1024f;
					up = down = 0;
				}
				view.OnTrafficStatistics(view, u, d);
			}
		}
		Platform.postDelayed(this, TICK_MS);
	}

	private static InfoMediaData media(byte[] data, int subSeq) {
		InfoMediaData m = new InfoMediaData();
		m.pRawData = data;
		m.nRawLen = data.length;
		m.nSubSeq = subSeq;
		m.tDeviceTime = (int) (System.currentTimeMillis() / 1000);
		m.nFlipType = 0;
		return m;
	}

	/** 20 ms of the device's microphone: a tone of the device's own pitch, as loud as its mic volume. */
	private byte[] tone() {
		short[] pcm = new short[SAMPLES];
		double hz = 400 + device.id % 8 * 50, amp = 16000.0 * device.micVolume / (Math.abs(device.micVolume) + 10);
		for (int i = 0; i < SAMPLES; i++, samples++)
			pcm[i] = (short) (amp * Math.sin(2 * Math.PI * hz * samples / RATE));
		byte[] out = new byte[GSM_FRAME];
		gsm.encode(pcm, out);
		return out;
	}

	/** The device's picture: colour bars, a sweeping bar, a bouncing ball, a seconds ring, door and talk lamps. */
	byte[] picture() {
		int w = device.quality >= 2 ? 640 : device.quality == 1 ? 320 : 160, h = w * 3 / 4;
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.scale(w / 320.0, h / 240.0);
		float hue = (device.id * 0.618034f) % 1 + (device.hue - 50) / 100f;
		g.setColor(Color.getHSBColor(hue, 0.6f, 0.35f));
		g.fillRect(0, 0, 320, 240);
		for (int i = 0; i < 7; i++) {
			g.setColor(Color.getHSBColor(hue + i / 7f, 0.9f, 0.95f));
			g.fillRect(i * 320 / 7, 0, 320 / 7 + 1, 60);
		}
		g.setColor(Color.WHITE);
		g.fillRect(frame * 8 % 320, 60, 6, 180);
		int bx = Math.abs(frame * 7 % 520 - 260), by = Math.abs(frame * 5 % 240 - 120);
		g.setColor(Color.getHSBColor(hue + 0.5f, 0.8f, 1f));
		g.fillOval(10 + bx, 70 + by, 40, 40);
		long sec = System.currentTimeMillis() / 1000;
		for (int i = 0; i < 60; i++) {
			double a = 2 * Math.PI * i / 60 - Math.PI / 2;
			g.setColor(i == sec % 60 ? Color.YELLOW : i <= sec % 60 ? Color.LIGHT_GRAY : Color.DARK_GRAY);
			g.fillOval((int) (260 + 40 * Math.cos(a)) - 2, (int) (170 + 40 * Math.sin(a)) - 2, 5, 5);
		}
		g.setColor(device.doorOpen ? Color.GREEN : Color.RED);
		g.fillRect(10, 200, 30, 30);
		g.setStroke(new BasicStroke(3));
		g.setColor(Color.WHITE);
		g.drawRect(50, 200, 100, 30);
		g.fillRect(50, 200, Math.min(100, heard * 10), 30); // what the speaker played in the last tick
		heard = 0;
		g.dispose();
		adjust(((DataBufferInt) img.getRaster().getDataBuffer()).getData());
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "jpg", out);
			return out.toByteArray();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device's brightness, contrast and saturation (50 neutral) on every pixel. */
	private void adjust(int[] px) {
		float k = device.contrast / 50f, b = (device.brightness - 50) * 2.55f, s = device.saturation / 50f;
		for (int i = 0; i < px.length; i++) {
			int p = px[i], r = p >> 16 & 255, gr = p >> 8 & 255, bl = p & 255, y = (r * 77 + gr * 150 + bl * 29) >> 8;
			px[i] = level(y + (r - y) * s, k, b) << 16 | level(y + (gr - y) * s, k, b) << 8 | level(y + (bl - y) * s, k, b);
		}
	}

	private static int level(float c, float k, float b) {
		return Math.max(0, Math.min(255, Math.round((c - 128) * k + 128 + b)));
	}

	/** Restart or loss of the device: its views drop and each client gets OnViewError(code). */
	static void dropAll(Device d, final int code) {
		for (final MediaStream m : viewsOf(d)) {
			m.close();
			Platform.post(() -> m.view.OnViewError(m.view, code));
		}
	}
}
