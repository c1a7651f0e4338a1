package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.balance;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.norlatra.stopguide.view.PaySupport.waitForPlugin;
import static com.norlatra.stopguide.view.PaySupport.waitForStart;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cytalia.TopActivity;
import com.menu.WeiboConstants;
import com.norlatra.stopguide.until.PayResultXmlParse;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Top up my balance; it changes only once the payment network confirms the payment. */
@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps "top up" and picks a way to pay in the dialog. */
	private static void pay(TopActivity top, int way) {
		top.findViewById(R.id.top_pay_btn).performClick();
		// After the tap, the latest dialog is the ways-to-pay dialog; way is the id of one row in
		// it.
		Dialog ways = ShadowDialog.getLatestDialog();
		ways.findViewById(way).performClick();
	}

	@Test
	public void fiftyYuanByWeChatCountsOnlyOnceWeChatConfirmsIt() {
		String phone = newPhone();
		signIn(phone, 1000, null, 0, null);
		ActivityController<TopActivity> c = Robolectric.buildActivity(TopActivity.class).setup();
		TopActivity top = c.get();
		assertEquals("0", WeiboConstants.paytag);
		// The 1000 fen are shown as 10.00元 once the screen has loaded the balance.
		waitFor("my balance", () -> text(top, R.id.user_balaune).equals("10.00元"));
		top.findViewById(R.id.five_ten_btn).performClick();
		// The 50-yuan button sets the offer text: 50 paid and 30 given.
		assertEquals("充50元，送30元", text(top, R.id.top_tishi));

		pay(top, R.id.weichat_top_layout); // WeChat answers unpaid
		Activity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, waitForStart(WXPayEntryActivity.class)).setup().get();
		assertEquals("充值取消", text(cancelled, R.id.wxpay_result_tv));
		// A cancelled payment leaves the balance where it was.
		assertEquals(1000, balance(phone));

		WXApiStandIn.payNextAsPaid();
		pay(top, R.id.weichat_top_layout);
		// The app keeps the order's prepay id in WeiboConstants.prepayid; the next line confirms
		// that order on the server before the result screen is built.
		Intent answer = waitForStart(WXPayEntryActivity.class);
		get("stub/paid?order=" + WeiboConstants.prepayid); // WeChat tells the server
		Activity done = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		assertEquals("充值成功", text(done, R.id.wxpay_result_tv));
		// 1000 at the start plus 5000 paid plus 3000 given makes 9000 fen, shown below as 90.00元.
		assertEquals(1000 + 5000 + 3000, balance(phone));
		done.findViewById(R.id.pay_ok_text).performClick();
		// Pausing and resuming the screen makes it show the balance again, now from the server's
		// new figure.
		c.pause().resume(); // back on the top-up screen
		waitFor("the new balance", () -> text(top, R.id.user_balaune).equals("90.00元"));
	}

	@Test
	public void typedAmountByUnionPayIsConfirmedWithTheServer() {
		String phone = newPhone();
		signIn(phone, 1000, null, 0, null);
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		((EditText) top.findViewById(R.id.top_edittext)).setText("80");
		// A typed 80 gets the same 30-yuan offer as the 50-yuan button.
		assertEquals("充80元，送30元", text(top, R.id.top_tishi));

		UPPayStandIn.payNextAsPaid();
		pay(top, R.id.yinLin_top_layout);
		// The app starts the UnionPay plugin for a result; its intent carries the trade number tn
		// that the hook confirms.
		ShadowActivity.IntentForResult plugin = waitForPlugin(top);
		get("stub/paid?order=" + plugin.intent.getStringExtra("tn")); // the bank tells the server
		Activity p = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		// Hands the plugin's result code and intent back to TopActivity, which then starts
		// ZFBPayEntryActivity.
		shadowOf(top).receiveResult(plugin.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		Activity result = Robolectric.buildActivity(ZFBPayEntryActivity.class, waitForStart(ZFBPayEntryActivity.class)).setup().get();
		assertEquals("银联支付", text(result, R.id.title));
		assertEquals("充值成功", text(result, R.id.wxpay_result_tv));
		// 1000 plus 8000 paid plus 3000 given.
		assertEquals(1000 + 8000 + 3000, balance(phone));
	}

	@Test
	public void noAmountChosenIsNotToppedUp() {
		signIn(newPhone(), 1000, null, 0, null);
		TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
		// With no button chosen and nothing typed, tapping top up only shows a toast.
		top.findViewById(R.id.top_pay_btn).performClick();
		assertEquals("请选择或输入充值金额", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theServersPaymentResultIsRead() throws Exception {
		// Asks about a prepay id the server never issued; the reply is URL-encoded XML, so it is
		// decoded before parsing.
		String answer = java.net.URLDecoder.decode(get("parksvr/queryPayResult.do?phone=" + newPhone() + "&prepayid=none"), "UTF-8");
		assertEquals("FAIL", PayResultXmlParse.parser(answer).get("return_code"));
	}
}
