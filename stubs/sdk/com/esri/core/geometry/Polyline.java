/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): a line through points;
 * only one path is kept. */
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Geometry {

	private static final long serialVersionUID = 1L;

	private final List<Point> points = new ArrayList<Point>();

	/**
	 * Drops any earlier path; ArcGIS's startPath starts a new path and keeps old ones.
	 */
	public void startPath(Point point) {
		points.clear();
		points.add(point);
	}

	public void lineTo(Point point) {
		points.add(point);
	}

	public int getPointCount() {
		return points.size();
	}

	public Point getPoint(int index) {
		return points.get(index);
	}
}
