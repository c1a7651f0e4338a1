/*
 * Follows payments from the pay screen to the result screen, checking both the shown result and
 * what the server recorded. A paid outcome is arranged in advance with payNextAsPaid on the WeChat
 * and UnionPay helpers. A GET to stub/paid then tells the server the bill is paid before the
 * result screen is built from the intent the app started. WeiboConstants.paytag is set either by
 * the screen the payment started from or directly in a test, and it must be set before the result
 * screen opens. The last two tests break the wallet lookup that follows a payment and check that
 * the screen still reports success and starts nothing further.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.billState;
import static com.norlatra.stopguide.view.PaySupport.newBill;
import static com.norlatra.stopguide.view.PaySupport.newPlate;
import static com.norlatra.stopguide.view.PaySupport.openMyBill;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.norlatra.stopguide.view.PaySupport.waitForStart;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.menu.WeiboConstants;
import com.ralvonex.stopguide.drivertest.R;
import com.ralvonex.stopguide.drivertest.wxapi.WXPayEntryActivity;
import com.ralvonex.stopguide.drivertest.wxapi.ZFBPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXApiStandIn;
import com.unionpay.UPPayStandIn;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Payment results; "done" closes the pay screens that WeiboConstants.paytag names. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

	@Test
	public void weChatPaidForATypedPlateClosesThePlateScreen() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 0, null);
		String bill = newBill(plate, 130, "1.0");
		// The plate screen joins the saved province prefix to the typed rest, so the prefix of the
		// new plate is saved first.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("province", plate.substring(0, 2)).commit();
		PaymentActivity plateScreen = Robolectric.buildActivity(PaymentActivity.class).setup().get();
		((EditText) plateScreen.findViewById(R.id.carnum_edittext)).setText(plate.substring(2));
		// The first tap looks the bill up. Once its number shows, a second tap on the same button
		// opens the pay screen.
		plateScreen.findViewById(R.id.payment_btn).performClick();
		waitFor("the bill", () -> ((TextView) plateScreen.findViewById(R.id.order_id)).getText().toString().equals(bill));
		plateScreen.findViewById(R.id.payment_btn).performClick();
		OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, shadowOf(plateScreen).getNextStartedActivity())
				.setup().get();
		// The pay screen's loading dialog closing means its account data has arrived.
		waitFor("the pay accounts", () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

		WXApiStandIn.payNextAsPaid(); // the user pays in WeChat
		pay.findViewById(R.id.weixin_orderpay_ly).performClick();
		// Waits until the app starts the WeChat entry screen, then uses that intent to build it.
		Intent answer = waitForStart(WXPayEntryActivity.class);
		get("stub/paid?order=" + bill); // WeChat tells the server
		Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("支付成功", ((TextView) result.findViewById(R.id.wxpay_result_tv)).getText().toString());
		waitForStart(ShakeActivity.class); // the server offers a shake for the payment
		// A 130-minute stay gives a 1500-fen bill, recorded as paid through WeChat by this phone.
		assertEquals("paid 微信 1500 " + phone, billState(bill));

		// The plate lookup set paytag to "3", as PaymentActivityTest checks, so the done button
		// closes the plate screen and the pay screen together with the result screen.
		result.findViewById(R.id.pay_ok_text).performClick();
		assertTrue(plateScreen.isFinishing());
		assertTrue(pay.isFinishing());
		assertTrue(result.isFinishing());
	}

	@Test
	public void ccbPaidForMyCarIsCheckedWithTheServerAndClosesMyBill() {
		String phone = newPhone(), plate = newPlate();
		// Signing in with the plate as the user's car lets PaymentAutoActivity find the bill
		// without any typing.
		signIn(phone, 5000, "123456", 0, plate);
		String bill = newBill(plate, 60, "1.0");
		OrderPayActivity pay = openMyBill(bill);

		UPPayStandIn.payNextAsPaid(); // the user pays in the bank's plugin
		pay.findViewById(R.id.balance_pay_ccb).performClick();
		// The bank plugin is started for a result, so it is found in the pay screen's
		// started-for-result queue rather than the app's.
		ShadowActivity.IntentForResult plugin = PaySupport.waitForPlugin(pay);
		get("stub/paid?order=" + plugin.intent.getStringExtra("tn")); // the bank tells the server
		// The server has been told that the plugin's tn order is paid. The plugin screen is built
		// from the same intent, and its result code and data are handed back to the pay screen as
		// an activity result.
		Activity p = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		shadowOf(pay).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the app asks the server 2 s later
		// For this bank payment the app opens ZFBPayEntryActivity, whose title then names the bank
		// route.
		Intent answer = waitForStart(ZFBPayEntryActivity.class);
		Activity result = Robolectric.buildActivity(ZFBPayEntryActivity.class, answer).setup().get();
		assertEquals("建行支付", ((TextView) result.findViewById(R.id.title)).getText().toString());
		assertEquals("支付成功", ((TextView) result.findViewById(R.id.wxpay_result_tv)).getText().toString());
		// 60 minutes is one started hour, so the bill is 500 fen.
		assertEquals("paid 建行 500 " + phone, billState(bill));

		result.findViewById(R.id.pay_ok_text).performClick();
		// The bill screen is reached through PaymentAutoActivity's static payorderactivity field,
		// because openMyBill does not return it.
		assertTrue(PaymentAutoActivity.payorderactivity.isFinishing());
		assertTrue(pay.isFinishing());
		assertTrue(result.isFinishing());
	}

	@Test
	public void aMalformedWalletAnswerAfterAWeChatPaymentStillShowsItPaid() {
		signIn(newPhone(), 5000, null, 0, null);
		// paytag is set by hand, because no pay screen runs in this test.
		WeiboConstants.paytag = "4";
		// The wallet reply that follows the payment is an HTML page with status 200.
		failNext("wxPayInfo.do", 200, "<html>oops</html>");
		// The entry screen is built straight from extras carrying error code 0, without any pay
		// screen before it.
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
				.putExtra("wxapi_standin_type", 5).putExtra("wxapi_standin_errCode", 0);
		Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		// The dialog shown while the wallet is fetched must close even though the reply cannot be
		// read.
		waitFor("the wallet answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("支付成功", ((TextView) result.findViewById(R.id.wxpay_result_tv)).getText().toString());
		// Nothing else may be started after the failed wallet lookup.
		assertNull(shadowOf(result).getNextStartedActivity());
	}

	@Test
	public void anEmptyWalletAnswerAfterAnAlipayPaymentStillShowsItPaid() {
		signIn(newPhone(), 5000, null, 0, null);
		WeiboConstants.paytag = "4";
		// This time the wallet reply is an empty body rather than HTML.
		failNext("wxPayInfo.do", 200, "");
		Intent answer = new Intent(RuntimeEnvironment.getApplication(), ZFBPayEntryActivity.class)
				.putExtra("zfbState", "0").putExtra("who", "100").putExtra("car_license", "");
		Activity result = Robolectric.buildActivity(ZFBPayEntryActivity.class, answer).setup().get();
		waitFor("the wallet answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("支付成功", ((TextView) result.findViewById(R.id.wxpay_result_tv)).getText().toString());
		assertNull(shadowOf(result).getNextStartedActivity());
	}
}
