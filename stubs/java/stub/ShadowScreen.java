// Stand-in for the phone's display surface: a SurfaceView's surface as a bitmap of the view's size, which the screen
// shows where the view lies (Robolectric gives a SurfaceView no canvas to draw on).
package stub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {
	public volatile Bitmap shown;
	volatile Bitmap drawing;
	public volatile int posts;
	final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Always gives a fresh blank bitmap, at least 1×1; Android returns null until the
			// surface exists.
			drawing = Bitmap.createBitmap(Math.max(1, realView.getWidth()), Math.max(1, realView.getHeight()), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			shown = drawing;
			posts++;
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
