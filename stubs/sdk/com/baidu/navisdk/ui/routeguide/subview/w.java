/* Stand-in for the Baidu navigation SDK internals (served by no registry): the pick-point view's
 * confirm button; it hands on the picked point, if the user tapped one. */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

class w implements View.OnClickListener {
	private final u mView;

	w(u view) {
		mView = view;
	}

	@Override
	public void onClick(View view) {
		mView.h();
	}
}
