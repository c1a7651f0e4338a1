/*
 * Tests commenting on a finished rental. A helper builds a booking that another user's space goes
 * through end to end (booked, paid, scanned in and out) on the test server. The screen is reached
 * from the rental list, and the stored rental record is then read back to see whether the comment
 * was saved or left out.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenaltEndInfoActivityTest {

	/** A temporary space booked, paid, entered and left: the booking is finished. */
	private static String finishedBooking(String me) {
		// The owner offers a space of type "2" over a dated daily window for 500; the signed-in
		// user books it, pays, and is scanned in and out through the parking server so the order
		// ends up finished.
		String owner = RentSupport.otherUser(30000);
		String space = RentSupport.newSpace(owner, "610003", "2", "2030-01-01~2030-01-31,09:00~21:00", 500);
		String order = RentSupport.book(me, space);
		RentSupport.payByWeChat(me, order, 500);
		get("parksvr/enterScan.do?userid=" + me + "&number=610003&type=0");
		get("parksvr/outScan.do?userid=" + me + "&number=610003&type=1");
		return order;
	}

	private static RenaltEndInfoActivity openFromList() {
		RenaltListActivity list = Robolectric.buildActivity(RenaltListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.renalt_listview);
		// The only booking must appear as the list's single row before it is opened.
		waitFor("my booking", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("已完成", ((TextView) row.findViewById(R.id.renalt_type_item)).getText().toString());
		lv.performItemClick(row, 0, 0);
		Intent toEnd = shadowOf(list).getNextStartedActivity();
		assertEquals(RenaltEndInfoActivity.class.getName(), toEnd.getComponent().getClassName());
		RenaltEndInfoActivity end = Robolectric.buildActivity(RenaltEndInfoActivity.class, toEnd).setup().get();
		TextView money = (TextView) end.findViewById(R.id.end_money);
		waitFor("the booking", () -> money.getText().length() > 0);
		// The 500 paid is shown with two decimals as "5.00 元".
		assertEquals("5.00 元", money.getText().toString());
		return end;
	}

	@Test
	public void commentOnAFinishedBooking() {
		String me = RentSupport.signIn(30000);
		String order = finishedBooking(me);
		RenaltEndInfoActivity end = openFromList();
		((EditText) end.findViewById(R.id.renalt_end_et)).setText("车位好找，停车方便");
		end.findViewById(R.id.parkrenalt_end_text).performClick();
		waitFor("the answer", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(end.isFinishing());
		// After commenting, the record's last part holds the comment text while the leading "2
		// false" stays as it was.
		assertEquals("2 false 车位好找，停车方便", RentSupport.rental(order));
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		String me = RentSupport.signIn(30000);
		String order = finishedBooking(me);
		RenaltEndInfoActivity end = openFromList();
		end.findViewById(R.id.parkrenalt_end_text).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// The comment part stays null, showing an empty comment is refused before any request goes
		// out.
		assertEquals("2 false null", RentSupport.rental(order));
	}
}
