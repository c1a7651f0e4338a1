/*
 * Tests the withdrawal list screen. An admin sees a pending request, confirms it, and then sees it
 * marked done; a user with no requests sees an empty list and zero totals. The stub/withdraw call
 * creates a pending request on the server for a fresh user before the screen loads. rowOf and
 * state read rows through the adapter's getView, so they need no layout pass, and rowOf finds a
 * request by the phone shown in its xiaoqu_name field.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatra.stopguide.view.TiXianActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TiXianActivityTest {

	private static ListView list(TiXianActivity screen) {
		return (ListView) screen.findViewById(R.id.listView_tixian);
	}

	/** The row of the user's request, -1 when there is none. */
	private static int rowOf(TiXianActivity screen, String phone) {
		ListView list = list(screen);
		// Scans rows in adapter order; each getView call with a null convertView builds a fresh
		// row view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (phone.equals(((TextView) row.findViewById(R.id.xiaoqu_name)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private static String state(TiXianActivity screen, int i) {
		View row = list(screen).getAdapter().getView(i, null, list(screen));
		return ((TextView) row.findViewById(R.id.shouru_state)).getText().toString();
	}

	@Test
	public void adminConfirmsAPendingWithdrawal() {
		String phone = newUser();
		get("stub/withdraw?phone=" + phone + "&fee=300");
		signIn("13800000001", "0", "0");
		TiXianActivity screen = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		waitFor("the requests", () -> list(screen).getAdapter() != null);
		int row = rowOf(screen, phone);
		assertEquals("待处理", state(screen, row));
		assertEquals("3.00 元", ((TextView) list(screen).getAdapter().getView(row, null, list(screen))
				.findViewById(R.id.shouru_money)).getText().toString());

		// The row index is passed as both position and id; clicking a pending row opens the
		// confirm dialog.
		list(screen).performItemClick(null, row, row);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the confirmation", () -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
		// The list reloads asynchronously after confirming, so the row is looked up again by
		// phone, since its position may change.
		waitFor("the reloaded list", () -> "已提现".equals(state(screen, rowOf(screen, phone))));

		// Clicking a row that is already withdrawn only shows its state as a toast.
		list(screen).performItemClick(null, rowOf(screen, phone), 0);
		assertEquals("已提现", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nothingToWithdraw() {
		signIn(newUser(), "0", "0");
		TiXianActivity screen = Robolectric.buildActivity(TiXianActivity.class).setup().get();
		waitFor("the empty log", () -> list(screen).getAdapter() != null);
		assertEquals(0, list(screen).getAdapter().getCount());
		// With no requests, both the withdrawn and the pending totals read 0.00.
		assertEquals("本月已提现 0.00 元，待处理0.00 元",
				((TextView) screen.findViewById(R.id.totalPrice)).getText().toString());
	}
}
