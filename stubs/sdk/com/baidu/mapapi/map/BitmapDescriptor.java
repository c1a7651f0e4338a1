/* Stand-in for the Baidu map SDK (served by no registry): a marker image. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private Bitmap mBitmap;
	private final int mResId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		mBitmap = bitmap;
		mResId = resId;
	}

	/** The image, or null when it could not be made or was recycled (for tests). */
	public Bitmap getBitmap() {
		return mBitmap;
	}

	/** The resource it came from, or 0 (for tests). */
	public int getResourceId() {
		return mResId;
	}

	public void recycle() {
		if (mBitmap != null && !mBitmap.isRecycled())
			mBitmap.recycle();
		mBitmap = null;
	}
}
