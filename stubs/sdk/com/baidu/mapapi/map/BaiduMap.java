/* Stand-in for the Baidu map SDK (a renderer, served by no registry): the map controller. It draws
 * nothing; it keeps the overlays, map status and the map-click and marker-click listeners it is
 * given, so screens and tests can read them (getMarkers and the listener getters are for tests,
 * which tap the map through them). The my-location settings change nothing, as no map is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;

	BaiduMap() {
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update != null)
			mStatus = update.apply(mStatus);
	}

	/** No animation without a renderer: the new status applies at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	/** Removes every overlay from the map. */
	public void clear() {
		for (Overlay o : new ArrayList<Overlay>(mOverlays))
			o.mMap = null;
		mOverlays.clear();
	}

	/** Puts the overlay on the map; MarkerOptions give a Marker. */
	public Overlay addOverlay(OverlayOptions options) {
		if (options == null)
			return null;
		Overlay o = options.create();
		o.mMap = this;
		mOverlays.add(o);
		return o;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** The markers now on the map, in the order they were added (a copy). */
	public List<Marker> getMarkers() {
		List<Marker> list = new ArrayList<Marker>();
		for (Overlay o : mOverlays)
			if (o instanceof Marker)
				list.add((Marker) o);
		return list;
	}

	public OnMapClickListener getOnMapClickListener() {
		return mMapClickListener;
	}

	public OnMarkerClickListener getOnMarkerClickListener() {
		return mMarkerClickListener;
	}
}
