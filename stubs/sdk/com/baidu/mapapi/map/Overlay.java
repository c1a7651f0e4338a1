/* Stand-in for the Baidu map SDK (served by no registry): something drawn on a BaiduMap. */
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap mMap; // null once removed
	final int mZIndex;

	Overlay(int zIndex) {
		mZIndex = zIndex;
	}

	/** Takes the overlay off its map; nothing happens when it is already off. */
	public void remove() {
		if (mMap != null) {
			mMap.mOverlays.remove(this);
			mMap = null;
		}
	}

	/** Whether the overlay is still on a map (for tests). */
	public boolean isOnMap() {
		return mMap != null;
	}

	public int getZIndex() {
		return mZIndex;
	}
}
