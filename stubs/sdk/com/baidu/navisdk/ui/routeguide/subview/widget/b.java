/* Stand-in for the Baidu navigation SDK internals (served by no registry): the bubble that shows
 * the point picked on the map, with its name. */
package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

public class b {
	private final TextView mView;
	private GeoPoint mPoint;

	public b(Activity activity) {
		mView = new TextView(activity);
		mView.setVisibility(View.GONE);
		a(true);
	}

	/** Day (true) or night colours. */
	public void a(boolean day) {
		mView.setTextColor(day ? 0xff333333 : 0xffb2bdc1);
		mView.setBackgroundColor(day ? Color.WHITE : 0xff2b3542);
	}

	/** The bubble is drawn on no map, so it needs no map controller. */
	public void a(BNMapController controller) {
	}

	public View d() {
		return mView;
	}

	/** Shows the bubble for point, labelled name, when show is true. */
	public void a(GeoPoint point, String name, Object icon, int type, boolean show, Object extra) {
		mPoint = point;
		mView.setText(name);
		if (show)
			mView.setVisibility(View.VISIBLE);
	}

	/** Whether the bubble shows. */
	public boolean b() {
		return mView.getVisibility() == View.VISIBLE;
	}

	/** Hides the bubble; its point stays readable through a(). */
	public void c() {
		mView.setVisibility(View.GONE);
	}

	public GeoPoint a() {
		return mPoint;
	}
}
