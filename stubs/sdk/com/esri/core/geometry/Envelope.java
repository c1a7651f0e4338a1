/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): a rectangle
 * {xmin, ymin, xmax, ymax}. */
package com.esri.core.geometry;

public class Envelope extends Geometry {

	private static final long serialVersionUID = 1L;

	private final double xmin, ymin, xmax, ymax;

	public Envelope(double xmin, double ymin, double xmax, double ymax) {
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
	}

	public double getXMin() {
		return xmin;
	}

	public double getYMax() {
		return ymax;
	}

	public double getWidth() {
		return xmax - xmin;
	}

	public double getHeight() {
		return ymax - ymin;
	}
}
