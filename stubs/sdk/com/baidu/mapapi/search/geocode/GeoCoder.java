/* Stand-in for the Baidu search SDK (an online service, served by no registry): the geocoder.
 * The app only registers a listener and never sends a query, so no query is offered here. */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	private OnGetGeoCoderResultListener mListener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	/** The registered listener (for tests, which may feed it answers). */
	public OnGetGeoCoderResultListener getListener() {
		return mListener;
	}

	public void destroy() {
		mListener = null;
	}
}
