/* Device stand-in: the phone's back camera under Robolectric (a host without camera hardware, whose own
 * ShadowCamera has no camera and hands an empty frame). The device has one camera, and takePicture hands
 * the JPEG callback a plain frame (one solid colour), on the main thread as a device does.
 * Registered for the tests and the start in src/test/resources/robolectric.properties (shadows=). */
package device;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	@RealObject
	private Camera camera;

	@Implementation
	protected static int getNumberOfCameras() {
		return 1;
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			final Camera.PictureCallback jpeg) {
		Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		frame.eraseColor(0xff4a6572);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
		final byte[] data = out.toByteArray();
		// raw is never called, whereas a device calls it, with null data when there is no raw
		// buffer.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(data, camera);
				}
			}
		});
	}
}
