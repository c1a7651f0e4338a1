/* Stand-in for the ArcGIS Runtime SDK for Android (a map renderer, served by no registry): a layer
 * of graphics that the app adds; the MapView holding it draws them. */
package com.esri.android.map;

import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

public class GraphicsLayer extends Layer {
	final List<Graphic> graphics = new ArrayList<Graphic>();
	MapView owner;

	/** Adds a graphic and returns its id. */
	public int addGraphic(Graphic graphic) {
		graphics.add(graphic);
		if (owner != null) {
			owner.postInvalidate();
		}
		return graphics.size() - 1;
	}
}
