/*
 * A full-width popup around a caller-supplied view, with a slide animation style and a dimmed
 * background. Showing it at a position is left to the caller.
 */
package com.norlatra.stopguide.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralvonex.stopguide.drivertest.R;

/**
 * 从底部弹出的窗口, 内容为调用者给的 menuView; 点窗口外面或返回键关闭。
 */
public class MypopuWindow extends PopupWindow {

	public MypopuWindow(Context context, View menuView) {
		super(context);
		// 同一个 menuView 每次都新建弹窗, 先从上一个弹窗中取下
		if (menuView.getParent() instanceof ViewGroup) {
			((ViewGroup) menuView.getParent()).removeView(menuView);
		}
		// The removeView above is required, because a view that still has another parent cannot be
		// added to the popup.
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup receive the back key.
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		// 半透明背景, 有背景时点外面才能关闭
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
