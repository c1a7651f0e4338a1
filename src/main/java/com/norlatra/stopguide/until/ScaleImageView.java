/*
 * An ImageView that lets the user pinch to zoom and drag its picture by editing the image matrix
 * directly, and a double tap restores the matrix captured on the first draw. Touch events reach
 * onTouch, which passes them to the gesture detector and then, depending on the pointer count,
 * either scales around the two-finger midpoint through setScale or pans through setLocation. The
 * first onDraw stores the starting matrix in mSavedMatrix, so the zoom reset and the double tap
 * restore the start state only after the view has drawn once. After two fingers lift,
 * single-finger events are ignored for 100 ms so the remaining finger does not start a drag.
 */
package com.norlatra.stopguide.until;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class ScaleImageView extends ImageView implements View.OnTouchListener {

	private final static String TAG = ScaleImageView.class.getCanonicalName();
	private final static int CLICK_DISTANCE = 5;
	/**
	 * Size of one zoom step: setScale multiplies by percent*0.05+1, so one growing move scales by
	 * 1.05 and one shrinking move by 0.95.
	 */
	private float scale = 0.05f; // 每次放大或缩小时的倍数
	/**
	 * -1 means the value has not been captured yet; onDraw fills both fields from the matrix on
	 * the first draw.
	 */
	private float mOldScaleX = -1; // 原大小图片宽和高的比例系数
	private float mOldScaleY = -1;
	private GestureDetector mTapDetector;
	private Matrix mSavedMatrix = new Matrix();
	private float beforeLenght, afterLenght;// 两触点距离
	private PointF MidPoint = new PointF(0, 0);

	static final int NONE = 0; // 初始化
	static final int DRAG = 1; // 拖动
	static final int ZOOM = 2; // 缩放
	int mode = NONE;// 动作标志

	public ScaleImageView(Context context) {
		super(context);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void init(Context context) {
		// The MATRIX scale type makes the view draw with the matrix set here and in setScale and
		// setLocation, instead of fitting the drawable by itself.
		setScaleType(ScaleType.MATRIX);
		Matrix matrix = new Matrix();
		setImageMatrix(matrix);
		setAdjustViewBounds(true);
		setOnTouchListener(this);
		// A double tap restores the saved starting matrix. A confirmed single tap is sent to
		// performClick so click listeners still fire even though this view uses its own touch
		// listener.
		mTapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setImageMatrix(mSavedMatrix);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				performClick();
				return false;
			}
		});
	}

	/**
	 * Pans the picture by the vector from start to end, post-applied so the shift is in view
	 * coordinates after any existing scale.
	 */
	public void setLocation(PointF start, PointF end) {
		// 复制当前矩阵
		Matrix matrix = getImageMatrix();
		if (matrix == null) {
			matrix = new Matrix();
		}
		matrix.postTranslate(end.x - start.x, end.y - start.y);
		setImageMatrix(matrix);
		invalidate();
	}

	/**
	 * 动态改变图片高度
	 * 
	 * @param percent
	 *            放大缩小的大小，负数为缩小
	 * @param event
	 *            以手势特点为中心
	 */
	public void setScale(int percent, MotionEvent event) {
		// 复制当前矩阵
		Matrix matrix = getImageMatrix();
		if (matrix == null) {
			matrix = new Matrix();
		}
		// The factor is percent*scale+1 and the pivot is MidPoint, which was stored at
		// ACTION_POINTER_DOWN, not taken from the passed event; e.g. percent 1 gives 1.05 and
		// percent -1 gives 0.95.
		matrix.postScale(percent * this.scale + 1.0f, percent * this.scale + 1.0f, this.MidPoint.x, this.MidPoint.y);
		setImageMatrix(matrix);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Runs once. The matrix at the first draw is the view's starting state, and it becomes the
		// target for the zoom reset and the double tap.
		if (this.mOldScaleX == -1) {
			float[] values = new float[9];
			Matrix matrix = getImageMatrix();
			matrix.getValues(values);
			this.mOldScaleX = values[0];
			this.mOldScaleY = values[4];
			this.mSavedMatrix.set(matrix);
		}
	}

	@SuppressWarnings("deprecation")
	/** 计算两触点间的距离 */
	public float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 计算两触点中间位置 */
	public PointF getMidPoint(MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		return new PointF(x / 2, y / 2);
	}

	/**
	 * 以某个缩放系数计算原大小的系数
	 * 
	 * @return
	 */
	public float getCurrentScaleX() {
		float[] values = new float[9];
		Matrix matrix = getImageMatrix();
		matrix.getValues(values);
		return values[0];
	}

	/** 图片在gallery中的位置 */
	private int mImagePosition = 0;
	/** 图片总数 */
	private int mImageCount = 1;

	public void setImagePosition(int current, int count) {
		mImagePosition = current;
		mImageCount = count;
	}

	private PointF first = new PointF();
	private PointF second = new PointF();
	
	
	/**
	 * Time of the last two-finger release. Single-finger events that arrive within 100 ms of it
	 * are ignored.
	 */
	private long multiTouchUpTime = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d(TAG, "onTouch:" + event.toString());
		boolean ret = false;
		// With no drawable, no event is handled and false is returned.
		if (getDrawable() != null) {
			mTapDetector.onTouchEvent(event);
			Rect rect = getDrawable().getBounds();
			final float w = getWidth();// 原始宽度
			final float h = getHeight();// 原始高度

			float[] values = new float[9];
			Matrix m = getImageMatrix();
			m.getValues(values);
			float valueLeft = values[2];
			float valueTop = values[5];
			float valueX = values[0];// 当前缩放，包括矩阵对图出的实际宽度
			float valueY = values[4];
			// The displayed size is the drawable's bounds times the matrix scale; e.g. a 400-wide
			// drawable at scale 2.5 shows 1000 pixels wide.
			float imageWidth = rect.width() * valueX;// 实际宽度
			float imageHeight = rect.height() * valueY;
			Log.d(TAG, "onTouch current matrix:" + m.toString());
			Log.d(TAG, "onTouch current:" + imageWidth + "/" + imageHeight + "/" + w + "/" + h);
			if (event.getPointerCount() == 2) {// 可以缩放
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_CANCEL:// 取消
				case MotionEvent.ACTION_POINTER_UP:// 多点触摸
					// If the picture fits inside the view on both axes when the pinch ends, it
					// snaps back to the saved matrix.
					multiTouchUpTime = System.currentTimeMillis();
					// 复原到原大小
					if (imageWidth <= w && imageHeight <= h) {
						Log.d(TAG, "onTouch reset oldmatrix:" + mSavedMatrix.toString());
						setImageMatrix(mSavedMatrix);
						invalidate();
					}
					mode = NONE;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:// 多点触摸
					// 计算两触点中间位置
					MidPoint = getMidPoint(event);
					// 两触点距离
					beforeLenght = spacing(event);
					mode = ZOOM;
					ret = true;
					break;
				case MotionEvent.ACTION_MOVE:// 手指移动时
					// Each move applies one fixed 5% step in the direction the finger distance
					// changed, no matter how far the fingers moved. beforeLenght then follows the
					// latest distance.
					if (mode == ZOOM) {
						afterLenght = spacing(event);
						float gapLenght = afterLenght - beforeLenght;
						if (gapLenght == 0) {
							break;
						} else if (gapLenght > 0) {
							setScale(1, event);
						} else {
							setScale(-1, event);
						}
						beforeLenght = afterLenght;
						ret = true;
					}
					break;
				}
			} else if (event.getPointerCount() == 1 &&  System.currentTimeMillis() - multiTouchUpTime > 100) {// 可以拖动
				multiTouchUpTime = 0;
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:// 单点触摸
					first.set(event.getX(), event.getY());
					second.set(event.getX(), event.getY());
					// Dragging is turned on only when the picture is more than 10 pixels wider or
					// taller than the view.
					if (imageWidth > w + 10 || imageHeight > h + 10) {
						mode = DRAG;
					}
					ret = true;
					break;
				case MotionEvent.ACTION_MOVE:// 手指移动时
					if (mode == DRAG) {
						// 预处理每次距离，以图片缩放后的为准
						float moveX = event.getX();
						float moveY = event.getY();
						// On an axis where the picture fits and lies wholly inside the view,
						// reusing the previous point makes the move zero on that axis, so only the
						// other axis pans.
						if (imageWidth <= w + 1 && valueLeft > 0 && (valueLeft + imageWidth) < w + 1) {
							moveX = second.x;
						}
						if (imageHeight <= h + 1 && valueTop > 0 && (valueTop + imageHeight) < h + 1) {
							moveY = second.y;
						}
						setLocation(second, new PointF(moveX, moveY));
						second.set(event.getX(), event.getY());

						ret = true;
					}
					break;
				case MotionEvent.ACTION_UP:// 单点触摸
				case MotionEvent.ACTION_CANCEL:// 滑动到外部
					ret = false;// 默认都没有发生点击事件
					// 判断是不是点击事件
					float upX = event.getX();
					float upY = event.getY();
					float x = upX - first.x;
					float y = upY - first.y;
					// A release within 5 pixels of the down point counts as a tap and returns
					// true.
					if (Math.sqrt(x * x + y * y) < CLICK_DISTANCE) {
						ret = true;
					}

					// 如果是放大倍数，需要判断图片是否移到边缘，如图片移到边缘，则进行切图
					if (mode == DRAG) {
						if (upX < first.x - 10) {
							if (valueLeft + imageWidth > w - 200) {
								// 到左边缘
								ret = true;
							}
						} else if (upX > first.x + 10) {
							if (valueLeft < 200) {
								// 到右边缘
								ret = true;
							}
						}
					}
					mode = NONE;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * 即使复位的动画
	 * 
	 * @param time
	 * @return
	 */
	private Animation scaleOld(long time) {
		ScaleAnimation animation = new ScaleAnimation(1.0F, mOldScaleX, 1.0F, mOldScaleY, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setDuration(time);
		animation.setFillAfter(true);
		return animation;
	}

}
