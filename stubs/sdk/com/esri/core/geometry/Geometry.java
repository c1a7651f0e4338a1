/* Stand-in for the ArcGIS Runtime SDK (a map SDK, served by no registry): base of geometries, serializable. */
package com.esri.core.geometry;

import java.io.Serializable;

public abstract class Geometry implements Serializable {

	private static final long serialVersionUID = 1L;
}
