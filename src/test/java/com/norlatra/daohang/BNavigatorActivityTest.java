/*
 * Follows navigation from the map's park list. The row's navigate button starts NavService, stores
 * the park number on the application and starts BNavigatorActivity with the park's position, name
 * and start point. Ending the guidance finishes it with result code 20, and when the map receives
 * that code it stops NavService.
 */
package com.norlatra.daohang;

import static com.norlatra.daohang.ParkSupport.mapWithParks;
import static com.norlatra.daohang.ParkSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.navisdk.comapi.tts.BNTTSPlayer;
import com.norlatra.daohang.service.NavService;
import com.norlatra.daohang.until.ParkBean;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BNavigatorActivityTest {

	@Test
	public void navigateToAParkFromTheMapListUntilTheDriverEndsIt() {
		MapMainActivity map = mapWithParks();
		ParkBean park = map.mapContorl.parkList.get(1);
		// Row 1 is used so the intent's extras can be compared with parkList.get(1).
		row(map, 1).findViewById(R.id.navigation_dh).performClick();

		Application app = RuntimeEnvironment.getApplication();
		assertEquals(NavService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(park.no, ((NorlaTraAPP) map.getApplication()).ParkNO);
		Intent navi = shadowOf(map).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(park.lat, navi.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(park.lng, navi.getDoubleExtra("lng", 0), 1e-9);
		assertEquals(park.name, navi.getStringExtra("end_name"));
		// start_lat is the current position's latitude, the same 34.240496 the other map tests
		// expect.
		assertEquals(34.240496, navi.getDoubleExtra("start_lat", 0), 1e-9);

		BNavigatorActivity guidance = Robolectric.buildActivity(BNavigatorActivity.class, navi).setup().get();
		// The first TextView in the guidance window holds the announced text, and
		// BNTTSPlayer.lastText must hold the same words.
		TextView text = (TextView) ParkSupport.firstOf(guidance.getWindow().getDecorView(), TextView.class);
		assertTrue(text.getText().toString().startsWith("开始导航，目的地 " + park.name));
		assertEquals(text.getText().toString(), BNTTSPlayer.lastText);
		ParkSupport.withText(guidance.getWindow().getDecorView(), "结束导航").performClick();
		assertEquals(20, shadowOf(guidance).getResultCode());
		assertTrue(guidance.isFinishing());

		// Handing result 20 back to the map is what makes it stop the service.
		shadowOf(map).receiveResult(navi, 20, null);
		assertEquals(NavService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
