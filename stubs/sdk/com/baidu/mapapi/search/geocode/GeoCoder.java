/* Stand-in for the Baidu search SDK (an online service, served by no registry): the geocoder.
 * The app only registers a listener and never sends a query, so no query is offered here and the
 * listener is never called. */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
	}

	public void destroy() {
	}
}
