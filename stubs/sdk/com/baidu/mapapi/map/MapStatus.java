/* Stand-in for the Baidu map SDK (served by no registry): the map's centre and zoom level. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Keeps only target and zoom; the SDK's MapStatus also has rotate and overlook.
 */
public final class MapStatus {
	/** Zoom levels the map accepts. */
	static final float MIN_ZOOM = 3, MAX_ZOOM = 21;

	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	static float clampZoom(float zoom) {
		return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	@Override
	public String toString() {
		return "target: " + target + ", zoom: " + zoom;
	}

	public static final class Builder {
		private LatLng mTarget;
		private float mZoom = Float.NaN; // NaN: keep the map's zoom

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(mTarget, mZoom);
		}
	}
}
