/* Stand-in for the Baidu navigation SDK internals (served by no registry): takes the point the
 * user picked on the map, as a via point (a) or as the new end point (b). */
package com.baidu.navisdk.ui.routeguide.a;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
	private static final b sInstance = new b();

	private GeoPoint mViaPoint;
	private GeoPoint mEndPoint;

	private b() {
	}

	public static b a() {
		return sInstance;
	}

	public void a(GeoPoint viaPoint) {
		mViaPoint = viaPoint;
	}

	public void b(GeoPoint endPoint) {
		mEndPoint = endPoint;
	}

	public GeoPoint getViaPoint() {
		return mViaPoint;
	}

	public GeoPoint getEndPoint() {
		return mEndPoint;
	}
}
