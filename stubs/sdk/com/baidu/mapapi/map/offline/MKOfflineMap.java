/* Stand-in for the Baidu map SDK (served by no registry): offline city maps. There is no map data
 * to fetch, so a download only counts up: start() adds 10% every 200 ms on the main thread and
 * reports each step to the listener (TYPE_DOWNLOAD_UPDATE, city id) until it reaches 100% and is
 * finished. The downloaded cities are kept for the whole process, as the SDK keeps them on disk,
 * so every MKOfflineMap sees the same ones. Cities known: a few Baidu city ids, 233 = 西安市. */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;

	static final int STEP_PERCENT = 10;
	static final long STEP_MS = 200;

	/**
	 * The SDK's searchCity and getOfflineCityList are absent here, so city ids come only from this
	 * table.
	 */
	private static final Object[][] CITIES = {
			{ 131, "北京市", 39.915, 116.404 },
			{ 289, "上海市", 31.230, 121.474 },
			{ 257, "广州市", 23.129, 113.264 },
			{ 340, "深圳市", 22.543, 114.058 },
			{ 233, "西安市", 34.265, 108.954 },
	};

	/** Every city ever started, by id, shared by all instances. */
	private static final Map<Integer, MKOLUpdateElement> sElements = new LinkedHashMap<Integer, MKOLUpdateElement>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<Integer, Runnable> mDownloads = new LinkedHashMap<Integer, Runnable>();
	private MKOfflineMapListener mListener;

	public boolean init(MKOfflineMapListener listener) {
		mListener = listener;
		return true;
	}

	/** There are no offline packages to import from storage; returns how many were imported. */
	public int importOfflineData() {
		return 0;
	}

	/** Every city downloaded or downloading, or null when there is none (as the SDK answers). */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		synchronized (sElements) {
			return sElements.isEmpty() ? null : new ArrayList<MKOLUpdateElement>(sElements.values());
		}
	}

	/** The city's state, or null when it was never started. */
	public MKOLUpdateElement getUpdateInfo(int cityId) {
		synchronized (sElements) {
			return sElements.get(cityId);
		}
	}

	/** Starts or resumes a city's download; false for an unknown city or a finished one. */
	public boolean start(int cityId) {
		final MKOLUpdateElement e;
		synchronized (sElements) {
			MKOLUpdateElement known = sElements.get(cityId);
			if (known == null) {
				known = newElement(cityId);
				if (known == null)
					return false;
				sElements.put(cityId, known);
			}
			if (known.status == MKOLUpdateElement.FINISHED)
				return false;
			known.status = MKOLUpdateElement.DOWNLOADING;
			e = known;
		}
		if (mDownloads.containsKey(cityId))
			return true;
		Runnable step = new Runnable() {
			@Override
			public void run() {
				synchronized (sElements) {
					if (e.status != MKOLUpdateElement.DOWNLOADING || sElements.get(cityId) != e) {
						mDownloads.remove(cityId);
						return;
					}
					e.ratio = Math.min(100, e.ratio + STEP_PERCENT);
					if (e.ratio == 100)
						e.status = MKOLUpdateElement.FINISHED;
				}
				if (e.status == MKOLUpdateElement.FINISHED)
					mDownloads.remove(cityId);
				else
					mHandler.postDelayed(this, STEP_MS);
				if (mListener != null)
					mListener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityId);
			}
		};
		mDownloads.put(cityId, step);
		mHandler.postDelayed(step, STEP_MS);
		return true;
	}

	/** Pauses a download; false when the city is not downloading. */
	public boolean pause(int cityId) {
		synchronized (sElements) {
			MKOLUpdateElement e = sElements.get(cityId);
			if (e == null || e.status != MKOLUpdateElement.DOWNLOADING)
				return false;
			e.status = MKOLUpdateElement.SUSPENDED;
		}
		stopStepping(cityId);
		return true;
	}

	/** Deletes a city's offline map, finished or not; false when there is none. */
	public boolean remove(int cityId) {
		stopStepping(cityId);
		synchronized (sElements) {
			return sElements.remove(cityId) != null;
		}
	}

	/** Pauses this instance's downloads and drops its listener. */
	public void destroy() {
		for (Integer id : new ArrayList<Integer>(mDownloads.keySet()))
			pause(id);
		mListener = null;
	}

	/** Forgets every city (for tests: the SDK's store outlives one test). */
	public static void clearAllForTests() {
		synchronized (sElements) {
			sElements.clear();
		}
	}

	private void stopStepping(int cityId) {
		Runnable step = mDownloads.remove(cityId);
		if (step != null)
			mHandler.removeCallbacks(step);
	}

	private static MKOLUpdateElement newElement(int cityId) {
		for (Object[] c : CITIES) {
			if ((Integer) c[0] == cityId) {
				MKOLUpdateElement e = new MKOLUpdateElement();
				e.cityName = (String) c[1];
				e.geoPt = new LatLng((Double) c[2], (Double) c[3]);
				return e;
			}
		}
		return null;
	}
}
