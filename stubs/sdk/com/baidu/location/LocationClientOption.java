/* Stand-in for the Baidu location SDK (served by no registry): what LocationClient reports and how
 * often. */
package com.baidu.location;

public class LocationClientOption {
	boolean mNeedAddress;
	boolean mOpenGps;
	String mCoorType = "gcj02";
	int mScanSpan;
	LocationMode mMode = LocationMode.Hight_Accuracy;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setIsNeedAddress(boolean need) {
		mNeedAddress = need;
	}

	public void setOpenGps(boolean open) {
		mOpenGps = open;
	}

	/** The stand-in's positions are already in the app's coordinates, whatever type is asked for. */
	public void setCoorType(String type) {
		mCoorType = type;
	}

	/** Milliseconds between fixes; below 1000 means a single fix. */
	public void setScanSpan(int ms) {
		mScanSpan = ms;
	}

	public void setLocationMode(LocationMode mode) {
		mMode = mode;
	}
}
