/* Stand-in for the Baidu map SDK (served by no registry): the state of one city's offline map. */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
	public static final int DOWNLOADING = 1;
	static final int SUSPENDED = 3;
	public static final int FINISHED = 4;

	public String cityName;
	/** DOWNLOADING, 3 (paused) or 4 (finished). */
	public int status;
	/** Percent downloaded, 0 to 100. */
	public int ratio;
	/** The city's centre. */
	public LatLng geoPt;
}
