/* Stand-in for the Baidu map SDK (served by no registry): how the user's position is shown. */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	public final LocationMode locationMode;
	public final boolean enableDirection;
	public final BitmapDescriptor customMarker; // null: the default icon

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
