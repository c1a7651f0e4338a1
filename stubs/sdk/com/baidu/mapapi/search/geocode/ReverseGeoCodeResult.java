/* Stand-in for the Baidu search SDK (served by no registry): a point-to-address answer. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private final LatLng mLocation;

	public ReverseGeoCodeResult(LatLng location) {
		mLocation = location;
	}

	public LatLng getLocation() {
		return mLocation;
	}
}
