/*
 * A Robolectric test that starts the guidance activity with a coordinate pair and attaches the
 * object under test to the activity's content view. It then calls that object's methods in a fixed
 * order, checking views and shared singletons after each step. Because the assertions read global
 * state, later steps depend on earlier ones and the order must be kept.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.norlatra.daohang.BNavigatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The navi SDK's pick-point view (u, with x routing the map's events to it) running on the
 * guidance screen: the driver taps the map to choose a new end point and confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class PickPointExampleTest {

	@Test
	public void pickANewEndPointOnTheMapDuringGuidance() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BNavigatorActivity.class)
				.putExtra("lat", 34.2398).putExtra("lng", 108.9012);
		// setup() drives the activity through create, start and resume, so its content view exists
		// before the object is attached.
		BNavigatorActivity guidance = Robolectric.buildActivity(BNavigatorActivity.class, intent).setup().get();
		ViewGroup screen = (ViewGroup) guidance.findViewById(android.R.id.content);
		// An empty anonymous subclass of b is passed; the test checks nothing on it.
		u pick = new u(guidance, screen, new b() {
		});
		pick.d();
		// Expects state value 4 right after d(); the same holder is checked again near the end for
		// 3.
		assertEquals(4, com.baidu.navisdk.ui.routeguide.a.a.b().getState());
		TextView title = (TextView) screen.findViewById(R.id.pickpoint_title_tv);
		// The title text must be found in the content view once d() has run.
		assertEquals("地图选点", title.getText().toString());

		RGCacheStatus.sPickPointType = 2;
		// The event carries an ACTION_UP at x 120, y 340. After the confirm click, the end point's
		// E6 longitude and latitude are expected to equal exactly those two numbers.
		BNMapController.getInstance().notifyObservers(2, 514,
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 340, 0));
		screen.findViewById(R.id.btn_confirm_pickpoint).performClick();
		GeoPoint end = com.baidu.navisdk.ui.routeguide.a.b.a().getEndPoint();
		assertEquals(120, end.getLongitudeE6());
		assertEquals(340, end.getLatitudeE6());

		// night colours, then back to the guidance
		pick.a(false);
		// After a(false), the title must use exactly this ARGB colour.
		assertEquals(0xffb2bdc1, title.getCurrentTextColor());
		screen.findViewById(R.id.btn_pickpoint_back).performClick();
		// The back press is checked through the name of the last event recorded by RouteGuideFSM.
		assertEquals("[返回]按钮点击", RouteGuideFSM.getInstance().getLastEvent());
		pick.e();
		assertEquals(3, com.baidu.navisdk.ui.routeguide.a.a.b().getState());
		pick.c();
		// After c(), the title view is expected to be gone from the content view.
		assertNull(screen.findViewById(R.id.pickpoint_title_tv));
	}
}
