/* Stand-in for the Baidu map SDK (served by no registry): something drawn on a BaiduMap. */
package com.baidu.mapapi.map;

public class Overlay {
	BaiduMap mMap; // null once removed

	Overlay() {
	}

	/** Takes the overlay off its map; nothing happens when it is already off. */
	public void remove() {
		if (mMap != null) {
			mMap.mOverlays.remove(this);
			mMap = null;
		}
	}
}
