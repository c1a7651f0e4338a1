/*
 * Splits its height into 27 equal slots, one for each entry in LETTERS. It draws the letters in
 * gray, with the chosen slot in green. Touch tracking maps a finger's y position to a slot.
 */
package com.cytalia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条：竖排 # A-Z，手指按到哪个字母就回调哪个字母，抬起时回调结束。
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s, float y, float x);

		void onTouchingLetterEnd();
	}

	static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down. onDraw colours this slot.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float single = height / (float) LETTERS.length;
		paint.setAntiAlias(true);
		// The text size is 80% of the smaller of the slot height and the view width. For example,
		// a height of 540 gives slots of 20, and a width of 30 gives 24, so the size is 16.
		paint.setTextSize(Math.min(single * 0.8f, width * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#00CC74") : Color.GRAY);
			float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The baseline sits 20% of a slot above the bottom edge of that slot.
			canvas.drawText(LETTERS[i], x, single * (i + 1) - single * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a slot by proportion. For example, y 45 on a height of 540 gives 45/540*27 =
		// 2.25, which is index 2, "B". Indexes outside 0 to 26 are ignored below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The callback fires only when the slot changes, so moving within one letter sends
			// nothing.
			if (index != choose && index >= 0 && index < LETTERS.length) {
				choose = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index], event.getY(), event.getX());
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			choose = -1;
			if (listener != null) {
				listener.onTouchingLetterEnd();
			}
			invalidate();
			break;
		}
		// Always returns true, so MOVE and UP events keep arriving after the DOWN.
		return true;
	}
}
