/*
 * Pays parking bills through OrderPayActivity using PaySupport helpers that make a user, a plate
 * and a bill on the server and open the bill screen. Amounts are in hundredths of a yuan. signIn
 * takes the balance, the pay password and the password-free amount. billState reports a bill as
 * unpaid with its amount, or as paid with method, amount and phone, and balance reads what is
 * left. The balance paths are checked on the server, while the WeChat, Alipay and UnionPay paths
 * are expected to come back cancelled and leave the bill unpaid.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.balance;
import static com.norlatra.stopguide.view.PaySupport.billState;
import static com.norlatra.stopguide.view.PaySupport.newBill;
import static com.norlatra.stopguide.view.PaySupport.newPlate;
import static com.norlatra.stopguide.view.PaySupport.openMyBill;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.norlatra.stopguide.view.PaySupport.typePayPassword;
import static com.norlatra.stopguide.view.PaySupport.waitForPasswordPad;
import static com.norlatra.stopguide.view.PaySupport.waitForStart;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;
import com.ralvonex.stopguide.drivertest.wxapi.WXPayEntryActivity;
import com.ralvonex.stopguide.drivertest.wxapi.ZFBPayEntryActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Pay an order by balance (pay password or password-free), WeChat, Alipay, UnionPay or CCB. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

	@Test
	public void balanceOverThePasswordFreeAmountAsksThePayPasswordAndPays() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 500, plate);
		String bill = newBill(plate, 100, "1.0"); // 10 yuan, over the 5 yuan password-free amount
		OrderPayActivity pay = openMyBill(bill);
		// This bill is shown as 10.00, which is 1000 hundredths.
		assertEquals("10.00", ((TextView) pay.findViewById(R.id.pay_num_text)).getText().toString());

		pay.findViewById(R.id.user_pay_layout).performClick();
		// The bill of 1000 is over the password-free 500, so the password pad appears and the bill
		// is paid only after the right password.
		typePayPassword(waitForPasswordPad(), "123456");
		waitFor("paid", () -> pay.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("paid 余额 1000 " + phone, billState(bill));
		// 5000 - 1000 = 4000 is left, and the earlier screen held in
		// PaymentAutoActivity.payorderactivity is closed too.
		assertEquals(4000, balance(phone));
		assertTrue(PaymentAutoActivity.payorderactivity.isFinishing());
	}

	@Test
	public void balanceWithinThePasswordFreeAmountPaysWithoutPassword() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 2000, plate);
		String bill = newBill(plate, 100, "0.8"); // 8 yuan after the discount
		OrderPayActivity pay = openMyBill(bill);
		pay.findViewById(R.id.user_pay_layout).performClick();
		// No pad appears because 800 is within the password-free 2000, so the click alone pays,
		// leaving 5000 - 800 = 4200.
		waitFor("paid", () -> pay.isFinishing());
		assertEquals("paid 余额 800 " + phone, billState(bill));
		assertEquals(4200, balance(phone));
	}

	@Test
	public void laijiBillIsPaidByBalanceAfterItsOwnPasswordCheck() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 0, plate);
		String bill = newBill(plate, 30, "1.0", "2"); // a Laiji car park: no UnionPay / CCB
		OrderPayActivity pay = openMyBill(bill);
		// balance_pay_ly is the view that starts the UnionPay plugin in the last test, so for this
		// bill it must be GONE.
		assertEquals(View.GONE, pay.findViewById(R.id.balance_pay_ly).getVisibility());
		pay.findViewById(R.id.user_pay_layout).performClick();
		// With a password-free amount of 0, the pad is expected here; the 500 bill leaves 4500.
		typePayPassword(waitForPasswordPad(), "123456");
		waitFor("paid", () -> pay.isFinishing());
		assertEquals("paid 余额 500 " + phone, billState(bill));
		assertEquals(4500, balance(phone));
	}

	@Test
	public void wrongPayPasswordLeavesTheBillUnpaid() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 0, plate);
		String bill = newBill(plate, 60, "1.0");
		OrderPayActivity pay = openMyBill(bill);
		pay.findViewById(R.id.user_pay_layout).performClick();
		typePayPassword(waitForPasswordPad(), "654321");
		waitFor("the answer", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password must change nothing: the bill stays unpaid at 500, the balance stays at
		// 5000, and the screen stays open.
		assertEquals("unpaid 500", billState(bill));
		assertEquals(5000, balance(phone));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void balanceBelowTheAmountCannotBeChosen() {
		String plate = newPlate();
		signIn(newPhone(), 300, "123456", 0, plate);
		OrderPayActivity pay = openMyBill(newBill(plate, 60, "1.0"));
		// A balance of 300 cannot cover the 500 bill, so the balance row is not clickable and
		// usermeny_tishi is shown.
		assertFalse(pay.findViewById(R.id.user_pay_layout).isClickable());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.usermeny_tishi).getVisibility());
	}

	@Test
	public void billPaidMeanwhileIsNotPaidTwice() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 2000, plate);
		String bill = newBill(plate, 60, "1.0");
		OrderPayActivity pay = openMyBill(bill);
		get("stub/paid?order=" + bill + "&phone=" + phone); // paid by Alipay on another phone meanwhile
		pay.findViewById(R.id.user_pay_layout).performClick();
		// The screen was opened before the bill was paid elsewhere, yet paying must be refused;
		// the balance stays 5000 even though 2000 would allow paying without a password.
		waitFor("the answer", () -> "该订单已支付".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5000, balance(phone));
	}

	@Test
	public void weChatAlipayAndUnionPayAnswerUnpaidAndTheBillStaysUnpaid() {
		String phone = newPhone(), plate = newPlate();
		signIn(phone, 5000, "123456", 0, plate);
		String bill = newBill(plate, 60, "1.0");
		OrderPayActivity pay = openMyBill(bill);

		pay.findViewById(R.id.weixin_orderpay_ly).performClick();
		// waitForStart gives the intent of the started entry screen, which is built here only to
		// read its result text.
		Activity weChat = Robolectric.buildActivity(WXPayEntryActivity.class, waitForStart(WXPayEntryActivity.class)).setup().get();
		assertEquals("支付取消", ((TextView) weChat.findViewById(R.id.wxpay_result_tv)).getText().toString());

		pay.findViewById(R.id.zhifubao_orderpay_ly).performClick();
		Intent answer = waitForStart(ZFBPayEntryActivity.class);
		// The Alipay answer carries -2, which the entry screen shows as cancelled under the Alipay
		// title.
		assertEquals("-2", answer.getStringExtra("zfbState"));
		Activity alipay = Robolectric.buildActivity(ZFBPayEntryActivity.class, answer).setup().get();
		assertEquals("支付宝支付", ((TextView) alipay.findViewById(R.id.title)).getText().toString());
		assertEquals("支付取消", ((TextView) alipay.findViewById(R.id.wxpay_result_tv)).getText().toString());

		pay.findViewById(R.id.balance_pay_ly).performClick();
		// The UnionPay plugin is started for a result; PayActivity is built from that intent, and
		// its result is handed back to pay by hand, after which pay starts ZFBPayEntryActivity
		// titled for UnionPay.
		ShadowActivity.IntentForResult plugin = PaySupport.waitForPlugin(pay);
		Activity p = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		shadowOf(pay).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		Activity unionPay = Robolectric.buildActivity(ZFBPayEntryActivity.class, waitForStart(ZFBPayEntryActivity.class)).setup().get();
		assertEquals("银联支付", ((TextView) unionPay.findViewById(R.id.title)).getText().toString());
		assertEquals("支付取消", ((TextView) unionPay.findViewById(R.id.wxpay_result_tv)).getText().toString());
		// After three cancelled attempts the bill is still unpaid at 500.
		assertEquals("unpaid 500", billState(bill));
	}
}
