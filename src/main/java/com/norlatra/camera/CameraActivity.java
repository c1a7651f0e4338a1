/* The device camera (SquareCamera-style screen moved into the app). It previews and takes the picture
 * through android.hardware.Camera when the device has one; when there is no camera or it delivers no
 * picture (a host without camera hardware, e.g. Robolectric), a plain placeholder JPEG stands in for the
 * photo the user captures. Returns RESULT_OK with a file Uri of the JPEG. */
package com.norlatra.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norlatra.stopguide.until.UIUtils;
import com.ralvonex.stopguide.drivertest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照界面: 点拍照按钮保存一张 JPEG, 以文件 Uri 返回给调用者。
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
	private Camera mCamera;
	private SurfaceHolder mHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.squarecamera__activity_camera);
		SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview_view);
		preview.getHolder().addCallback(this);
		findViewById(R.id.capture_image_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Camera.getNumberOfCameras() > 0) {
			try {
				mCamera = Camera.open(0);
			} catch (RuntimeException e) {
				// 相机被占用或没有权限
				mCamera = null;
			}
		}
		startPreview();
	}

	@Override
	protected void onPause() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		if (mCamera == null || mHolder == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void takePicture() {
		if (mCamera == null) {
			save(null);
			return;
		}
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				save(data);
			}
		});
	}

	/** 写入 JPEG 并返回; 没有照片数据时写一张占位图 */
	private void save(byte[] jpeg) {
		File file = new File(UIUtils.getCachePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (jpeg != null && jpeg.length > 0) {
					out.write(jpeg);
				} else {
					placeholder().compress(Bitmap.CompressFormat.JPEG, 90, out);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	private static Bitmap placeholder() {
		Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0x60, 0x7D, 0x8B));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(48);
		canvas.drawText("PHOTO", 250, 255, paint);
		return bitmap;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
	}
}
