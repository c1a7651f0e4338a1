/* Stand-in for the Baidu map SDK (served by no registry): a point of interest tapped on the map.
 * Nothing is drawn, so the map never reports one. */
package com.baidu.mapapi.map;

public final class MapPoi {
	private MapPoi() {
	}
}
