/* The device camera (SquareCamera-style screen moved into the app). It previews and takes the picture
 * through android.hardware.Camera. Returns RESULT_OK with a file Uri of the JPEG; with no camera or no
 * picture it tells the user and returns RESULT_CANCELED. */
package com.norlatra.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.norlatra.stopguide.until.UIUtils;
import com.ralvonex.stopguide.drivertest.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照界面: 点拍照按钮保存一张 JPEG, 以文件 Uri 返回给调用者。
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
	/**
	 * This is non-null only between a successful open in onResume and the release in onPause.
	 * takePicture treats null as "no camera".
	 */
	private Camera mCamera;
	/**
	 * This is set by surfaceCreated and cleared by surfaceDestroyed. A preview needs both this
	 * field and mCamera.
	 */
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
		// With no camera, or when opening fails, mCamera stays null; the preview is then skipped
		// and the capture button cancels.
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
		// The camera is released on every pause so that other apps can open it. onResume opens it
		// again.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		// Both onResume and surfaceCreated call this method, because either one may happen first.
		// Only the call made once both are ready starts the preview.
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
			cancel();
			return;
		}
		// Only the JPEG callback is supplied. The picture arrives asynchronously, and save() then
		// finishes the screen.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				save(data);
			}
		});
	}

	/** 写入 JPEG 并返回; 没有照片数据时告诉用户并取消 */
	private void save(byte[] jpeg) {
		if (jpeg == null || jpeg.length == 0) {
			cancel();
			return;
		}
		// The name uses the current time in milliseconds, so pictures taken in different
		// milliseconds get distinct files in the cache directory.
		File file = new File(UIUtils.getCachePath(), "IMG_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The finally block closes the stream even when the write fails. An IOException from
			// either the write or the close leads to cancel().
			try {
				out.write(jpeg);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			cancel();
			return;
		}
		// The caller receives the picture as a file Uri in the result's data.
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}

	private void cancel() {
		Toast.makeText(this, "无法拍照", Toast.LENGTH_SHORT).show();
		setResult(RESULT_CANCELED);
		finish();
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
