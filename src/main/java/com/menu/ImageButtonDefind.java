/*
 * Image button that fakes a pressed look by dimming its image to about half opacity while touched,
 * when the image has no pressed state of its own.
 */
package com.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class ImageButtonDefind extends ImageButton 
{
    private final static int PRESSED_ALPHA = 0x7F;
    private boolean mStateful;
    
    public ImageButtonDefind(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Drawable drawable = this.getDrawable();
		// Checked once at construction, so a drawable set later is not re-examined; a null
		// drawable counts as not stateful.
		mStateful = drawable == null ? false : drawable.isStateful();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 图片本身没有按下状态时，用透明度模拟按下效果
		if(!mStateful && this.getDrawable() != null)
		{
			switch (event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
				{
					// mutate gives this button its own drawable state, so the dimming does not
					// spread to other views that share the same image; 0x7F is 127 out of 255.
					this.getDrawable().mutate().setAlpha(PRESSED_ALPHA);
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				{
					this.getDrawable().setAlpha(255);
					break;
				}
				case MotionEvent.ACTION_MOVE:
					break;
			}
		}
		// Always falls through to ImageButton's own handling, so clicks still fire.
		return super.onTouchEvent(event);
	}
}
