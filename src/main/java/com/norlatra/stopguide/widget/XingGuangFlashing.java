/*
 * Custom View that draws a twinkling field of white dots. play() stores the size, seeds ten dots
 * and starts two Handler loops. One loop runs every 50 ms and steps the alphas by 5; the other
 * runs every 2600 ms, adds a dot and drops the oldest once the list holds more than ten. onDraw
 * paints whatever mCircleInfos holds. stop(false) ends both loops after their next message.
 */
package com.norlatra.stopguide.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/* 闪烁星光*/
public class XingGuangFlashing extends View {
	/**
	 * Read by both handlers before they reschedule themselves.
	 */
	boolean run = false;
	/**
	 * One direction shared by all dots: it flips whenever the dot being visited crosses a bound,
	 * and later dots in the same pass follow it.
	 */
	boolean isUp = false;
	int width, height;
	public List<CircleInfo> mCircleInfos = new ArrayList<CircleInfo>();

	public XingGuangFlashing(Context context) {
		super(context);
	}

	public XingGuangFlashing(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XingGuangFlashing(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (CircleInfo info : mCircleInfos) {
			// A new Paint is made for each dot on every frame.
			Paint paint = new Paint();
			paint.setColor(info.getColor());
			paint.setAlpha(info.getAlpha());
			canvas.drawCircle(info.getX(), info.getY(), info.getRadius(), paint);
		}
	}

	// 闪烁星光
	public void RandomXG() {
		mCircleInfos.clear();
		for (int i = 0; i < 10; i++) {
			Random random = new Random();

			// Width and height must be over 100, or nextInt gets a bound of zero or less and
			// throws IllegalArgumentException. They are set only in play(); with a width of 500, x
			// ranges from 50 to 449.
			float x = random.nextInt(width - 100) + 50;
			float y = random.nextInt(height - 100) + 50;
			// Radius ranges from 3 to 10.
			float radius = random.nextInt(8) + 3;
			int color = Color.WHITE;
			// Alpha ranges from 100 to 354.
			int alpha = random.nextInt(255) + 100;
			CircleInfo circleInfo = new CircleInfo();
			circleInfo.setX(x);
			circleInfo.setY(y);
			circleInfo.setRadius(radius);
			circleInfo.setColor(color);
			circleInfo.setAlpha(alpha);
			mCircleInfos.add(circleInfo);
		}
		invalidate();
	}
	// 小生光点
	public void RandomXGxiao() {
		Random random = new Random();
		// Removes before adding, so after the first call on ten dots the list holds eleven and
		// stays at eleven.
		if (mCircleInfos.size() >10) {
			mCircleInfos.remove(0);
		}
			float x = random.nextInt(width - 100) + 50;
			float y = random.nextInt(height - 100) + 50;
			float radius = random.nextInt(8) + 3;
			int color = Color.WHITE;
			int alpha = random.nextInt(255) + 100;
			CircleInfo circleInfo = new CircleInfo();
			circleInfo.setX(x);
			circleInfo.setY(y);
			circleInfo.setRadius(radius);
			circleInfo.setColor(color);
			circleInfo.setAlpha(alpha);
			mCircleInfos.add(circleInfo);
		invalidate();
	}

	public void RandomXGxiaoAlpha() {
		for (int i = 0; i < mCircleInfos.size(); i++) {
			int alpha = mCircleInfos.get(i).getAlpha();
			// At 30 or below the alpha starts rising, above 230 it starts falling, and in between
			// the current direction is kept.
			if (alpha <= 30) {
				isUp = true;
			} else if (alpha > 230) {
				isUp = false;
			}
			if (isUp) {
				alpha += 5;
			} else {
				alpha -= 5;
			}
			mCircleInfos.get(i).setAlpha(alpha);
		}
		invalidate();
	}

	public void play(int width, int height) {
		this.width = width;
		this.height = height;
		run = true;
		RandomXG();// 闪烁星光
		// The alpha loop starts after 1 s and the new-dot loop after 3 s.
		handler.sendEmptyMessageDelayed(0, 1000);
		handlerss.sendEmptyMessageDelayed(0, 3000);
	}

	public void stop(boolean b) {
		run = b;
	}

	/**
	 * Created with the thread that builds the view, so both loops run on that thread's looper, the
	 * same thread that draws.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RandomXGxiaoAlpha();
				if (run) {
					handler.sendEmptyMessageDelayed(0, 50);
				}
			}
		};
	};
	
	Handler handlerss = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RandomXGxiao();
				if (run) {
					handlerss.sendEmptyMessageDelayed(0, 2600);
				}
			}
		};
	};

	/**
	 * Plain data for one dot: position, radius, color and alpha, read by onDraw.
	 */
	public static class CircleInfo {
		private float x;
		private float y;
		private float radius;
		private int color;
		private int alpha;

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public float getRadius() {
			return radius;
		}

		public void setRadius(float radius) {
			this.radius = radius;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public int getAlpha() {
			return alpha;
		}

		public void setAlpha(int alpha) {
			this.alpha = alpha;
		}

	}

}
