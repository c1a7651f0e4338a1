/* Stand-in for the Baidu navigation SDK internals (served by no registry): the pick-point view's
 * back button. */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class v implements View.OnClickListener {
	private final u mView;

	v(u view) {
		mView = view;
	}

	@Override
	public void onClick(View view) {
		mView.f();
	}
}
