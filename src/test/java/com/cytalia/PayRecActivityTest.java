/*
 * Drives the payment-record screen under Robolectric. Each test signs in, sets a date range
 * through the picker dialog, presses the query button, and checks toasts, the empty-result image
 * or the list rows. pick and find let every test choose a date as a user would, by locating the
 * DatePicker inside the newest dialog and confirming it. Server replies arrive asynchronously, so
 * result checks go through waitFor. failNext makes the next history call return a given body, to
 * test rows with missing times and a reply that is not JSON.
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

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class PayRecActivityTest {

	/** Picks a date in the open date/time picker and presses OK. */
	static void pick(int year, int month, int day) {
		// The picker must already be open, so callers click the start or end field first;
		// getLatestAlertDialog returns the dialog shown most recently.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker date = find((ViewGroup) picker.getWindow().getDecorView());
		// DatePicker months are zero-based, so March is passed in as 3 and set as 2.
		date.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the OK click posted, so the field text or toast is
		// in place before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches the dialog's view tree depth first and returns the first DatePicker met, or null
	 * when the tree holds none.
	 */
	private static DatePicker find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof DatePicker) {
				return (DatePicker) group.getChildAt(i);
			}
			if (group.getChildAt(i) instanceof ViewGroup) {
				DatePicker d = find((ViewGroup) group.getChildAt(i));
				if (d != null) {
					return d;
				}
			}
		}
		return null;
	}

	@Test
	public void anEmptyOrBackwardDateRangeIsRefused() {
		signIn(newUser(), "0", "0");
		PayRecActivity screen = Robolectric.buildActivity(PayRecActivity.class).setup().get();
		// With no dates chosen, the query is refused locally with a toast.
		screen.findViewById(R.id.check_payrec_btn).performClick();
		assertEquals("请选择查询日期段", ShadowToast.getTextOfLatestToast());
		// The end field cannot be chosen while the start field is still empty.
		screen.findViewById(R.id.payrec_enddata).performClick();
		assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.payrec_startdata).performClick();
		pick(2024, 3, 5);
		assertEquals("2024/03/05", ((TextView) screen.findViewById(R.id.payrec_startdata)).getText().toString());
		screen.findViewById(R.id.payrec_enddata).performClick();
		// An end of 2024/03/01 is before the start of 2024/03/05, so the end is rejected and its
		// field stays empty; that is why the next query is again refused as having no range.
		pick(2024, 3, 1);
		assertEquals("结束日期不能早于开始日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) screen.findViewById(R.id.payrec_enddata)).getText().toString());
		screen.findViewById(R.id.check_payrec_btn).performClick();
		assertEquals("请选择查询日期段", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aChosenRangeListsThePaymentsInIt() {
		String phone = newUser();
		// The 45-minute paid stay is made now, so it falls only in today's range and not in
		// January 2024.
		paidStay(phone, newPlate(), 45);
		signIn(phone, "0", "0");
		PayRecActivity screen = Robolectric.buildActivity(PayRecActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.payrec_list);
		LocalDate today = LocalDate.now();

		screen.findViewById(R.id.payrec_startdata).performClick();
		pick(2024, 1, 1);
		screen.findViewById(R.id.payrec_enddata).performClick();
		pick(2024, 1, 31);
		screen.findViewById(R.id.check_payrec_btn).performClick();
		// A range with no payments shows the hint image rather than rows.
		waitFor("no payments in January 2024", () -> screen.findViewById(R.id.payrec_tishi_img).getVisibility() == View.VISIBLE);

		screen.findViewById(R.id.payrec_startdata).performClick();
		// A start and end that are both today make a one-day range holding the stay created above.
		pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
		screen.findViewById(R.id.payrec_enddata).performClick();
		pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
		screen.findViewById(R.id.check_payrec_btn).performClick();
		// The adapter is set only once the reply has been parsed, so a non-null adapter means the
		// result has arrived.
		waitFor("today's payment", () -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
		// The duration column shows the stay's 45 minutes.
		assertEquals("45分钟", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.history_long_item))
				.getText().toString());
	}

	@Test
	public void aPaymentWithoutItsTimesShowsNotTheTimesOfTheRowAbove() {
		// Both rows share every field except their times; the first carries full timestamps and
		// the second the literal text "null" for both.
		String row = "{\"parkName\":\"高新一路停车场\",\"cardType\":\"支付宝\",\"stopTimes\":\"60\",\"carId\":\"陕A12345\","
				+ "\"shouldPay\":\"500\",\"payfee\":\"500\",\"discount\":\"1.0\",";
		failNext("gethistoryInfosNew.do", 200, "{\"result\":\"0\",\"rescode\":\"1\",\"info\":["
				+ row + "\"arriveTime\":\"20240305100000\",\"deparkTime\":\"20240305110000\"},"
				+ row + "\"arriveTime\":\"null\",\"deparkTime\":\"null\"}]}");
		signIn(newUser(), "0", "0");
		PayRecActivity screen = Robolectric.buildActivity(PayRecActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.payrec_list);
		screen.findViewById(R.id.payrec_startdata).performClick();
		pick(2024, 3, 1);
		screen.findViewById(R.id.payrec_enddata).performClick();
		pick(2024, 3, 31);
		screen.findViewById(R.id.check_payrec_btn).performClick();
		waitFor("the payments", () -> list.getAdapter() != null);
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		// The arrival time 20240305100000 is shown as 2024-03-05 10:00.
		assertEquals("2024-03-05 10:00", ((TextView) first.findViewById(R.id.history_time_item)).getText().toString());
		// The second row's time fields must be blank, not the first row's values carried over.
		assertEquals("", ((TextView) second.findViewById(R.id.history_time_item)).getText().toString());
		assertEquals("", ((TextView) second.findViewById(R.id.history_outtime_item)).getText().toString());
	}

	@Test
	public void aMalformedReplyIsAServerError() {
		signIn(newUser(), "0", "0");
		PayRecActivity screen = Robolectric.buildActivity(PayRecActivity.class).setup().get();
		screen.findViewById(R.id.payrec_startdata).performClick();
		pick(2024, 1, 1);
		screen.findViewById(R.id.payrec_enddata).performClick();
		pick(2024, 1, 31);
		// failNext is set after the dates are picked and just before the query, so this query's
		// request is the one that gets the HTML body.
		failNext("gethistoryInfosNew.do", 200, "<html>oops</html>");
		screen.findViewById(R.id.check_payrec_btn).performClick();
		// A body that is not JSON is reported with the server-error toast.
		waitFor("the error", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
	}
}
