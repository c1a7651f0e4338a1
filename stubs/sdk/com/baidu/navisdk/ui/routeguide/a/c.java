/* Stand-in for the Baidu navigation SDK internals (served by no registry): the route-guide screen
 * parts the pick-point view's back button restores. The stand-in has no such parts, so both
 * calls only count. */
package com.baidu.navisdk.ui.routeguide.a;

public class c {
	private static final c sInstance = new c();

	private int mRestores;

	private c() {
	}

	public static c a() {
		return sInstance;
	}

	public void l() {
		mRestores++;
	}

	public void m() {
		mRestores++;
	}

	public int getRestores() {
		return mRestores;
	}
}
