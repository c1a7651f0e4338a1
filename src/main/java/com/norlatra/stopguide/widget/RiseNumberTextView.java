/*
 * Holds a target value set through chained calls. start() then runs a ValueAnimator from 0 to that
 * value and writes each frame into the text. Calling start() again cancels the running animation
 * first, so only one animation updates the text at a time.
 */
package com.norlatra.stopguide.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字从 0 滚动增长到目标值的 TextView（例如“我的”页的余额）。
 * withNumber(int) 显示整数；withNumber(float) 与 withNumber(float, true) 显示两位小数，
 * withNumber(float, false) 只显示整数部分。setDuration 设定滚动时长，start() 开始，结束时回调 EndListener。
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

	public interface EndListener {
		void onEndFinish();
	}

	private float number;
	/**
	 * true gives two decimals; withNumber(int) clears it.
	 */
	private boolean decimal = true;
	private long duration = 1000;
	private EndListener endListener;
	private ValueAnimator animator;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public RiseNumberTextView withNumber(float number) {
		return withNumber(number, true);
	}

	@Override
	public RiseNumberTextView withNumber(int number) {
		this.number = number;
		this.decimal = false;
		return this;
	}

	@Override
	public RiseNumberTextView withNumber(float number, boolean decimal) {
		this.number = number;
		this.decimal = decimal;
		return this;
	}

	@Override
	public RiseNumberTextView setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	@Override
	public void setOnEnd(EndListener callback) {
		this.endListener = callback;
	}

	@Override
	public void start() {
		// The pattern is fixed when start is called, so later changes to decimal do not affect a
		// running animation. 12.5 prints as 12.50 with "0.00" and as 12 with "0", since rounding
		// is half-even.
		final DecimalFormat format = new DecimalFormat(decimal ? "0.00" : "0");
		if (animator != null) {
			animator.cancel(); // 重新开始时停掉上一次的滚动
		}
		animator = ValueAnimator.ofFloat(0f, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format.format(animation.getAnimatedValue()));
				// The animated value at the end may not print exactly as the target, so the target
				// itself is formatted last. The callback fires from this update, so a cancelled
				// animation never reaches it.
				if (animation.getAnimatedFraction() >= 1f) {
					setText(format.format(number));
					if (endListener != null) {
						endListener.onEndFinish();
					}
				}
			}
		});
		animator.start();
	}
}
