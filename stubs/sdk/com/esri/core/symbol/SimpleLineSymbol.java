/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): a solid line of a colour
 * and width. */
package com.esri.core.symbol;

public class SimpleLineSymbol implements Symbol {
	private final int color;
	private final float width;

	public SimpleLineSymbol(int color, float width) {
		this.color = color;
		this.width = width;
	}

	public int getColor() {
		return color;
	}

	public float getWidth() {
		return width;
	}
}
