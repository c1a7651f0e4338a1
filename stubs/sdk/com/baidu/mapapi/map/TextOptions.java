/* Stand-in for the Baidu map SDK (served by no registry): builds a Text label. Colours, size and
 * rotation are kept only because nothing is drawn. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
	private String mText;
	private LatLng mPosition;

	public TextOptions bgColor(int color) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions text(String text) {
		mText = text;
		return this;
	}

	public TextOptions rotate(float degrees) {
		return this;
	}

	public TextOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	@Override
	Overlay create() {
		if (mText == null || mPosition == null)
			throw new IllegalStateException("when you add a text overlay, you must set the text and the position");
		return new Text(mText, mPosition, 0);
	}
}
