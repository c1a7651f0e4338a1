/* Stand-in for the Baidu navigation SDK internals (served by no registry): the base of the
 * route-guide sub-views (such as u_2): d() shows the view, e() hides it. It must declare no
 * member named "a" (u_2's "a.b()" names the class ui.routeguide.a.a). */
package com.baidu.navisdk.ui.routeguide.subview;

public class h {
	protected b a_4;
	private boolean mShowing;

	public h() {
	}

	protected void d() {
		mShowing = true;
	}

	protected void e() {
		mShowing = false;
	}

	public boolean isShowing() {
		return mShowing;
	}
}
