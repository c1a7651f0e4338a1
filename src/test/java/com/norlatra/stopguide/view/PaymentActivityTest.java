/*
 * Tests the plate lookup screen PaymentActivity. typePlate answers the my-cars result, the
 * province picker and the letter picker by hand, types the rest of the plate and starts the
 * lookup; each test then waits for the outcome. A found bill must show its number, amount and car
 * park, then open OrderPayActivity with the amount in fen and the user's balance. A missing bill,
 * an empty bill reply or a malformed plate reply must each end in a notice, a toast or an empty
 * bill field, with the loading dialog closed.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.newBill;
import static com.norlatra.stopguide.view.PaySupport.newPlate;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.norlatra.stopguide.widget.LetterActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find the unpaid bill of a typed plate and go on to pay it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

	/**
	 * In my cars, adds a car (its picker saves 陕K) and chooses 豫C18626, whose prefix stays shown; then
	 * picks the plate's prefix 陕K (ProvinceActivity, then LetterActivity), types the rest and looks it up.
	 */
	private PaymentActivity typePlate(String plate) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
		prefs.edit().putString("province", "陕A").commit(); // as the log in leaves it
		// The controller is kept so the screen can be paused and resumed around the picker
		// results.
		ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class).setup();
		PaymentActivity a = controller.get();
		// Opens the my-cars screen, whose intent is answered below by hand instead of being built.
		a.findViewById(R.id.changeCarNumber).performClick();
		// Paused before the picker's change is applied, so the resume below behaves like a return
		// from the other screen.
		controller.pause();
		// Saves 陕K, as the car picker does when a car is added.
		prefs.edit().putString("province", "陕K").commit();
		// Result code 1 with carnumber 豫C18626 is the chosen car coming back.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1, new Intent().putExtra("carnumber", "豫C18626"));
		controller.resume();
		// On resume the chosen car's prefix takes priority over the saved 陕K.
		assertEquals("豫C", ((TextView) a.findViewById(R.id.prvice_tx)).getText().toString());
		a.findViewById(R.id.prvice_tx).performClick();
		Activity province = Robolectric.buildActivity(ProvinceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// Only 陕 and then K are tapped, so this helper works only for plates starting with 陕K,
		// which newPlate always produces.
		province.findViewById(R.id.shan).performClick();
		Robolectric.buildActivity(LetterActivity.class, shadowOf(province).getNextStartedActivity()).setup().get()
				.findViewById(R.id.K).performClick();
		// Pausing and resuming makes the screen reread the prefix that the pickers saved.
		controller.pause().resume();
		assertEquals(plate.substring(0, 2), ((TextView) a.findViewById(R.id.prvice_tx)).getText().toString());
		((EditText) a.findViewById(R.id.carnum_edittext)).setText(plate.substring(2));
		a.findViewById(R.id.payment_btn).performClick();
		return a;
	}

	@Test
	public void typedPlateShowsItsUnpaidBillThenOpensPayment() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, null, 0, null);
		String bill = newBill(plate, 130, "1.0"); // 3 started hours at 5 yuan

		PaymentActivity a = typePlate(plate);
		TextView orderId = (TextView) a.findViewById(R.id.order_id);
		waitFor("the bill", () -> orderId.getText().toString().equals(bill));
		// 1500 fen shows as "15.00元", with no space before 元.
		assertEquals("15.00元", ((TextView) a.findViewById(R.id.amount_pay)).getText().toString());
		assertEquals("高新一路停车场", ((TextView) a.findViewById(R.id.park_address)).getText().toString());
		// A typed-plate lookup leaves paytag set to "3".
		assertEquals("3", WeiboConstants.paytag);

		a.findViewById(R.id.payment_btn).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(bill, pay.getStringExtra("orderid"));
		// Amounts travel as strings in fen: the bill's 1500 and the 5000 balance given to signIn.
		assertEquals("1500", pay.getStringExtra("payfee"));
		assertEquals("5000", pay.getStringExtra("userMoney"));
		assertEquals("1", pay.getStringExtra("orderTag"));
	}

	@Test
	public void plateWithoutUnpaidBillSaysSoAndCloses() {
		signIn(newPhone(), 5000, null, 0, null);
		PaymentActivity a = typePlate(newPlate());
		// The no-bill notice is recognised by its dialog_dismiss button.
		waitFor("the no-bill notice", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_dismiss) != null);
		Dialog notice = ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.dialog_dismiss).performClick();
		// Dismissing the notice closes the plate screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void anEmptyAnswerForTheBillSaysServerError() {
		signIn(newPhone(), 5000, null, 0, null);
		// The bill lookup is answered with status 200 and an empty body.
		failNext("getOrderInfoNew.do", 200, "");
		typePlate(newPlate());
		waitFor("the failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aMalformedAnswerForThePlateShowsNoBill() {
		signIn(newPhone(), 5000, null, 0, null);
		// An HTML page for shareUserInfo.do must leave order_id empty and the dialog closed.
		failNext("shareUserInfo.do", 200, "<html>oops</html>");
		PaymentActivity a = typePlate(newPlate());
		waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", ((TextView) a.findViewById(R.id.order_id)).getText().toString());
	}
}
