/*
 * Checks the payment records list and the single-record detail screen. Paid stays are created on
 * the server for a fresh user and plate, the app signs in, and each test waits for the
 * asynchronously loaded list or detail before reading it. Malformed replies queued with failNext
 * exercise the retry layout on the list and the error toast on the detail.
 */
package com.cytalia;

import static com.cytalia.Accounts.newPlate;
import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.paidStay;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatra.stopguide.view.PaysrcInfoActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyPayRecActivityTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void lastThirtyDaysThenOneRecordInDetail() {
		String phone = newUser();
		String plate = newPlate();
		// Two paid stays of 90 and 30 minutes; the later one, 30 minutes, is listed first.
		paidStay(phone, plate, 90);
		paidStay(phone, plate, 30);
		signIn(phone, "0", "0");
		MyPayRecActivity records = Robolectric.buildActivity(MyPayRecActivity.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.my_order_listview);
		waitFor("the records", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("30分钟", text(newest, R.id.history_long_item));
		// The plate is shown with a middle dot after its first two characters, e.g. 陕A·12345.
		assertEquals(plate.substring(0, 2) + "·" + plate.substring(2), text(newest, R.id.history_carid_item));
		// paidStay pays by Alipay, which the row names 支付宝.
		assertEquals("支付宝", text(newest, R.id.history_paytype_text));

		// Row 1 is the 90-minute stay, whose detail is opened.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent open = shadowOf(records).getNextStartedActivity();
		assertEquals(PaysrcInfoActivity.class.getName(), open.getComponent().getClassName());
		PaysrcInfoActivity detail = Robolectric.buildActivity(PaysrcInfoActivity.class, open).setup().get();
		// The detail loads its record after setup, so the duration starts empty.
		waitFor("the record", () -> !text(detail.getWindow().getDecorView(), R.id.paysrc_duration).isEmpty());
		// 90 minutes are shown as one hour and thirty minutes.
		assertEquals("1小时30分钟", text(detail.getWindow().getDecorView(), R.id.paysrc_duration));
		// Park name and amount in the detail must match the list row they came from.
		assertEquals("停车地点：" + text(list.getAdapter().getView(1, null, list), R.id.history_name_item),
				text(detail.getWindow().getDecorView(), R.id.paysrc_parknam));
		assertEquals(text(list.getAdapter().getView(1, null, list), R.id.history_real_pay_money_item),
				text(detail.getWindow().getDecorView(), R.id.real_pay_money));

		records.findViewById(R.id.about_jiaofei_btn).performClick();
		// The button opens the payment screen, PayRecActivity.
		assertEquals(PayRecActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noRecordsShowsThePlaceholder() {
		signIn(newUser(), "0", "0");
		MyPayRecActivity records = Robolectric.buildActivity(MyPayRecActivity.class).setup().get();
		waitFor("the empty answer", () -> records.findViewById(R.id.paysrc_tishi_img).getVisibility() == View.VISIBLE);
		// An empty answer shows only the placeholder, neither the list nor the retry layout.
		assertEquals(View.GONE, records.findViewById(R.id.my_order_listview).getVisibility());
		assertEquals(View.GONE, records.findViewById(R.id.load_failure_layout).getVisibility());
	}

	@Test
	public void aMalformedAnswerForARecordSaysServerError() {
		signIn(newUser(), "0", "0");
		failNext("gethistoryNew.do", 200, "<html>oops</html>");
		// The detail fetches its record by the orderid extra, and the queued malformed reply
		// answers that request.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PaysrcInfoActivity.class).putExtra("orderid", "P1");
		Robolectric.buildActivity(PaysrcInfoActivity.class, open).setup();
		waitFor("the failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aMalformedReplyOffersARetry() {
		signIn(newUser(), "0", "0");
		failNext("gethistoryInfosNew.do", 200, "<html>oops</html>");
		MyPayRecActivity records = Robolectric.buildActivity(MyPayRecActivity.class).setup().get();
		waitFor("the retry", () -> records.findViewById(R.id.load_failure_layout).getVisibility() == View.VISIBLE);
		// The retry reaches the server normally, and a fresh user has no records, so the
		// placeholder appears and the retry layout hides.
		records.findViewById(R.id.load_failure_im).performClick();
		waitFor("the empty answer", () -> records.findViewById(R.id.paysrc_tishi_img).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, records.findViewById(R.id.load_failure_layout).getVisibility());
	}
}
