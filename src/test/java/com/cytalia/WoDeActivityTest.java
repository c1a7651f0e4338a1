/*
 * Tests the personal screen. It checks the user's name and plate, a balance that counts up from
 * the stored value to the server's, the views that open other screens, the blank plate for a user
 * without a car, and the redirect to login when nothing is stored. The balance test builds the
 * activity in steps so a TextWatcher is attached before start and resume and records every value
 * the balance text passes through. next clicks a view and returns the class of the activity it
 * started.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.norlatra.stopguide.view.LoginActivity;
import com.norlatra.stopguide.view.MsgListActivity;
import com.norlatra.stopguide.view.ParkRenaltActivity;
import com.norlatra.stopguide.view.RenaltListActivity;
import com.norlatra.stopguide.view.TiXianActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WoDeActivityTest {

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call reports the screen
	 * opened by this click.
	 */
	private static String next(WoDeActivity me, int id) {
		me.findViewById(id).performClick();
		return shadowOf(me).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void nameCarAndTheBalanceCountingUpThenTheEntries() {
		signIn(newUser(), "0", "0"); // the server holds the 5.00 registration bonus; the phone is left at 0.00
		// A stored money of 0 makes the display start at 0.00 while the server holds 500
		// hundredths, so the count-up has room to show.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putInt("money", 0).commit();
		// Only create() runs here, so the watcher is in place before start and resume begin
		// updating the balance.
		ActivityController<WoDeActivity> screen = Robolectric.buildActivity(WoDeActivity.class).create();
		WoDeActivity me = screen.get();
		TextView balance = (TextView) me.findViewById(R.id.user_balaune);
		List<String> shown = new ArrayList<>();
		balance.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) { shown.add(s.toString()); }
		});
		screen.start().resume().visible();
		assertEquals("测试用户", ((TextView) me.findViewById(R.id.username)).getText().toString());
		assertEquals("陕A·88888", ((TextView) me.findViewById(R.id.user_car_num)).getText().toString());
		waitFor("the balance", () -> "5.00".equals(balance.getText().toString()));
		// String comparison works because every value has the form d.dd; "2.35", for example, lies
		// between "0.00" and "5.00". One such middle value proves the balance counted up rather
		// than jumped.
		assertTrue("counted up through " + shown, shown.stream().anyMatch(v -> v.compareTo("0.00") > 0 && v.compareTo("5.00") < 0));
		// After loading, the stored money equals the server's 500 hundredths.
		assertEquals(500, RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).getInt("money", 0));
		assertEquals("5.00", balance.getText().toString());

		assertEquals(UserPaysrcActivity.class.getName(), next(me, R.id.my_wallet_list));
		assertEquals(MyPayRecActivity.class.getName(), next(me, R.id.my_payrec_list));
		assertEquals(MyBillActivity.class.getName(), next(me, R.id.accounts_layout));
		assertEquals(ParkRenaltActivity.class.getName(), next(me, R.id.my_parkrenalt));
		assertEquals(RenaltListActivity.class.getName(), next(me, R.id.my_renlatlist));
		assertEquals(CollectParkActivity.class.getName(), next(me, R.id.tv_mycollect));
		assertEquals(MsgListActivity.class.getName(), next(me, R.id.my_message_ly));
		assertEquals(TiXianActivity.class.getName(), next(me, R.id.user_tixian));
		// Clicking the balance text itself opens TopActivity.
		assertEquals(TopActivity.class.getName(), next(me, R.id.user_balaune));
		assertEquals(SettingActivity.class.getName(), next(me, R.id.iv_set));
		assertEquals(MoreAboutActivity.class.getName(), next(me, R.id.about_btn));
	}

	@Test
	public void aUserWithoutACarShowsNoPlate() {
		signIn(newUser(), "0", "0");
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("carno", "null").commit(); // what the log in stores when the server has no car
		WoDeActivity me = Robolectric.buildActivity(WoDeActivity.class).setup().get();
		// The stored text "null" shows as an empty plate.
		assertEquals("", ((TextView) me.findViewById(R.id.user_car_num)).getText().toString());
	}

	@Test
	public void signedOutItAsksToLogIn() {
		// With the preferences cleared, the screen starts LoginActivity and finishes itself.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit().clear().commit();
		WoDeActivity me = Robolectric.buildActivity(WoDeActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		assertTrue(me.isFinishing());
	}
}
