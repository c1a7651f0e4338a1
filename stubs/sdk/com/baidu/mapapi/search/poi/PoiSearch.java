/* Stand-in for the Baidu search SDK (an online service, served by no registry): POI search.
 * It answers from PLACES below, a small table of places in Xi'an, instead of the online service:
 * a city search returns the places of that city whose name or address contains the keyword; a
 * nearby search returns those within the radius whose name or address contains the keyword,
 * nearest first. The answer reaches the listener on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	/** name, address, city, latitude, longitude */
	private static final Object[][] PLACES = {
			{ "高新路停车场", "西安市雁塔区高新路与科技路十字东北角", "西安市", 34.2418, 108.9012 },
			{ "科技路地下停车场", "西安市雁塔区科技路48号地下一层", "西安市", 34.2388, 108.8979 },
			{ "丰庆公园停车场", "西安市莲湖区丰庆路丰庆公园南门", "西安市", 34.2443, 108.8978 },
			{ "高新国际商务中心", "西安市雁塔区高新路52号", "西安市", 34.2372, 108.9021 },
			{ "钟楼停车场", "西安市碑林区东大街钟楼地下", "西安市", 34.2603, 108.9445 },
			{ "大雁塔北广场停车场", "西安市雁塔区雁塔路北段大雁塔北广场", "西安市", 34.2225, 108.9597 },
			{ "西安钟楼", "西安市碑林区东西南北四条大街交汇处", "西安市", 34.2610, 108.9423 },
			{ "大雁塔", "西安市雁塔区雁塔路南段大慈恩寺内", "西安市", 34.2183, 108.9594 },
			{ "陕西历史博物馆", "西安市雁塔区小寨东路91号", "西安市", 34.2240, 108.9540 },
			{ "小寨赛格国际购物中心", "西安市雁塔区长安中路123号", "西安市", 34.2236, 108.9477 },
			{ "西安交通大学", "西安市碑林区咸宁西路28号", "西安市", 34.2462, 108.9835 },
			{ "西安北站", "西安市未央区元朔路", "西安市", 34.3760, 108.9390 },
			{ "西安咸阳国际机场", "咸阳市渭城区机场西路", "咸阳市", 34.4471, 108.7516 },
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private volatile OnGetPoiSearchResultListener mListener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (option == null || option.mCity == null || option.mKeyword == null)
			return false;
		String city = trimCity(option.mCity);
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Object[] p : PLACES)
			if (trimCity((String) p[2]).equals(city) && matches(p, option.mKeyword))
				found.add(info(p));
		int from = Math.max(0, option.mPageNum) * Math.max(1, option.mPageCapacity);
		int to = Math.min(found.size(), from + Math.max(1, option.mPageCapacity));
		deliver(from < to ? new ArrayList<PoiInfo>(found.subList(from, to)) : new ArrayList<PoiInfo>());
		return true;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (option == null || option.mLocation == null || option.mKeyword == null)
			return false;
		final LatLng centre = option.mLocation;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (Object[] p : PLACES) {
			PoiInfo info = info(p);
			if (matches(p, option.mKeyword) && DistanceUtil.getDistance(centre, info.location) <= option.mRadius)
				found.add(info);
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(centre, a.location),
						DistanceUtil.getDistance(centre, b.location));
			}
		});
		while (found.size() > Math.max(1, option.mPageCapacity))
			found.remove(found.size() - 1);
		deliver(found);
		return true;
	}

	/** Stops answering: results not yet delivered are dropped. */
	public void destroy() {
		mListener = null;
	}

	private void deliver(List<PoiInfo> pois) {
		final PoiResult result = new PoiResult(pois);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				OnGetPoiSearchResultListener listener = mListener;
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
	}

	private static boolean matches(Object[] place, String keyword) {
		String k = keyword.trim();
		return ((String) place[0]).contains(k) || ((String) place[1]).contains(k);
	}

	private static String trimCity(String city) {
		city = city.trim();
		return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static PoiInfo info(Object[] p) {
		PoiInfo info = new PoiInfo();
		info.name = (String) p[0];
		info.address = (String) p[1];
		info.city = (String) p[2];
		info.location = new LatLng((Double) p[3], (Double) p[4]);
		return info;
	}
}
