/* Stand-in for the Baidu map SDK (served by no registry): a marker overlay, made from MarkerOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	private final LatLng mPosition;
	private final BitmapDescriptor mIcon;
	private final boolean mDraggable;

	Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
		super(zIndex);
		mPosition = position;
		mIcon = icon;
		mDraggable = draggable;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public boolean isDraggable() {
		return mDraggable;
	}
}
