/* Stand-in for the Baidu navigation SDK (served by no registry): a route end. Note the order:
 * longitude first. */
package com.baidu.navisdk;

public class BNaviPoint {
	final double mLongitude;
	final double mLatitude;
	final String mName;
	final CoordinateType mType;

	/**
	 * Only BD09_MC; the SDK also offers WGS84 and GCJ02.
	 */
	public enum CoordinateType {
		BD09_MC
	}

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType type) {
		mLongitude = longitude;
		mLatitude = latitude;
		mName = name;
		mType = type;
	}
}
