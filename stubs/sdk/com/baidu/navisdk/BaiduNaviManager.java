/* Stand-in for the Baidu navigation SDK (a navigation engine, served by no registry). The engine
 * starts at once; there is no licence server, so the key check always refuses (both reported on
 * the main thread). A route is
 * "planned" at once: launchNavigator hands the listener a Bundle describing it, with the keys
 * start_lat, start_lng, start_name, end_lat, end_lng, end_name (double / String), coord_type
 * (String), plan_mode (int, the 4th argument), simulate (boolean, the 5th), strategy (int, the
 * 6th) and distance (double, great-circle metres from start to end). */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class BaiduNaviManager {
	private static final BaiduNaviManager sInstance = new BaiduNaviManager();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private BaiduNaviManager() {
	}

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	public static BaiduNaviManager getInstance() {
		return sInstance;
	}

	/** sdcardDir may be null: the stand-in keeps no engine data. */
	public void initEngine(Activity activity, String sdcardDir,
			final BNaviEngineManager.NaviEngineInitListener initListener,
			final LBSAuthManagerListener authListener) {
		if (initListener != null)
			initListener.engineInitStart();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (authListener != null)
					authListener.onAuthResult(1, "no licence server");
				if (initListener != null)
					initListener.engineInitSuccess();
			}
		});
	}

	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int planMode,
			boolean simulate, int strategy, OnStartNavigationListener listener) {
		if (start == null || end == null || listener == null)
			return;
		Bundle b = new Bundle();
		b.putDouble("start_lat", start.mLatitude);
		b.putDouble("start_lng", start.mLongitude);
		b.putString("start_name", start.mName);
		b.putDouble("end_lat", end.mLatitude);
		b.putDouble("end_lng", end.mLongitude);
		b.putString("end_name", end.mName);
		b.putString("coord_type", String.valueOf(start.mType));
		b.putInt("plan_mode", planMode);
		b.putBoolean("simulate", simulate);
		b.putInt("strategy", strategy);
		b.putDouble("distance", DistanceUtil.getDistance(new LatLng(start.mLatitude, start.mLongitude),
				new LatLng(end.mLatitude, end.mLongitude)));
		listener.onJumpToNavigator(b);
	}
}
