/* Stand-in for the Baidu search SDK (served by no registry): the places a POI search found. */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	private final List<PoiInfo> mPois;

	PoiResult(List<PoiInfo> pois) {
		mPois = pois;
		error = pois.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	/** The places found; null when error is not NO_ERROR. */
	public List<PoiInfo> getAllPoi() {
		return error == ERRORNO.NO_ERROR ? mPois : null;
	}
}
