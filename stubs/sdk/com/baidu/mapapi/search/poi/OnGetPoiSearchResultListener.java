/* Stand-in for the Baidu search SDK (served by no registry): POI search answers, on the main thread. */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
