/* Stand-in for the Baidu navigation SDK internals (served by no registry): the route-guide screen
 * parts the pick-point view's back button restores. The stand-in has no such parts, so both
 * calls do nothing. */
package com.baidu.navisdk.ui.routeguide.a;

public class c {
	private static final c sInstance = new c();

	private c() {
	}

	public static c a() {
		return sInstance;
	}

	public void l() {
	}

	public void m() {
	}
}
