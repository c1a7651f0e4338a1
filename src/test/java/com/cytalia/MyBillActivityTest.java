/*
 * Checks the bill screen's income and expense tabs with their running totals. The owner's space is
 * published, audited and rented by another rich user, which gives income; a neighbour's space
 * rented by the owner gives expense. The owner then signs in and the test waits for each
 * asynchronously loaded list before reading rows and totals.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.publishSpace;
import static com.cytalia.Accounts.rentAndPay;
import static com.cytalia.Accounts.richUser;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBillActivityTest {

	private static String text(MyBillActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void incomeFromMySpacesAndWhatIPaidWithTotals() {
		// 50000 fen, enough for every rental in the test.
		String owner = richUser(50000);
		// The space number comes from the owner's phone, so each run publishes a distinct space.
		String space = publishSpace(owner, "E-" + owner.substring(7));
		get("parksvr/spaceAuditing.do?id=" + space + "&userid=13800000001");
		rentAndPay(richUser(50000), space);
		String neighbour = richUser(50000);
		String other = publishSpace(neighbour, "F-" + neighbour.substring(7));
		get("parksvr/spaceAuditing.do?id=" + other + "&userid=13800000001");
		rentAndPay(owner, other); // the owner also rents a space (10.00)

		signIn(owner, "0", "0");
		MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		ListView income = (ListView) bills.findViewById(R.id.my_income_listview);
		waitFor("the income", () -> income.getAdapter() != null);
		// Only the owner's own space was rented out, so exactly one income row.
		assertEquals(1, income.getAdapter().getCount());
		View row = income.getAdapter().getView(0, null, income);
		// The row title joins the community name, the space number and 号车位.
		assertEquals("丈八东路小区E-" + owner.substring(7) + "号车位", ((TextView) row.findViewById(R.id.xiaoqu_name)).getText().toString());
		assertEquals("10.00 元", ((TextView) row.findViewById(R.id.shouru_money)).getText().toString());
		assertEquals("您累计收入 10.00 元", text(bills, R.id.tatolPrice));

		// Switching tabs shows the expense list and hides the income list.
		bills.findViewById(R.id.myexpend).performClick();
		ListView expense = (ListView) bills.findViewById(R.id.my_expend_listview);
		waitFor("the expense", () -> expense.getAdapter() != null);
		assertEquals(View.VISIBLE, expense.getVisibility());
		assertEquals(View.GONE, income.getVisibility());
		// The total is replaced separately from the list, so the test waits until it reads as
		// expense.
		waitFor("the expense total", () -> text(bills, R.id.tatolPrice).startsWith("您累计支出"));
		assertEquals(1, expense.getAdapter().getCount());
		assertEquals("您累计支出 10.00 元", text(bills, R.id.tatolPrice));
	}

	@Test
	public void noBillsShowThePlaceholder() {
		signIn(newUser(), "0", "0");
		MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
		// A user with no bills gets the placeholder image instead of the income list.
		waitFor("the empty income", () -> bills.findViewById(R.id.tishi_img).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, bills.findViewById(R.id.my_income_listview).getVisibility());
	}
}
