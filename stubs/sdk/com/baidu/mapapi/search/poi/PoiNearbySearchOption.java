/* Stand-in for the Baidu search SDK (served by no registry): a keyword search around a point. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Lacks the SDK's pageNum: nearby searches give only page one.
 */
public class PoiNearbySearchOption {
	LatLng mLocation;
	String mKeyword;
	int mRadius = 1000;
	int mPageCapacity = 10;

	public PoiNearbySearchOption location(LatLng location) {
		mLocation = location;
		return this;
	}

	public PoiNearbySearchOption keyword(String keyword) {
		mKeyword = keyword;
		return this;
	}

	public PoiNearbySearchOption radius(int metres) {
		mRadius = metres;
		return this;
	}

	public PoiNearbySearchOption pageCapacity(int capacity) {
		mPageCapacity = capacity;
		return this;
	}
}
