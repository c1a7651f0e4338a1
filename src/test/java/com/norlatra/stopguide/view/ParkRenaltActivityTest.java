/*
 * Drives the my-spaces list screen under Robolectric against the test server. Each test signs a
 * user in, publishes spaces through RentSupport, builds ParkRenaltActivity and uses waitFor until
 * the list adapter holds the expected rows, because loading finishes asynchronously. A reload is
 * started either by the pull helper's touch gesture or by taking the activity through pause, stop,
 * restart and resume. failNext makes the next getSpaceList.do reply carry an error status or an
 * unreadable body, so the failure paths can be checked. Rows, toasts, the loading dialog and the
 * header spinner are then read back from views and Robolectric shadows.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkRenaltActivityTest {

	@Test
	public void mySpacesAreListedAndOneOpensForEditing() {
		String me = RentSupport.signIn(30000);
		// The price is given in fen: 1250 shows on the row as "12.50 元". Only the date range
		// before the first comma of the schedule string appears in the date column.
		String id = RentSupport.newSpace(me, "610001", "1", "2030-01-01~2030-06-30,135,08:00~18:00", 1250);
		ParkRenaltActivity screen = Robolectric.buildActivity(ParkRenaltActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.parkrental_listview);
		// The list fills asynchronously, so the test polls until the adapter exists and holds
		// exactly the one published space. Asserting any earlier would meet a null adapter.
		waitFor("my spaces", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("我的车位", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		// Builds row 0 from the adapter with no recycled view, so its texts can be read without
		// relying on the ListView's own children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("枫叶新都市", text(row, R.id.parkrenalt_name_tv));
		assertEquals("可出租", text(row, R.id.state_tv));
		assertEquals("上班租", text(row, R.id.mode_tv));
		assertEquals("12.50 元", text(row, R.id.parkrenalt_money_tv));
		assertEquals("2030-01-01~2030-06-30", text(row, R.id.parkrenalt_date_tv));

		// Tapping a row opens the edit screen with that space's id in the "ID" extra. The publish
		// button below opens the same screen with "-1" in place of an id.
		list.performItemClick(row, 0, 0);
		Intent edit = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddParkRenaltActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getStringExtra("ID"));
		screen.findViewById(R.id.add_parkrenalt_tv).performClick();
		assertEquals("-1", shadowOf(screen).getNextStartedActivity().getStringExtra("ID"));
	}

	@Test
	public void pullingTheListDownReloadsIt() {
		String me = RentSupport.signIn(30000);
		RentSupport.newSpace(me, "610002", "0", "2030-01-01~2030-12-31", 20000);
		ParkRenaltActivity screen = Robolectric.buildActivity(ParkRenaltActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.parkrental_listview);
		waitFor("my space", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		RentSupport.newSpace(me, "610003", "0", "2030-01-01~2030-12-31", 15000);
		pull(list);
		waitFor("both spaces", () -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void aFailedPullReloadLetsGoOfTheHeader() {
		String me = RentSupport.signIn(30000);
		RentSupport.newSpace(me, "610002", "0", "2030-01-01~2030-12-31", 20000);
		ParkRenaltActivity screen = Robolectric.buildActivity(ParkRenaltActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.parkrental_listview);
		waitFor("my space", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Makes the next getSpaceList.do call answer 500 with an empty body, so only the reload
		// started by the pull fails.
		failNext("getSpaceList.do", 500, "");
		pull(list);
		View spinner = screen.findViewById(R.id.progress_bar);
		// The header spinner shows as soon as the gesture ends, before the failing reply arrives.
		// The wait below proves that the failure path hides it again rather than leaving the
		// header open.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor("the header to close", () -> spinner.getVisibility() == View.GONE);
	}

	@Test
	public void aMalformedListSaysSoAndLetsGo() {
		String me = RentSupport.signIn(30000);
		RentSupport.newSpace(me, "610002", "0", "2030-01-01~2030-12-31", 20000);
		// Queued before the activity is built, so the very first load gets an HTML body with
		// status 200 and has to fail while decoding rather than on the status.
		failNext("getSpaceList.do", 200, "<html>oops</html>");
		ParkRenaltActivity screen = Robolectric.buildActivity(ParkRenaltActivity.class).setup().get();
		waitFor("the failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must also be dismissed on the failure path, not only on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Clears the recorded toast, so the next wait can only succeed on a toast raised by the
		// pull and not on the one above.
		ShadowToast.reset();
		// An empty 200 body is a second malformed case, this time reached through the pull reload.
		failNext("getSpaceList.do", 200, "");
		pull((ListView) screen.findViewById(R.id.parkrental_listview));
		View spinner = screen.findViewById(R.id.progress_bar);
		waitFor("the pull's failure", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("the header to close", () -> spinner.getVisibility() == View.GONE);
	}

	@Test
	public void aReloadWithNoSpacesLeftHidesTheOldRows() {
		String me = RentSupport.signIn(30000);
		RentSupport.newSpace(me, "610002", "0", "2030-01-01~2030-12-31", 20000);
		// The controller is kept so the activity can be taken through its lifecycle later.
		ActivityController<ParkRenaltActivity> controller = Robolectric.buildActivity(ParkRenaltActivity.class).setup();
		ParkRenaltActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.parkrental_listview);
		waitFor("my space", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		failNext("getSpaceList.do", 200, "{\"result\":\"0\",\"list\":[]}");
		// Cycling through pause, stop, restart and resume makes the screen load its list again,
		// and that reload is the one under test.
		controller.pause().stop().restart().resume();
		waitFor("the empty list", () -> "您还没有发布车位".equals(((TextView) screen.findViewById(R.id.title_text)).getText().toString()));
		// The row from the earlier load must be gone rather than left in the adapter beside the
		// empty-list title.
		assertEquals(0, list.getCount());
	}

	@Test
	public void notSignedInTheListSaysSoAndPublishingAsksToLogIn() {
		// An empty phone in the USER preferences counts as signed out, and nothing is created on
		// the server for this test.
		android.content.SharedPreferences sp = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("USER", 0);
		sp.edit().putString("phone", "").commit();
		ParkRenaltActivity screen = Robolectric.buildActivity(ParkRenaltActivity.class).setup().get();
		// The title is asserted straight after setup, so the signed-out state shows without
		// waiting for any reply.
		assertEquals("您还没有登录", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
		screen.findViewById(R.id.add_parkrenalt_tv).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/** Pulls the list down past the header and lets go. */
	static void pull(ListView list) {
		// Runs pending main-thread work first, so the list is settled before the gesture starts.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// All four events share the down time t. The finger goes from y 10 to 200 and then to 400,
		// far enough to pass the header, and lifts at 400, which is what starts the reload.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 50, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 400, 0));
	}

	/**
	 * Fails with a ClassCastException or NullPointerException if the id is not a TextView under
	 * that parent.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
