/*
 * Checks the automatic-payment screen against the test server: each test signs a user in, opens
 * PaymentAutoActivity with Robolectric and waits for its background answer before asserting. The
 * tests cover a shown bill and the extras passed on to OrderPayActivity, the alert shown when
 * there is no bill, and the toast shown when the bill reply cannot be parsed.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.newBill;
import static com.norlatra.stopguide.view.PaySupport.newPlate;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** See and pay my own car's current bill. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAutoActivityTest {

	@Test
	public void myCarsBillIsShownWithItsDiscountAndGoesToPayment() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 0, plate);
		String bill = newBill(plate, 100, "0.8"); // 2 hours = 10 yuan, 20% off

		PaymentAutoActivity a = Robolectric.buildActivity(PaymentAutoActivity.class).setup().get();
		// The screen is expected to set the shared WeiboConstants.paytag to "2" as soon as it is
		// set up, before the bill arrives.
		assertEquals("2", WeiboConstants.paytag);
		// The bill loads in the background, so every later field check relies on this wait for the
		// id that newBill returned.
		waitFor("my bill", () -> ((TextView) a.findViewById(R.id.order_id)).getText().toString().equals(bill));
		// The plate is split after its second character with a middle dot, so "AB1234" would read
		// "AB·1234".
		assertEquals(plate.substring(0, 2) + "·" + plate.substring(2), ((TextView) a.findViewById(R.id.carnum_text)).getText().toString());
		assertEquals("10.00元", ((TextView) a.findViewById(R.id.amount_pay_all)).getText().toString());
		assertEquals("8.00元", ((TextView) a.findViewById(R.id.amount_pay)).getText().toString());
		assertEquals("2.00元", ((TextView) a.findViewById(R.id.favorable_pay)).getText().toString());

		a.findViewById(R.id.payorder_btn).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// Amounts go to the payment screen in hundredths: 10.00 becomes "1000", and 1000 × 0.8 =
		// 800 gives "800", matching the 8.00 paid and 2.00 saved shown above.
		assertEquals("800", pay.getStringExtra("payfee"));
		assertEquals("1000", pay.getStringExtra("fee"));
		assertEquals("0.8", pay.getStringExtra("discount"));
		assertEquals("0", pay.getStringExtra("orderTag"));
	}

	@Test
	public void noCurrentBillSaysIHaveNotParked() {
		signIn(newPhone(), 5000, null, 0, newPlate());
		PaymentAutoActivity a = Robolectric.buildActivity(PaymentAutoActivity.class).setup().get();
		waitFor("the notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您好像还没停车!", shadowOf(notice).getMessage().toString());
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the queued main-looper work lets the dialog's click handler finish the activity
		// before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aMalformedAnswerForMyBillSaysServerError() {
		signIn(newPhone(), 5000, null, 0, newPlate());
		// Status 200 with an HTML body makes the failure come from parsing the reply, not from the
		// network.
		failNext("getBillingInfoNew.do", 200, "<html>oops</html>");
		Robolectric.buildActivity(PaymentAutoActivity.class).setup();
		waitFor("the failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
	}
}
