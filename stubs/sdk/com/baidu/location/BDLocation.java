/* Stand-in for the Baidu location SDK (served by no registry): one position fix. */
package com.baidu.location;

public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final String mCity;
	private final String mCityCode;

	/**
	 * Package-private and immutable here; the real BDLocation has a public constructor and
	 * setters.
	 */
	BDLocation(double latitude, double longitude, float radius, String city, String cityCode) {
		mLatitude = latitude;
		mLongitude = longitude;
		mRadius = radius;
		mCity = city;
		mCityCode = cityCode;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return mRadius;
	}

	/** The city, e.g. "西安市"; null unless the option asked for the address. */
	public String getCity() {
		return mCity;
	}

	/** The city's Baidu code, e.g. "233" for 西安市 (the id offline maps use); null with the city. */
	public String getCityCode() {
		return mCityCode;
	}
}
