/*
 * Exercises the space detail and booking screen ParkRenaltInfo and the pay steps that follow it.
 * Spaces are published by another user through RentSupport.otherUser, so that the signed-in user
 * may book them. open() returns only once the book button has left its loading text. Bookings are
 * checked both on screen and on the server through RentSupport.rental and json. The main path
 * walks from booking through PayChooseActivity, the agreement screen and PayInfoActivity to the
 * WeChat hand-over. The other tests use failNext to break the balance, detail and booking calls
 * and check that each failure is reported, its dialog hidden and the screen left usable.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkRenaltInfoTest {

	@Test
	public void bookASharedSpaceReadTheAgreementAndPayByWeChat() {
		// The owner differs from the user signed in below, because booking one's own space is
		// refused, as myOwnSpaceCannotBeBooked shows.
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "2", "2030-01-01~2030-01-31,09:00~21:00", 500);
		RentSupport.signIn(30000);
		ParkRenaltInfo info = open(space);
		// The schedule string is split for display: the dates before the comma go into date_info
		// and the hours after it into time_info. The 500-fen price shows as "5.00 元".
		assertEquals("紫薇田园都市", text(info, R.id.parkrenalt_parkname));
		assertEquals("5.00 元", text(info, R.id.parkrenalt_money));
		assertEquals("2030-01-01~2030-01-31", text(info, R.id.date_info));
		assertEquals("09:00~21:00", text(info, R.id.time_info));

		// Booking creates the order on the server, starts PayChooseActivity and finishes the
		// detail screen. The order id and the price in yuan, as "5.00", travel in the extras.
		info.findViewById(R.id.parkrenalt_ok_btn).performClick();
		Intent toChoose = PaySupport.waitForStart(PayChooseActivity.class);
		assertTrue(info.isFinishing());
		String order = toChoose.getStringExtra("orderid");
		assertEquals("5.00", toChoose.getStringExtra("allprice"));
		assertTrue(RentSupport.rental(order).startsWith("0 ")); // booked, unpaid

		// The choose screen is built from the intent the app started, so it sees the same orderid
		// and allprice extras.
		ActivityController<PayChooseActivity> choose = Robolectric.buildActivity(PayChooseActivity.class, toChoose).setup();
		assertEquals("5.00 元", text(choose.get(), R.id.renalt_price));
		choose.get().findViewById(R.id.weixin_pay_ly).performClick();
		// Choosing WeChat first opens the agreement screen. agree() hands a new intent back to
		// this same controller, and only then does it start the pay screen.
		agree(choose, shadowOf(choose.get()).getNextStartedActivity());

		Intent toPay = shadowOf(choose.get()).getNextStartedActivity();
		assertEquals(PayInfoActivity.class.getName(), toPay.getComponent().getClassName());
		assertEquals("5.00", toPay.getStringExtra("price"));
		PayInfoActivity pay = Robolectric.buildActivity(PayInfoActivity.class, toPay).setup().get();
		assertEquals("5.00 元", text(pay, R.id.pay_money));
		pay.findViewById(R.id.parkrenalt_pay_btn).performClick();
		waitFor("the WeChat hand-over", pay::isFinishing);
		// The pay button leaves paytag set to "1" on this route.
		assertEquals("1", WeiboConstants.paytag);
		assertTrue(RentSupport.rental(order).startsWith("0 ")); // WeChat answers unpaid
	}

	@Test
	public void aPriceOfFourYuanThirtyFiveGoesToWeChatAsWholeFen() {
		String owner = RentSupport.otherUser(30000);
		// 435 fen is 4.35 yuan, which a double cannot hold exactly: 4.35 * 100 gives
		// 434.99999999999994. The amount must still be accepted for the hand-over to WeChat to
		// happen.
		String space = RentSupport.newSpace(owner, "610001", "0", "2030-01-01~2030-12-31", 435);
		String order = RentSupport.book(RentSupport.signIn(30000), space);
		// The pay screen is opened directly for an order booked through RentSupport.book, skipping
		// the choose and agreement screens.
		Intent toPay = new Intent(RuntimeEnvironment.getApplication(), PayInfoActivity.class).putExtra("orderid", order)
				.putExtra("spaceid", space).putExtra("price", "4.35");
		PayInfoActivity pay = Robolectric.buildActivity(PayInfoActivity.class, toPay).setup().get();
		pay.findViewById(R.id.parkrenalt_pay_btn).performClick();
		// Stops waiting on either outcome, so a refusal ends the wait at once instead of running
		// into the timeout. The next line then tells the two outcomes apart.
		waitFor("the server's answer", () -> pay.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		assertTrue(pay.isFinishing()); // handed over to WeChat, not "支付失败"
	}

	@Test
	public void tooLittleBalanceSaysSoAndFreesTheScreen() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610002", "0", "2030-01-01~2030-12-31", 12000);
		// A balance of 15000 is too little to rent this 12000 space, while the 30000 used in the
		// other tests is enough.
		RentSupport.signIn(15000);
		ParkRenaltInfo info = open(space);
		info.findViewById(R.id.parkrenalt_ok_btn).performClick();
		// The refusal is a toast, and the loading dialog must be gone afterwards so the screen can
		// be tapped again.
		waitFor("the refusal", () -> "您的余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedBalanceLookupSaysSoAndFreesTheScreen() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610002", "0", "2030-01-01~2030-12-31", 12000);
		RentSupport.signIn(30000);
		ParkRenaltInfo info = open(space);
		// Only the balance lookup fails here; the detail has already loaded through open().
		failNext("getAccountInfo.do", 500, "");
		info.findViewById(R.id.parkrenalt_ok_btn).performClick();
		waitFor("the failure", () -> "服务器异常，请稍候".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Reset so that the second wait sees only the toast from the second tap.
		ShadowToast.reset();
		failNext("getAccountInfo.do", 200, "<park-app>100%</park-app>"); // a reply that can't be decoded
		info.findViewById(R.id.parkrenalt_ok_btn).performClick();
		waitFor("the failure", () -> "服务器异常，请稍候".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void malformedRepliesSaySoAndCrashNothing() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "0", "2030-01-01~2030-12-31", 12000);
		RentSupport.signIn(30000);
		// This failure is used up by the first screen built below, which is not kept.
		failNext("getSpaceDetail.do", 200, "<html>oops</html>");
		Robolectric.buildActivity(ParkRenaltInfo.class, new Intent(RuntimeEnvironment.getApplication(), ParkRenaltInfo.class)
				.putExtra("ID", space)).setup();
		waitFor("the detail's failure", () -> "服务器异常，请稍候".equals(ShadowToast.getTextOfLatestToast()));

		// The second screen gets a normal detail reply, because the queued failure has already
		// been used.
		ParkRenaltInfo info = open(space);
		// An empty 200 body for the booking request must be reported as a failed booking.
		failNext("addParkOrder.do", 200, "");
		info.findViewById(R.id.parkrenalt_ok_btn).performClick();
		waitFor("the booking's failure", () -> "租车位失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed booking keeps the detail screen open, unlike a successful one.
		assertFalse(info.isFinishing());
	}

	@Test
	public void myOwnSpaceCannotBeBooked() {
		String me = RentSupport.signIn(30000);
		String space = RentSupport.newSpace(me, "610002", "0", "2030-01-01~2030-12-31", 12000);
		ParkRenaltInfo info = open(space);
		info.findViewById(R.id.parkrenalt_ok_btn).performClick();
		// The toast is checked right after the click without waiting. The server then confirms
		// that no order exists for the owner.
		assertEquals("您不能租用自己发布的车位", ShadowToast.getTextOfLatestToast());
		assertEquals(0, RentSupport.json("parksvr/getParkOrderList.do?user=" + me).getAsJsonArray("list").size());
	}

	@Test
	public void aRentedSpaceCannotBeBookedAgain() {
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610004", "0", "2030-01-01~2030-12-31", 12000);
		// Another user has already booked the only space, so the detail screen's button marks it
		// as sold out.
		RentSupport.book(RentSupport.otherUser(30000), space);
		RentSupport.signIn(30000);
		ParkRenaltInfo info = open(space);
		waitFor("the space", () -> "已 租 罄".equals(text(info, R.id.parkrenalt_ok_btn)));
	}

	/** On the agreement opened from the pay screen: wait for the balance, tick, agree; back to the pay screen. */
	static void agree(ActivityController<PayChooseActivity> choose, Intent toAgreement) {
		// The choose screen must have opened the agreement screen rather than gone straight to
		// paying.
		assertEquals(RenaltAgreemActivity.class.getName(), toAgreement.getComponent().getClassName());
		RenaltAgreemActivity agreement = Robolectric.buildActivity(RenaltAgreemActivity.class, toAgreement).setup().get();
		// The agreement screen loads the balance behind a dialog; ticking and agreeing happen only
		// after that dialog has closed.
		waitFor("the balance", () -> !ShadowDialog.getLatestDialog().isShowing());
		((CheckBox) agreement.findViewById(R.id.renalt_agree_checkBox)).performClick();
		agreement.findViewById(R.id.renalt_agree_btn).performClick();
		choose.newIntent(PaySupport.waitForStart(PayChooseActivity.class)); // singleTask: back to the same screen
	}

	/**
	 * Builds the detail screen for a space id with fixed lat and lng extras. It returns the screen
	 * only once the book button no longer reads "加载中", so callers always get a loaded screen.
	 */
	static ParkRenaltInfo open(String space) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParkRenaltInfo.class).putExtra("ID", space)
				.putExtra("lat", 34.24).putExtra("lng", 108.9);
		ParkRenaltInfo info = Robolectric.buildActivity(ParkRenaltInfo.class, intent).setup().get();
		waitFor("the space", () -> !"加载中".equals(text(info, R.id.parkrenalt_ok_btn)));
		return info;
	}

	/**
	 * Same TextView lookup as ParkRenaltActivityTest.text, but over a whole activity.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
