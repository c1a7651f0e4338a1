/* Stand-in for the Baidu map SDK (served by no registry): a text label overlay, made from TextOptions. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
	private final String mText;
	private final LatLng mPosition;

	Text(String text, LatLng position, int zIndex) {
		super(zIndex);
		mText = text;
		mPosition = position;
	}

	public String getText() {
		return mText;
	}

	public LatLng getPosition() {
		return mPosition;
	}
}
