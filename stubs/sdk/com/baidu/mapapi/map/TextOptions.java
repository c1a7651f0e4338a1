/* Stand-in for the Baidu map SDK (served by no registry): builds a text label overlay. Nothing is
 * drawn, so none of its settings is kept. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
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
		return this;
	}

	public TextOptions rotate(float degrees) {
		return this;
	}

	public TextOptions position(LatLng position) {
		return this;
	}

	@Override
	Overlay create() {
		return new Overlay();
	}
}
