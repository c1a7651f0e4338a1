/*
 * Draws either an animated Movie or a fallback still bitmap, scaled to fit and centred in the
 * view. Animation runs by calling invalidate from onDraw on every frame. mMovieStart anchors the
 * clock, mCurrentAnimationTime holds the frame position, and setPaused moves the anchor so
 * resuming continues from the frozen frame.
 */
package com.norlatra.stopguide.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource with Movie. When no Movie can be decoded, the first frame is shown as a
 * still picture.
 */
public class GifView extends View {
	private Movie mMovie;
	private Bitmap mStill;
	/**
	 * Uptime in ms when playback began. 0 means unset, and the next onDraw starts the clock.
	 */
	private long mMovieStart;
	/**
	 * Position inside the movie in ms. It is kept while paused, so drawing freezes on it.
	 */
	private int mCurrentAnimationTime;
	private boolean mPaused;
	/** 只播放一次 */
	private boolean mOne;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int movieResId) {
		try {
			mMovie = Movie.decodeStream(getResources().openRawResource(movieResId));
		} catch (Throwable e) {
			mMovie = null;
		}
		// A decode that throws, returns null or reports zero duration all fall back to decoding
		// the same resource as a bitmap. A zero duration would also throw on the modulo in onDraw.
		if (mMovie == null || mMovie.duration() <= 0) {
			mMovie = null;
			mStill = BitmapFactory.decodeResource(getResources(), movieResId);
		}
		// Resetting the clock makes a new resource play from its start. requestLayout is needed
		// because the intrinsic size may have changed.
		mMovieStart = 0;
		requestLayout();
		invalidate();
	}

	public void setOne(boolean one) {
		mOne = one;
	}

	public void setPaused(boolean paused) {
		if (mPaused && !paused) {
			// Moves the start forward by the paused span. Paused at 400 ms and resumed at uptime
			// 10000, the start becomes 9600, so the next frame shows 400 ms.
			mMovieStart = SystemClock.uptimeMillis() - mCurrentAnimationTime;
		}
		mPaused = paused;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = mMovie != null ? mMovie.width() : mStill != null ? mStill.getWidth() : 0;
		int h = mMovie != null ? mMovie.height() : mStill != null ? mStill.getHeight() : 0;
		// resolveSize honours the parent's limits: under EXACTLY the given size wins, and under
		// AT_MOST the smaller of content size and limit wins.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = 0, top = 0, scale = 1;
		int w = mMovie != null ? mMovie.width() : mStill != null ? mStill.getWidth() : 0;
		int h = mMovie != null ? mMovie.height() : mStill != null ? mStill.getHeight() : 0;
		if (w == 0 || h == 0) {
			return;
		}
		// Fit-inside scale: a 100x50 movie in a 300x300 view gives min(3, 6) = 3, drawn at 300x150
		// with a top offset of 75.
		scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
		left = (getWidth() - w * scale) / 2;
		top = (getHeight() - h * scale) / 2;
		canvas.save();
		canvas.translate(left, top);
		canvas.scale(scale, scale);
		if (mMovie == null) {
			canvas.drawBitmap(mStill, 0, 0, null);
			canvas.restore();
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (!mPaused) {
			if (mMovieStart == 0) {
				mMovieStart = now;
			}
			int dur = mMovie.duration();
			long played = now - mMovieStart;
			// In one-shot mode the time clamps to dur - 1 once the movie has run through.
			// Otherwise it wraps: with dur 1000 and 2500 ms played, it shows 500 ms.
			mCurrentAnimationTime = mOne && played >= dur ? dur - 1 : (int) (played % dur);
		}
		mMovie.setTime(mCurrentAnimationTime);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Keeps redrawing while playing. It stops when paused or when a one-shot movie sits on its
		// last frame.
		if (!mPaused && !(mOne && mCurrentAnimationTime == mMovie.duration() - 1)) {
			invalidate();
		}
	}
}
