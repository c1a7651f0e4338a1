/*
 * A centered progress dialog built from a fixed layout. It shows a message and an animated image
 * that starts once the window gains focus. showDialog sets cancelability and text, then shows the
 * dialog. The upText overloads change the text while it is visible, and closeDialog cancels it.
 * The background drawable is a static field that every instance shares. It is loaded once by the
 * first dialog created.
 */
package com.norlatra.daohang.until;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 显示等待窗口
 */
public class CustomProgressDialog extends Dialog {
	LinearLayout layout;
	ImageView imageView;
	AnimationDrawable animationDrawable;
	TextView tvMsg;
	/**
	 * Shared by all instances and kept across dialogs, so the resource is decoded only once.
	 */
	static Drawable bg;

	/**
	 * Uses the default dialog theme; only the themed constructor is public.
	 */
	private CustomProgressDialog(Context context) {
		super(context);
		this.init(context);
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
		this.init(context);

	}

	private void init(Context context) {
		setContentView(R.layout.hoho_mall_progress_dialog);
		layout = (LinearLayout) findViewById(R.id.dialog_bg);
		if(bg==null){
			bg = context.getResources().getDrawable(
					R.drawable.white_shape_background);
		}
	    // Attaches the shared drawable to this dialog's layout. That makes the layout the
	    // drawable's callback until closeDialog clears it.
	    layout.setBackgroundDrawable(bg);
		tvMsg = (TextView) findViewById(R.id.hoho_mall_progress_text);
		setCanceledOnTouchOutside(false);
		getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	
	private void createDialog(boolean cancel,String msg) {
		this.setCancelable(cancel);
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}
	public void upText(String msg) {
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}
	/**
	 * With cancel true this stops the animation and hides the image. It relies on
	 * onWindowFocusChanged having already set imageView and animationDrawable.
	 */
	public void upText(String msg,boolean cancel) {
		if(cancel){
			animationDrawable.stop();
			imageView.setVisibility(View.GONE);
		}
		this.setCanceledOnTouchOutside(cancel);
		this.setCancelable(cancel);
		if (tvMsg != null) {
			tvMsg.setText(msg);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The image view and its AnimationDrawable are looked up here, once the window has focus.
		// The animation is then started from the view's background, not in init.
		if (hasFocus) {
			// 开始动画
			imageView = (ImageView) findViewById(R.id.hoho_mall_progress_image);
			if(imageView!=null){
				animationDrawable = (AnimationDrawable) imageView.getBackground();
				animationDrawable.start();
			}
        }
	}
	
	public void showDialog(String msg, boolean cancel) {
		createDialog(cancel, msg);
		this.show();
	}
    public void closeDialog(){
    	this.cancel();
    	// Clears the shared drawable's callback so the static field no longer points at this
    	// dialog's view after it closes.
    	bg.setCallback(null);
    }
}
