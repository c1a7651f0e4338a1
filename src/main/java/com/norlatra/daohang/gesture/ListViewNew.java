/*
 * ListView that can hold back scrolling and report an upward swipe instead. On touch down it
 * records the finger's y and the row under it. While ismove is false, move events are not passed
 * on, so the list doesn't scroll, and the first drag more than 30 pixels upward in a gesture calls
 * CallBackMove once. On lift or cancel, the event reaches the list only if the finger ends on the
 * same row it started on; otherwise the pressed state is cleared.
 */
package com.norlatra.daohang.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListViewNew extends ListView {

	/**
	 * When false, move events are swallowed and watched for an upward swipe; setismove(true)
	 * restores normal scrolling.
	 */
	Boolean ismove = false;
	private float downy = 0f;
	private int mPosition;
	private boolean ismoveup = true;

	public ListViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewNew(Context context) {
		super(context);
	}

	public void setismove(boolean ismove) {
		this.ismove = ismove;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean result = true;
		switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 记录手指落下坐标
			downy = ev.getY();
			// pointToPosition gives INVALID_POSITION when the point isn't over a row, so a gesture
			// that starts and ends off any row still counts as a match below.
			mPosition = this.pointToPosition((int) ev.getX(), (int) ev.getY());
			// Reset for each gesture so the callback can fire again in the next one.
			ismoveup = false;
			result = super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (ismove) {
				result = super.dispatchTouchEvent(ev);
			} else {
				if (!ismoveup) {
					// Screen y grows downward: from a down at y=400 a move to y=365 gives -35,
					// which passes the -30 threshold.
					if (ev.getY() - downy < -30f) {
						ismoveup = true;
						
						// A listener must be set through addChangeListener before such a swipe
						// while ismove is false.
						mIListViewChangedListener.CallBackMove();

					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			int position = this.pointToPosition((int) ev.getX(),
					(int) ev.getY());
			if (position == mPosition) {
				super.dispatchTouchEvent(ev);
				result = super.dispatchTouchEvent(ev);
			} else {
				// Ending on another row clears the press highlight without delivering the event,
				// so no item click fires.
				setPressed(false);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			position = this.pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position == mPosition) {
				super.dispatchTouchEvent(ev);
				result = super.dispatchTouchEvent(ev);
			} else {
				setPressed(false);
				invalidate();
			}
			break;
		default:
			result = super.dispatchTouchEvent(ev);
			break;
		}
		return result;
	}

	public void addChangeListener(IListViewChangedListener motifyListener) {
		mIListViewChangedListener = motifyListener;
	}

	public interface IListViewChangedListener {
		void CallBackMove();
	}

	private IListViewChangedListener mIListViewChangedListener = null;

}
