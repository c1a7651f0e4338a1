/*
 * Full-screen modal that plays a looping GIF while work runs. Both constructors inflate the same
 * layout, size the window to the display and leave the animation paused. show() starts the
 * animation, while dismiss() and cancel() pause it.
 */
package com.norlatra.stopguide.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

public class LoadingDialog extends Dialog {
	private Activity mActivity;
	private GifView gib;
	private TextView loadingText;

	public LoadingDialog(Activity context) {
		super(context, R.style.MyDialogStyle);
		mActivity = context;
		setContentView(R.layout.loading);
		// Runs after setContentView so the window it resizes already has its content.
		setProperty();
		setCancelable(true);
		loadingText = (TextView) findViewById(R.id.loading_text);
		gib = (GifView) findViewById(R.id.gifView1);
		gib.setMovieResource(R.drawable.loading);
		gib.setOne(false);
		gib.setPaused(true);
	}
	/**
	 * Same as the one-argument constructor, except the caller chooses whether back or an outside
	 * touch can cancel.
	 */
	public LoadingDialog(Activity context, boolean isCancel) {
		super(context, R.style.MyDialogStyle);
		mActivity = context;
		setContentView(R.layout.loading);
		setProperty();
		setCancelable(isCancel);
		loadingText = (TextView) findViewById(R.id.loading_text);
		gib = (GifView) findViewById(R.id.gifView1);
		gib.setMovieResource(R.drawable.loading);
		gib.setOne(false);
		gib.setPaused(true);
	}

	public void setLoadingMessage(String text) {
		// Null or empty text keeps the layout's current message.
		if (!TextUtils.isEmpty(text)) {
			loadingText.setText(text);
		}
	}

	public void show() {
			super.show();
			gib.setPaused(false);
	}

	public void dismiss() {
		super.dismiss();
		gib.setPaused(true);
		// close() posts a dismiss only if the dialog is still showing; after super.dismiss() it
		// isn't, so the repeat call stops there.
		close();
	}

	public void close() {
		// Posts nothing once the owning activity is finishing.
		if (!this.mActivity.isFinishing()) {
			this.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (LoadingDialog.this.isShowing()) {
						LoadingDialog.this.gib.setPaused(true);
						LoadingDialog.this.dismiss();
					}
				}
			});
		}
	}

	public void cancel() {
		super.cancel();
		gib.setPaused(true);
	}

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int hs = display.getHeight();
		int ws = display.getWidth();
		// Multiplying by 1 sets the window to the full display height and width.
		wl.height = hs * 1;
		wl.width = ws * 1;
		window.setAttributes(wl);
	}
}
