/* Stand-in for the Baidu map SDK (served by no registry): a point of interest tapped on the map.
 * Nothing is drawn, so the map never reports one; tests may pass their own. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
	private final String mName;
	private final LatLng mPosition;

	public MapPoi(String name, LatLng position) {
		mName = name;
		mPosition = position;
	}

	public String getName() {
		return mName;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
