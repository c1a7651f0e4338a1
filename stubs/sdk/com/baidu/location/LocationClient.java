/* Stand-in for the Baidu location SDK (a location engine, served by no registry). It reports the
 * device position taken from the system property stub.location ("lat,lng", read at every fix;
 * default 34.240496,108.899995) to the registered listeners on the main thread: once soon after
 * start(), then every scan span while started if the span is 1000 ms or more. The city is the
 * nearest of a few big cities, with its Baidu city code, given only when the option asks for the
 * address. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final String PROPERTY = "stub.location";
	static final double DEFAULT_LAT = 34.240496, DEFAULT_LNG = 108.899995;
	/**
	 * Every fix reports 30 m, where the real SDK's radius varies with the source of the fix.
	 */
	static final float RADIUS_M = 30f;

	/** name, latitude, longitude, Baidu city code */
	private static final Object[][] CITIES = {
			{ "西安市", 34.265, 108.954, "233" },
			{ "北京市", 39.915, 116.404, "131" },
			{ "上海市", 31.230, 121.474, "289" },
			{ "广州市", 23.129, 113.264, "257" },
			{ "深圳市", 22.543, 114.058, "340" },
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			if (!mStarted)
				return;
			BDLocation location = currentLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners))
				l.onReceiveLocation(location);
			if (mStarted && mOption.mScanSpan >= 1000)
				mHandler.postDelayed(this, mOption.mScanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener))
			mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null)
			mOption = option;
	}

	public void start() {
		if (mStarted)
			return;
		mStarted = true;
		mHandler.post(mFix);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mFix);
	}

	private BDLocation currentLocation() {
		double lat = DEFAULT_LAT, lng = DEFAULT_LNG;
		String value = System.getProperty(PROPERTY);
		if (value != null) {
			String[] parts = value.split(",");
			try {
				lat = Double.parseDouble(parts[0].trim());
				lng = Double.parseDouble(parts[1].trim());
			} catch (RuntimeException e) {
				Log.w("LocationClient", "bad " + PROPERTY + " '" + value + "', using the default");
				lat = DEFAULT_LAT;
				lng = DEFAULT_LNG;
			}
		}
		// The city is not read from any address service: it is only the nearest of the five
		// CITIES, and only when setIsNeedAddress(true) was given.
		Object[] city = mOption.mNeedAddress ? nearestCity(lat, lng) : null;
		return new BDLocation(lat, lng, RADIUS_M, city == null ? null : (String) city[0],
				city == null ? null : (String) city[3]);
	}

	/**
	 * Nearest by flat distance, with longitude gaps scaled by cos(lat). The default position lies
	 * about 0.025° north-south and 0.045° east-west from 西安市, so it picks 西安市. Any point on Earth
	 * gets one of the five cities.
	 */
	private static Object[] nearestCity(double lat, double lng) {
		Object[] best = null;
		double bestD = Double.MAX_VALUE;
		for (Object[] c : CITIES) {
			double dLat = lat - (Double) c[1], dLng = (lng - (Double) c[2]) * Math.cos(Math.toRadians(lat));
			double d = dLat * dLat + dLng * dLng;
			if (d < bestD) {
				bestD = d;
				best = c;
			}
		}
		return best;
	}
}
