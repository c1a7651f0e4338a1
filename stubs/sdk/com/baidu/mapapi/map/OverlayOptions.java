/* Stand-in for the Baidu map SDK (served by no registry): the base of the overlay builders. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	OverlayOptions() {
	}

	/** The overlay BaiduMap.addOverlay puts on the map. */
	abstract Overlay create();
}
