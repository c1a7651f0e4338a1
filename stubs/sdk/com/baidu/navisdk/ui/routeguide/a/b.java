/* Stand-in for the Baidu navigation SDK internals (served by no registry): takes the point the
 * user picked on the map, as a via point (a) or as the new end point (b, kept for tests). */
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
	private static final b sInstance = new b();

	private GeoPoint mEndPoint;

	private b() {
	}

	public static b a() {
		return sInstance;
	}

	/** The stand-in keeps no route to add a via point to, so this changes nothing. */
	public void a(GeoPoint viaPoint) {
	}

	public void b(GeoPoint endPoint) {
		mEndPoint = endPoint;
	}

	public GeoPoint getEndPoint() {
		return mEndPoint;
	}
}
