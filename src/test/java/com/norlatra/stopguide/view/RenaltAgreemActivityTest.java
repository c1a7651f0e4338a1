/*
 * Tests the rental agreement shown before paying for a parking space. The helper reaches it as the
 * pay choice screen does and waits for the balance to load. The tests then check the agreement
 * page and the tick requirement, the redirect to top-up when the balance is short, the toast for a
 * failed or unreadable balance reply, and a malformed booking reply.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.cytalia.TopActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenaltAgreemActivityTest {

	/** The agreement as the pay screen opens it for an order. */
	private static RenaltAgreemActivity open() {
		// These extras stand for an order handed to the pay choice screen: its id, space, total
		// and rental period.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayChooseActivity.class)
				.putExtra("orderid", "Z1").putExtra("spaceid", "5001").putExtra("allprice", "300.00")
				.putExtra("lettime", "2030-01-01~2030-12-31");
		PayChooseActivity choose = Robolectric.buildActivity(PayChooseActivity.class, intent).setup().get();
		// Choosing WeChat pay is expected to open the agreement first, passing the order id as
		// "ID" and the total as "price".
		choose.findViewById(R.id.weixin_pay_ly).performClick();
		Intent toAgreement = shadowOf(choose).getNextStartedActivity();
		assertEquals("Z1", toAgreement.getStringExtra("ID"));
		assertEquals("300.00", toAgreement.getStringExtra("price"));
		RenaltAgreemActivity agreement = Robolectric.buildActivity(RenaltAgreemActivity.class, toAgreement).setup().get();
		// The balance loads behind a progress dialog; waiting for it to close means later checks
		// see the loaded balance.
		waitFor("the balance", () -> !ShadowDialog.getLatestDialog().isShowing());
		return agreement;
	}

	@Test
	public void theAgreementIsShownAndMustBeTicked() {
		RentSupport.signIn(30000);
		RenaltAgreemActivity agreement = open();
		WebView web = (WebView) agreement.findViewById(R.id.renalt_web_agreement);
		assertEquals("file:///android_asset/index.html", shadowOf(web).getLastLoadedUrl());
		agreement.findViewById(R.id.renalt_agree_btn).performClick();
		// Without the box ticked, the agree button only shows a toast and starts nothing.
		assertEquals("您是否同意我们的用户协议", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void tooLittleBalanceLeadsToTopUp() {
		// Signed in with 15000 instead of 30000, an amount the screen is expected to treat as too
		// little for the 300.00 order.
		RentSupport.signIn(15000);
		RenaltAgreemActivity agreement = open();
		((CheckBox) agreement.findViewById(R.id.renalt_agree_checkBox)).performClick();
		agreement.findViewById(R.id.renalt_agree_btn).performClick();
		assertEquals("您的账户余额不足，请充值", ShadowToast.getTextOfLatestToast());
		PaySupport.waitForStart(TopActivity.class);
	}

	@Test
	public void aFailedBalanceLookupSaysSo() {
		RentSupport.signIn(30000);
		failNext("getAccountInfo.do", 500, "");
		open();
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
		// Clearing the first toast keeps the second assertion from passing on a leftover message.
		ShadowToast.reset();
		failNext("getAccountInfo.do", 200, "<park-app>100%</park-app>"); // a reply that can't be decoded
		open();
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMalformedReplyToTheBookingSaysItFailed() {
		RentSupport.signIn(30000);
		// Opened directly with ID, time and tag extras instead of through the pay choice screen;
		// this is the path that books the space through addParkOrder.do.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RenaltAgreemActivity.class).putExtra("ID", "5003")
				.putExtra("time", "2030-01-01 09:00~11:00").putExtra("tag", "1");
		RenaltAgreemActivity agreement = Robolectric.buildActivity(RenaltAgreemActivity.class, intent).setup().get();
		waitFor("the balance", () -> !ShadowDialog.getLatestDialog().isShowing());
		((CheckBox) agreement.findViewById(R.id.renalt_agree_checkBox)).performClick();
		// Armed only after the balance has loaded and the box is ticked, so the HTML reply reaches
		// the booking request alone.
		failNext("addParkOrder.do", 200, "<html>oops</html>");
		agreement.findViewById(R.id.renalt_agree_btn).performClick();
		waitFor("the booking's failure", () -> "租车位失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
