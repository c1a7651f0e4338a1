/*
 * Tests the list of the user's own rentals and the booking detail screen it opens. Each test
 * builds spaces and bookings on the test server through RentSupport, opens a screen with
 * Robolectric and polls for its background replies. They cover the list's rows and reloads after
 * lifecycle changes or a pull, paying, cancelling, entering, leaving and navigating from a
 * booking, and the toasts and closed dialogs expected when a reply fails or cannot be parsed. The
 * static helpers at the end are also used by other tests.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatra.daohang.BNavigatorActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenaltListActivityTest {

	@Test
	public void myBookingsAreListedAndAPaidOneGivesEntryNavigationAndExit() {
		String owner = RentSupport.otherUser(30000);
		// Both spaces are type "0", priced 12000 and 8000; a balance of 50000 is enough to pay for
		// the first.
		String paidSpace = RentSupport.newSpace(owner, "610001", "0", "2030-01-01~2030-12-31", 12000);
		String openSpace = RentSupport.newSpace(owner, "610002", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(50000);
		String paid = RentSupport.book(me, paidSpace);
		RentSupport.payByWeChat(me, paid, 12000);
		RentSupport.book(me, openSpace);

		RenaltListActivity screen = Robolectric.buildActivity(RenaltListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.renalt_listview);
		// The unpaid booking is expected in row 0 and the paid one in row 1, which the row reads
		// below depend on.
		waitFor("my bookings", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View unpaidRow = list.getAdapter().getView(0, null, list);
		View paidRow = list.getAdapter().getView(1, null, list);
		assertEquals("未支付", text(unpaidRow, R.id.renalt_type_item));
		// The 8000 price is shown as "80.00 元".
		assertEquals("80.00 元", text(unpaidRow, R.id.renalt_money_item));
		assertEquals("未完成", text(paidRow, R.id.renalt_type_item));
		assertEquals("长租", text(paidRow, R.id.renalt_mode_item));

		list.performItemClick(paidRow, 1, 1);
		Intent toBooking = shadowOf(screen).getNextStartedActivity();
		assertEquals(ParkRenaltInfoIncActivity.class.getName(), toBooking.getComponent().getClassName());
		// A paid booking is opened with state "1"; an unpaid one gets "0", as a later test checks.
		assertEquals("1", toBooking.getStringExtra("state"));
		ParkRenaltInfoIncActivity booking = openBooking(toBooking, "申请进场");
		booking.findViewById(R.id.application_btn).performClick();
		waitFor("the entry", () -> "停车成功，即将开始计时".equals(ShadowToast.getTextOfLatestToast()));
		// The record's second part turns true on entry and back to false on exit.
		assertTrue(RentSupport.rental(paid).startsWith("1 true"));

		booking.findViewById(R.id.parkrenalt_daohang_btn).performClick();
		Intent toNavi = shadowOf(booking).getNextStartedActivity();
		assertEquals(BNavigatorActivity.class.getName(), toNavi.getComponent().getClassName());
		assertEquals(34.5, toNavi.getDoubleExtra("lat", 0), 1e-9);

		// Reopening with the same intent now shows the exit label, so the button text follows the
		// booking's current state on the server, not the intent.
		ParkRenaltInfoIncActivity again = openBooking(toBooking, "申请离场");
		again.findViewById(R.id.application_btn).performClick();
		waitFor("the exit", () -> "本次停车结束".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(RentSupport.rental(paid).startsWith("1 false"));
	}

	@Test
	public void aReloadWithNoBookingsLeftHidesTheOldRows() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		RentSupport.book(me, space);
		// The controller is kept so the test can take the screen through a lifecycle cycle later.
		ActivityController<RenaltListActivity> controller = Robolectric.buildActivity(RenaltListActivity.class).setup();
		RenaltListActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.renalt_listview);
		waitFor("my booking", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		failNext("getParkOrderList.do", 200, "{\"result\":\"0\",\"list\":[]}");
		// Pausing, stopping, restarting and resuming is expected to reload the list; the empty
		// reply must then clear the old row and show the empty title.
		controller.pause().stop().restart().resume();
		waitFor("the empty list", () -> "您还没有租车".equals(text(screen, R.id.renalt_title)));
		assertEquals(0, list.getCount());
	}

	@Test
	public void bookingsShowAgainAfterAPullFoundNone() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		ActivityController<RenaltListActivity> controller = Robolectric.buildActivity(RenaltListActivity.class).setup();
		RenaltListActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.renalt_listview);
		waitFor("no bookings", () -> "您还没有租车".equals(text(screen, R.id.renalt_title)));
		// A pull that still finds no bookings is expected to hide the list in favour of the empty
		// text.
		ParkRenaltActivityTest.pull(list);
		waitFor("the empty text", () -> list.getVisibility() == View.GONE);
		RentSupport.book(me, space);
		// After the booking exists, a reload must make the list visible again, not just fill the
		// hidden adapter.
		controller.pause().stop().restart().resume();
		waitFor("my booking", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void aFailedPullReloadLetsGoOfTheHeader() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		RentSupport.book(me, space);
		RenaltListActivity screen = Robolectric.buildActivity(RenaltListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.renalt_listview);
		waitFor("my booking", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		failNext("getParkOrderList.do", 500, "");
		ParkRenaltActivityTest.pull(list);
		View spinner = screen.findViewById(R.id.progress_bar);
		// The header spinner shows as soon as the pull starts and must close again even though the
		// reload fails with status 500.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor("the header to close", () -> spinner.getVisibility() == View.GONE);
	}

	@Test
	public void aMalformedListSaysSoAndLetsGo() {
		RentSupport.signIn(30000);
		failNext("getParkOrderList.do", 200, "<html>oops</html>");
		RenaltListActivity screen = Robolectric.buildActivity(RenaltListActivity.class).setup().get();
		waitFor("the failure", () -> "服务器异常，获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog from the first load must be closed even when the list reply cannot
		// be parsed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		// An empty body is the second unreadable reply, this time for a pull reload.
		failNext("getParkOrderList.do", 200, "");
		ParkRenaltActivityTest.pull((ListView) screen.findViewById(R.id.renalt_listview));
		View spinner = screen.findViewById(R.id.progress_bar);
		waitFor("the pull's failure", () -> "服务器异常，获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the header to close", () -> spinner.getVisibility() == View.GONE);
	}

	@Test
	public void anUnpaidBookingIsPaidOrCancelled() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		String order = RentSupport.book(me, space);
		RenaltListActivity screen = Robolectric.buildActivity(RenaltListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.renalt_listview);
		waitFor("my booking", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent toBooking = shadowOf(screen).getNextStartedActivity();
		assertEquals("0", toBooking.getStringExtra("state"));

		ParkRenaltInfoIncActivity booking = openBooking(toBooking, null);
		// For an unpaid booking the navigation button reads as a pay button instead.
		assertEquals("立即支付", text(booking, R.id.parkrenalt_daohang_btn));
		booking.findViewById(R.id.parkrenalt_daohang_btn).performClick();
		Intent toPay = PaySupport.waitForStart(PayChooseActivity.class);
		assertEquals(order, toPay.getStringExtra("orderid"));
		// The price goes to the pay choice screen without the currency suffix, as "80.00".
		assertEquals("80.00", toPay.getStringExtra("allprice"));

		booking.findViewById(R.id.renalt_inc_del_btn).performClick();
		waitFor("the cancellation", () -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(booking.isFinishing());
		// A cancelled booking's record starts with "-1 ".
		assertTrue(RentSupport.rental(order).startsWith("-1 "));
	}

	@Test
	public void payingWithTooLittleBalanceSaysSoAndFreesTheScreen() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		String order = RentSupport.book(me, space);
		get("stub/user?phone=" + me + "&money=15000");
		ParkRenaltInfoIncActivity booking = openBooking(booking(order, "0"), null);
		booking.findViewById(R.id.parkrenalt_daohang_btn).performClick();
		waitFor("the refusal", () -> "您的余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedBalanceLookupSaysSoAndFreesTheScreen() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610004", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		ParkRenaltInfoIncActivity booking = openBooking(booking(RentSupport.book(me, space), "0"), null);
		// Armed after the booking has opened, so only the balance lookup that the pay button
		// triggers fails.
		failNext("getAccountInfo.do", 500, "");
		booking.findViewById(R.id.parkrenalt_daohang_btn).performClick();
		waitFor("the failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		failNext("getAccountInfo.do", 200, "<park-app>100%</park-app>"); // a reply that can't be decoded
		booking.findViewById(R.id.parkrenalt_daohang_btn).performClick();
		waitFor("the failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void malformedRepliesSaySoAndCrashNothing() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610002", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		String order = RentSupport.book(me, space);
		RentSupport.payByWeChat(me, order, 8000);
		failNext("getParkOrderDetail.do", 200, "<html>oops</html>");
		// This first screen takes the failed detail reply; the screen opened next gets the real
		// detail.
		Robolectric.buildActivity(ParkRenaltInfoIncActivity.class, booking(order, "1")).setup();
		waitFor("the detail's failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));

		ParkRenaltInfoIncActivity booking = openBooking(booking(order, "1"), "申请进场");
		failNext("enterScan.do", 200, "<html>oops</html>");
		booking.findViewById(R.id.application_btn).performClick();
		waitFor("the entry's failure", () -> "服务器异常，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		failNext("delParkOrder.do", 200, "");
		booking.findViewById(R.id.renalt_inc_del_btn).performClick();
		waitFor("the cancellation's failure", () -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// Neither the failed entry nor the failed cancellation changed the record.
		assertTrue(RentSupport.rental(order).startsWith("1 false"));
	}

	@Test
	public void aPaidBookingCannotBeCancelled() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610004", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		String order = RentSupport.book(me, space);
		RentSupport.payByWeChat(me, order, 8000);
		ParkRenaltInfoIncActivity booking = openBooking(booking(order, "1"), "申请进场");
		booking.findViewById(R.id.renalt_inc_del_btn).performClick();
		waitFor("the refusal", () -> "订单已经开始，无法取消".equals(ShadowToast.getTextOfLatestToast()));
		// The record keeps its paid state after the refused cancellation.
		assertTrue(RentSupport.rental(order).startsWith("1 "));
	}

	@Test
	public void leavingWithoutHavingEnteredIsRefused() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610001", "0", "2030-01-01~2030-12-31", 8000);
		String me = RentSupport.signIn(30000);
		String order = RentSupport.book(me, space);
		RentSupport.payByWeChat(me, order, 8000);
		get("parksvr/enterScan.do?userid=" + me + "&number=610001&type=0");
		// Entry is recorded on the server before the screen opens, so the button offers exit; the
		// exit below then happens behind the screen's back.
		ParkRenaltInfoIncActivity booking = openBooking(booking(order, "1"), "申请离场");
		get("parksvr/outScan.do?userid=" + me + "&number=610001&type=1"); // left meanwhile
		booking.findViewById(R.id.application_btn).performClick();
		waitFor("the refusal", () -> "没有您的停车记录".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(RentSupport.rental(order).startsWith("1 false"));
	}

	/**
	 * Builds the intent for opening a booking directly, with a fixed position, instead of tapping
	 * it in the list.
	 */
	static Intent booking(String order, String state) {
		return new Intent(RuntimeEnvironment.getApplication(), ParkRenaltInfoIncActivity.class).putExtra("id", order)
				.putExtra("state", state).putExtra("lat", 34.24).putExtra("lng", 108.9);
	}

	/** Opens one booking and waits for its detail (and the scan button's text, if given). */
	static ParkRenaltInfoIncActivity openBooking(Intent intent, String scan) {
		ParkRenaltInfoIncActivity booking = Robolectric.buildActivity(ParkRenaltInfoIncActivity.class, intent).setup().get();
		// The detail loads in the background; a non-empty price field is taken as loaded.
		waitFor("the booking", () -> text(booking, R.id.parkrenalt_inc_money).length() > 0);
		if (scan != null) {
			assertEquals(scan, text(booking, R.id.application_btn));
			// Whenever a scan label is expected, the scan area must also be visible.
			assertEquals(View.VISIBLE, booking.findViewById(R.id.scan_ll).getVisibility());
		}
		return booking;
	}

	/**
	 * Reads a text view's current text from a screen.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Same as above for a view such as a list row.
	 */
	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
