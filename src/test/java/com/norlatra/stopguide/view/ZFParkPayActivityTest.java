package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.PaySupport.billState;
import static com.norlatra.stopguide.view.PaySupport.newBill;
import static com.norlatra.stopguide.view.PaySupport.newPlate;
import static com.norlatra.stopguide.view.PaySupport.signIn;
import static com.norlatra.stopguide.view.PaySupport.waitForStart;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;
import com.ralvonex.stopguide.drivertest.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Pay my car's bill at the car park by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ZFParkPayActivityTest {

	@Test
	public void weChatPaysMyCarsBillAndOnlyTheResultCloses() {
		String plate = newPlate();
		signIn(newPhone(), 5000, null, 0, plate);
		String bill = newBill(plate, 60, "1.0");
		ZFParkPayActivity park = Robolectric.buildActivity(ZFParkPayActivity.class).setup().get();
		park.findViewById(R.id.park_weixin_pay).performClick();
		Activity result = Robolectric.buildActivity(WXPayEntryActivity.class, waitForStart(WXPayEntryActivity.class)).setup().get();
		assertEquals("支付取消", ((TextView) result.findViewById(R.id.wxpay_result_tv)).getText().toString()); // WeChat answers unpaid
		// The bill keeps its state and its 500 fen, because the cancelled payment never reached
		// the server.
		assertEquals("unpaid 500", billState(bill));
		result.findViewById(R.id.pay_ok_text).performClick();
		assertTrue(result.isFinishing());
		// The park screen stays open behind the result.
		assertFalse(park.isFinishing());
	}

	@Test
	public void withoutABillThereIsNothingToPay() {
		// The plate has no bill, so the screen answers with a toast instead of starting WeChat.
		signIn(newPhone(), 5000, null, 0, newPlate());
		ZFParkPayActivity park = Robolectric.buildActivity(ZFParkPayActivity.class).setup().get();
		park.findViewById(R.id.park_weixin_pay).performClick();
		// The toast comes only after the server's answer, so the test polls instead of checking at
		// once.
		waitFor("the answer", () -> "您好像还没停车!".equals(ShadowToast.getTextOfLatestToast()));
	}
}
