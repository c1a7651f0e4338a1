/* Stand-in for the ArcGIS Runtime SDK's JSON helper (a map SDK, served by no registry):
 * b() tells whether the parser stands at an object; c() reads a geometry object. Only points {x, y} are
 * understood; other shapes (paths, rings, ...) are skipped and give null, as does a JSON null. */
package com.esri.core.internal.util;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.io.EsriServiceException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

public class c {

	public static boolean b(JsonParser parser) throws Exception {
		if (parser.getCurrentToken() == null) {
			parser.nextToken();
		}
		return parser.getCurrentToken() == JsonToken.START_OBJECT;
	}

	public static Geometry c(JsonParser parser) throws Exception {
		if (parser.getCurrentToken() == JsonToken.VALUE_NULL) {
			return null;
		}
		if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
			throw new EsriServiceException("A geometry must be a JSON object.");
		}
		Double x = null, y = null;
		while (parser.nextToken() != JsonToken.END_OBJECT) {
			String name = parser.getCurrentName();
			JsonToken value = parser.nextToken();
			if (("x".equals(name) || "y".equals(name)) && value.isNumeric()) {
				if ("x".equals(name)) {
					x = parser.getDoubleValue();
				} else {
					y = parser.getDoubleValue();
				}
			} else {
				parser.skipChildren();
			}
		}
		return x != null && y != null ? new Point(x, y) : null;
	}
}
