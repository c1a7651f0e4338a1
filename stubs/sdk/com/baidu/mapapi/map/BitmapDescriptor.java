/* Stand-in for the Baidu map SDK (served by no registry): a marker image. */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private Bitmap mBitmap;

	BitmapDescriptor(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public void recycle() {
		if (mBitmap != null && !mBitmap.isRecycled())
			mBitmap.recycle();
		mBitmap = null;
	}
}
