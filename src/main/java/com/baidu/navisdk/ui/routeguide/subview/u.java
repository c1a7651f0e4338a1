/*
 * Shows a point-picking screen over the route-guide view. The constructor adds an inflated layout
 * d and the view of a map-bound widget f to the parent. d() and e() show and hide the screen, and
 * c() removes it for good. A map tap passed to a(MotionEvent) turns the screen position into a
 * GeoPoint, gives it to f with a label, and sets e. After that, h() calls g(), which reads the
 * point back from f and sends it to the via-point or end-point handler. The static
 * RGCacheStatus.sPickPointType chooses both the label and the handler, so it must keep the same
 * value from the tap until h() runs.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.a.a;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * 选点界面
 */
public class u extends h implements View.OnClickListener {
	private Activity b_4;
	private RelativeLayout i;
	private ImageButton g;
	private TextView j;
	private ImageButton h;
	private ViewGroup c_3;
	private com.baidu.navisdk.ui.routeguide.subview.widget.b f;
	private View d;
	/**
	 * Only a(MotionEvent) sets this and nothing here clears it, so after the first tap every h()
	 * call goes on to g().
	 */
	private boolean e = false; // 有一个未确定的地图选点
	/**
	 * The same observer object is passed to addObserver in d() and to deleteObserver in c(), so
	 * the removal matches the registration.
	 */
	private BNMapObserver k = new x(this);

	/**
	 * Adds the inflated view and then the widget view to parent, in that order, before any lookup.
	 * The ids below are searched in parent, so they must resolve there after both additions.
	 */
	public u(Activity act, ViewGroup parent,
			b listener) {
		b_4 = act;
		// The listener is kept in the superclass field a_4, not in a field of this class.
		super.a_4 = listener;
		c_3 = parent;
		d = JarUtils.inflate(b_4,
				R.layout.nsdk_layout_rg_selectpt_view, null);
		c_3.addView(d);

		f = new com.baidu.navisdk.ui.routeguide.subview.widget.b(b_4);
		// f is set up with false and the shared map controller before its view is attached.
		// Because that view is added after d, it is drawn above d.
		f.a(false);
		f.a(BNMapController.getInstance().getMapController());
		c_3.addView(f.d());

		// The lookups search c_3, not d, so they also cover the widget view added just above.
		i = (RelativeLayout) c_3
				.findViewById(R.id.pickpoint_title_layout);
		j = (TextView) c_3.findViewById(R.id.pickpoint_title_tv);

		g = (ImageButton) c_3
				.findViewById(R.id.btn_pickpoint_back);
		g.setOnClickListener(new v(this));

		h = (ImageButton) c_3
				.findViewById(R.id.btn_confirm_pickpoint);
		h.setOnClickListener(new w(this));
	}

	/**
	 * Registers k each time the view is shown. Only c() removes it, so hiding with e() still
	 * leaves map events arriving here.
	 */
	@Override
	protected void d() {
		super.d();
		BNMapController.getInstance().addObserver(k);

		if (d != null) {
			d.setVisibility(View.VISIBLE);
		}

		a.b().b(4);
	}

	@Override
	protected void e() {
		super.e();

		if (d != null) {
			d.setVisibility(View.INVISIBLE);
		}

		a.b().b(3);
	}

	/**
	 * Removes the view once and clears d, so later d() and e() calls skip the visibility change.
	 * The observer is removed even when d was already null.
	 */
	public void c() {
		if (c_3 != null && d != null) {
			c_3.removeView(d);
			d = null;
		}
		BNMapController.getInstance().deleteObserver(k);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 切换日夜模式
	 */
	public void a(boolean isDay) {
		// Does nothing until all four views were found.
		if (g == null || h == null
				|| i == null || j == null) {
			return;
		}

		// isDay picks each resource from a pair. The back button, the confirm button and the title
		// bar all use the same card background drawables.
		int textColorDay = 0xff333333;
		int textColorNight = 0xffb2bdc1;
		int textBgDay = R.drawable.nsdk_drawable_common_bg_prj_card_selector;
		int textBgNight = R.drawable.nsdk_drawable_common_bg_prj_card_night;
		int backBtnBgDay = R.drawable.nsdk_drawable_common_bg_prj_card_selector;
		int backBtnBgNight = R.drawable.nsdk_drawable_common_bg_prj_card_night;
		int backBtnImgDay = R.drawable.nsdk_drawable_common_ic_map_back;
		int backBtnImgNight = R.drawable.nsdk_drawable_common_ic_map_back_night;
		int confirmBtnBgDay = R.drawable.nsdk_drawable_common_bg_prj_card_selector;
		int confirmBtnBgNight = R.drawable.nsdk_drawable_common_bg_prj_card_night;

		j.setTextColor(isDay ? textColorDay : textColorNight);
		g.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				isDay ? backBtnBgDay : backBtnBgNight));
		g.setImageDrawable(JarUtils.getResources().getDrawable(
				isDay ? backBtnImgDay : backBtnImgNight));
		h.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				isDay ? confirmBtnBgDay : confirmBtnBgNight));

		i.setBackgroundDrawable(JarUtils.getResources().getDrawable(
				isDay ? textBgDay : textBgNight));
	}

	/**
	 * Handles a map tap. The tap's screen x and y are truncated to int before conversion. The
	 * label follows RGCacheStatus.sPickPointType: 1 is the via point, 2 is the end point, and any
	 * other value gets the generic label.
	 */
	void a(MotionEvent event) {
		LogUtil.e("RouteGuide", "handleSingleClick START");

		GeoPoint clickPoint = BNMapController.getInstance()
				.getGeoPosByScreenPos((int) event.getX(), (int) event.getY());
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine
				.getInstance().getModel("RoutePlanModel");
		// Sets the point-select node's source to 4 before the widget is updated.
		routePlanModel.getPointSelectNode().setFrom(4);
		String pickPointName = JarUtils.getResources().getString(
				R.string.nsdk_string_rg_pick_point);

		if (RGCacheStatus.sPickPointType == 1) {
			pickPointName = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_via_point);
		} else if (RGCacheStatus.sPickPointType == 2) {
			pickPointName = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_end_point);
		}

		if (f != null) {
			// Passes the tapped point and the chosen label to f. The null and 0 arguments are
			// passed unchanged.
			f.a(clickPoint, pickPointName, null, 0, true, null);
		}

		// Marks a pending pick so that h() will call g().
		e = true;
	}

	/**
	 * Returns unless f exists and f.b() is true. f.c() runs before f.a() is read. Types other than
	 * 1 and 2 hand the point to nothing.
	 */
	final void g() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");

		if (f == null || !f.b())
			return;

		f.c();

		GeoPoint pickPoint = f.a();
		switch (RGCacheStatus.sPickPointType) {
		case 1:
			com.baidu.navisdk.ui.routeguide.a.b.a().a(pickPoint);
			LogUtil.e("RouteGuide", "PICK_VIA_POINT");
			break;
		case 2:
			com.baidu.navisdk.ui.routeguide.a.b.a().b(pickPoint);
			LogUtil.e("RouteGuide", "PICK_END_POINT ");
			break;
		}
	}

	/**
	 * Runs g() only after a tap has set e.
	 */
	final void h() {
		if (e) {
			g();
		}
	}

	/**
	 * Back-button path: the FSM event runs first, then the widget check.
	 */
	public void f() {
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();

		/** 检查选点挂件 */
		if (f != null && f.b()) {
			f.c();
		}
	}
}
