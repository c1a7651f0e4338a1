/* Stand-in for the Baidu location SDK (served by no registry): what LocationClient reports and how
 * often. */
package com.baidu.location;

public class LocationClientOption {
	boolean mNeedAddress;
	int mScanSpan;

	/**
	 * Only one mode here; the real enum also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public void setIsNeedAddress(boolean need) {
		mNeedAddress = need;
	}

	/** There is no GPS to open: the position comes from stub.location. */
	public void setOpenGps(boolean open) {
	}

	/** The stand-in's positions are already in the app's coordinates, whatever type is asked for. */
	public void setCoorType(String type) {
	}

	/** Milliseconds between fixes; below 1000 means a single fix. */
	public void setScanSpan(int ms) {
		mScanSpan = ms;
	}

	public void setLocationMode(LocationMode mode) {
	}
}
