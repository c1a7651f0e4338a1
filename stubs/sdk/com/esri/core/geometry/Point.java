/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): a point {x, y}. */
package com.esri.core.geometry;

public class Point extends Geometry {

	private static final long serialVersionUID = 1L;

	private final double x;
	private final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
