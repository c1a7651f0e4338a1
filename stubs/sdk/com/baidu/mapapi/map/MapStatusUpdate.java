/* Stand-in for the Baidu map SDK (served by no registry): a change of the map status, made by
 * MapStatusUpdateFactory and applied by BaiduMap. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	private final LatLng mTarget; // null: keep
	private final float mZoom; // NaN: keep
	private final float mZoomBy;

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		mTarget = target;
		mZoom = zoom;
		mZoomBy = zoomBy;
	}

	MapStatus apply(MapStatus current) {
		LatLng target = mTarget != null ? mTarget : current.target;
		float zoom = Float.isNaN(mZoom) ? current.zoom : mZoom;
		return new MapStatus(target, MapStatus.clampZoom(zoom + mZoomBy));
	}
}
