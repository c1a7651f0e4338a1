/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): a point marker of a
 * colour and size; the stand-in map draws every style as a circle. */
package com.esri.core.symbol;

public class SimpleMarkerSymbol implements Symbol {
	/**
	 * Only CIRCLE of ArcGIS's marker styles exists, and the style is ignored.
	 */
	public enum STYLE {
		CIRCLE
	}

	private final int color;
	private final int size;

	public SimpleMarkerSymbol(int color, int size, STYLE style) {
		this.color = color;
		this.size = size;
	}

	public int getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}
}
