/*
 * Shows a caller's view in a dialog that cannot be cancelled, sized to full screen width and to
 * the content's height.
 */
package com.norlatra.password.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 从屏幕底部弹出的对话框，承载调用方给的视图（支付密码框 PayPasswordView）。
 */
public class DialogWidget extends Dialog {

	public DialogWidget(Activity context, View contentView) {
		super(context, R.style.dialog);
		setContentView(contentView);
		// The back key will not close it, so whoever shows it must call dismiss itself.
		setCancelable(false);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
