/* Stand-in for the Baidu navigation SDK internals (served by no registry): keeps the route-guide
 * map state the pick-point view sets (4 while it shows, 3 after it hides). */
package com.baidu.navisdk.ui.routeguide.a;

public class a {
	private static final a sInstance = new a();

	private int mState;

	private a() {
	}

	public static a b() {
		return sInstance;
	}

	public void b(int state) {
		mState = state;
	}

	public int getState() {
		return mState;
	}
}
