/* Stand-in for the Baidu navigation SDK internals (served by no registry): the base of the
 * route-guide sub-views (such as u), whose d() (show) and e() (hide) call up to it; the base has
 * nothing of its own to show. It must declare no member named "a" (u's "a.b()" names the class
 * ui.routeguide.a.a). */
package com.baidu.navisdk.ui.routeguide.subview;

public class h {
	protected b a_4;

	public h() {
	}

	protected void d() {
	}

	protected void e() {
	}
}
