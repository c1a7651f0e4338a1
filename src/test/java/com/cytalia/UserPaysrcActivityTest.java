/*
 * Tests the balance statement screen. For a new user who then withdraws, the list must show the
 * withdrawal above the registration bonus, with each row's signed change and the balance after it.
 * For an account the server refuses, a toast is shown and the list gets no adapter.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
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
public class UserPaysrcActivityTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void statementListsEachBalanceChangeNewestFirst() {
		String phone = newUser(); // registration bonus 5.00
		get("stub/withdraw?phone=" + phone + "&fee=200");
		signIn(phone, "0", "0");
		UserPaysrcActivity screen = Robolectric.buildActivity(UserPaysrcActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.user_paysrc_listview);
		waitFor("the statement", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(0, null, list);
		assertEquals("提现", text(newest, R.id.rec_type));
		assertEquals("-2.00元", text(newest, R.id.top_money));
		// top_money is the signed change and rec_money the balance after it: 5.00 − 2.00 = 3.00.
		assertEquals("3.00元", text(newest, R.id.rec_money));
		View bonus = list.getAdapter().getView(1, null, list);
		assertEquals("注册红包", text(bonus, R.id.rec_type));
		assertEquals("5.00元", text(bonus, R.id.top_money));
		assertEquals(View.GONE, screen.findViewById(R.id.usersrc_tishi_img).getVisibility());
	}

	@Test
	public void unknownAccountShowsTheServersRefusal() {
		// 13000000000 is a phone no test registers, so the server refuses its statement.
		signIn("13000000000", "0", "0");
		UserPaysrcActivity screen = Robolectric.buildActivity(UserPaysrcActivity.class).setup().get();
		waitFor("the refusal", () -> "系统异常，请稍后再试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// The adapter stays null when the statement is refused.
		assertEquals(null, ((ListView) screen.findViewById(R.id.user_paysrc_listview)).getAdapter());
	}
}
