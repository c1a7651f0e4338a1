/*
 * Drives the favourite-parks screen against the server replacement: favourites are stored with
 * storePark.do, the screen is opened, and the test waits until its asynchronously loaded list is
 * shown. It then checks sorting by price and distance, removal and its effect on the park detail,
 * the retry layout after failed or malformed list replies, a malformed removal reply, and starting
 * navigation to a favourite. failNext makes only the next matching request fail, so each test
 * arranges it right before the step that sends that request.
 */
package com.cytalia;

import static com.norlatra.daohang.ParkSupport.favourites;
import static com.norlatra.daohang.ParkSupport.signedInUser;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatra.daohang.BNavigatorActivity;
import com.norlatra.daohang.service.NavService;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectParkActivityTest {

	/** A user with three favourite parks, stored as the park screen stores them (storePark.do). */
	private String userWithFavourites() {
		String phone = signedInUser();
		// Three distinct parks, so the list and both sort orders have something to compare.
		for (String parkno : new String[] { "100001", "100002", "100003" }) {
			get("parksvr/storePark.do?flag=0&parkno=" + parkno + "&phone=" + phone + "&name=");
		}
		return phone;
	}

	/** "My favourites", opened as the personal page opens it, once its list is shown. */
	private CollectParkActivity open() {
		// The parkno extra of "0" is the same one the personal page sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectParkActivity.class)
				.putExtra("parkno", "0");
		CollectParkActivity collect = Robolectric.buildActivity(CollectParkActivity.class, intent).setup().get();
		// setup() returns before the list arrives, so the test polls until the adapter exists and
		// holds at least one row.
		waitFor("the favourites", () -> list(collect).getAdapter() != null && list(collect).getAdapter().getCount() > 0);
		return collect;
	}

	private static ListView list(CollectParkActivity collect) {
		return (ListView) collect.findViewById(R.id.lv_collect);
	}

	private static CollectList item(CollectParkActivity collect, int i) {
		return (CollectList) list(collect).getAdapter().getItem(i);
	}

	@Test
	public void listSortAndRemoveAFavourite() {
		String phone = userWithFavourites();
		CollectParkActivity collect = open();
		assertEquals(3, list(collect).getAdapter().getCount());
		// Passing a null convertView makes the adapter build a fresh row bound to item 0, which
		// shows the name the row really displays.
		TextView name = (TextView) list(collect).getAdapter().getView(0, null, list(collect)).findViewById(R.id.parkName);
		assertEquals(item(collect, 0).getName(), name.getText().toString());

		collect.findViewById(R.id.btn_jiage).performClick();
		for (int i = 1; i < 3; i++) {
			// Only the leading character is compared here; priceSortComparesWholePrices checks the
			// order of whole numbers.
			assertTrue(item(collect, i - 1).getPrice().charAt(0) <= item(collect, i).getPrice().charAt(0));
		}
		collect.findViewById(R.id.btn_juli).performClick();
		for (int i = 1; i < 3; i++) {
			assertTrue(item(collect, i - 1).getJuli() <= item(collect, i).getJuli());
		}

		// The park number is read before the click, because after removal item 0 is a different
		// park.
		String removed = item(collect, 0).getParkno();
		list(collect).getAdapter().getView(0, null, list(collect)).findViewById(R.id.collect_sc).performClick();
		// The toast appears first and the reloaded list only later, so the test waits for each in
		// turn.
		waitFor("the removal", () -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the new list", () -> list(collect).getAdapter().getCount() == 2);
		// The server's own favourites list must no longer hold the park, not just the screen.
		assertFalse(favourites(phone).contains("<parkno>" + removed + "</parkno>"));
		// the park screen reads the same favourites
		assertTrue(get("parksvr/getNavDetail.do?parkno=" + removed + "&phone=" + phone).contains("<park-fav>0</park-fav>"));
	}

	@Test
	public void priceSortComparesWholePrices() {
		String phone = signedInUser();
		for (String parkno : new String[] { "100007", "100001", "100002" }) { // 10, 5 and 8 yuan an hour
			get("parksvr/storePark.do?flag=0&parkno=" + parkno + "&phone=" + phone + "&name=");
		}
		CollectParkActivity collect = open();
		collect.findViewById(R.id.btn_jiage).performClick();
		// As strings "10" would sort before "5", so expecting 5, 8, 10 proves the prices are
		// compared as numbers.
		assertEquals("5", item(collect, 0).getPrice());
		assertEquals("8", item(collect, 1).getPrice());
		assertEquals("10", item(collect, 2).getPrice());
	}

	@Test
	public void aFailedOrMalformedListOffersARetry() {
		userWithFavourites();
		// A 500 with an empty body for the next getFavoriteList.do request only; later requests
		// reach the server as usual.
		failNext("getFavoriteList.do", 500, ""); // no answer, as without network
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectParkActivity.class)
				.putExtra("parkno", "0");
		CollectParkActivity collect = Robolectric.buildActivity(CollectParkActivity.class, intent).setup().get();
		waitFor("the retry", () -> collect.findViewById(R.id.load_failure_layout).getVisibility() == View.VISIBLE);
		// After the failure no loading dialog may be left on screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Sorting while nothing is loaded must do nothing and must not throw.
		collect.findViewById(R.id.btn_jiage).performClick(); // nothing to sort yet
		// A 200 whose body is HTML rather than the expected XML must be handled like a failure.
		failNext("getFavoriteList.do", 200, "<html>100%</html>");
		collect.findViewById(R.id.load_failure_im).performClick();
		waitFor("the retry", () -> collect.findViewById(R.id.load_failure_layout).getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No failure is queued any more, so this retry loads all three favourites and hides the
		// retry layout.
		collect.findViewById(R.id.load_failure_im).performClick();
		waitFor("the favourites", () -> list(collect).getAdapter() != null && list(collect).getAdapter().getCount() == 3);
		assertEquals(View.GONE, collect.findViewById(R.id.load_failure_layout).getVisibility());
	}

	@Test
	public void aMalformedRemovalReplyIsAFailure() {
		userWithFavourites();
		CollectParkActivity collect = open();
		// Queued after the list has loaded, so only the removal request gets the HTML body.
		failNext("delFavorite.do", 200, "<html>100%</html>");
		list(collect).getAdapter().getView(0, null, list(collect)).findViewById(R.id.collect_sc).performClick();
		waitFor("the failure", () -> "取消收藏失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void navigateToAFavourite() {
		userWithFavourites();
		CollectParkActivity collect = open();
		// Item 1 is kept so its coordinates can be compared with the navigation intent.
		CollectList park = item(collect, 1);
		list(collect).getAdapter().getView(1, null, list(collect)).findViewById(R.id.daohang_layout).performClick();
		// Navigation starts only after the confirmation dialog's OK button.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

		Application app = RuntimeEnvironment.getApplication();
		// NavService is started alongside the navigator activity.
		assertEquals(NavService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent navi = shadowOf(collect).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), navi.getComponent().getClassName());
		assertEquals(Double.parseDouble(park.getLat()), navi.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(Double.parseDouble(park.getLong1()), navi.getDoubleExtra("lng", 0), 1e-9);
		assertEquals(34.240496, navi.getDoubleExtra("start_lat", 0), 1e-9);
		// Handing back a result for request code 20 must make the screen stop NavService again.
		shadowOf(collect).receiveResult(navi, 20, null);
		assertEquals(NavService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
