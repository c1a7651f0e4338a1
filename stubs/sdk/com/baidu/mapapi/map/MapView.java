/* Stand-in for the Baidu map SDK (a renderer, served by no registry): the map view. A plain
 * FrameLayout that draws no tiles; it holds a ZoomControls child (as the SDK's view does) and one
 * BaiduMap that keeps everything the screens put on the map. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
	private final BaiduMap mMap = new BaiduMap();
	private final ZoomControls mZoom;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
		mZoom = new ZoomControls(context);
		mZoom.setOnZoomInClickListener(v -> mMap.setMapStatus(MapStatusUpdateFactory.zoomIn()));
		mZoom.setOnZoomOutClickListener(v -> mMap.setMapStatus(MapStatusUpdateFactory.zoomOut()));
		addView(mZoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** Nothing is drawn, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing is drawn, so there is nothing to pause. */
	public void onPause() {
	}

	/** Releases the map's overlays. */
	public void onDestroy() {
		mMap.clear();
	}
}
