/* Stand-in for the Baidu navigation SDK internals (served by no registry): route-guide settings. */
package com.baidu.navisdk.ui.routeguide.model;

public class RGCacheStatus {
	/** What a map pick is for: 1 a via point, 2 the end point, other values nothing. */
	public static int sPickPointType;

	private RGCacheStatus() {
	}
}
