/* Stand-in for the Baidu map SDK (served by no registry): how the user's position is shown. Nothing
 * is drawn, so none of its settings is kept. */
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
