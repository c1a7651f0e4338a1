/*
 * Exercises the "which car" flow. Choosing record or find on WhichCarActivity starts
 * StopZxingActivity, and a scanned space code leads to ScanInputActivity. Submitting there either
 * records the user's space or, when finding, opens RoadNetTestActivity with a walking route to the
 * recorded space. The signed-in phone is kept in the static WeiboConstants.usertel and set before
 * every test, so recording and finding within one test refer to the same user.
 */
package com.menu;

import static com.norlatra.stopguide.view.CarUsers.newUser;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norlatra.stopguide.view.ScanInputActivity;
import com.ralvonex.stopguide.drivertest.R;
import com.zbar.lib.StopZxingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhichCarActivityTest {

	/**
	 * Each test gets a new user, so a space recorded in one test is not seen by another;
	 * findingWithoutARecordedSpaceSaysSo depends on this.
	 */
	@Before
	public void signIn() {
		WeiboConstants.usertel = newUser(); // as a login does
	}

	/**
	 * Asserts the next started activity has the expected class, then builds that activity from the
	 * very same intent so its extras reach it as in the app.
	 */
	private static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** From "which car": record (0) or find (1), scan the code of a space; the space-number screen that follows. */
	private static Activity scan(int button, String scanned) {
		Activity whichCar = Robolectric.buildActivity(WhichCarActivity.class).setup().get();
		whichCar.findViewById(button).performClick();
		Activity scanner = next(whichCar, StopZxingActivity.class);
		((EditText) scanner.findViewById(R.id.scan_text)).setText(scanned);
		// The code typed into the scanner's text field is submitted by the capture button instead
		// of a camera scan.
		scanner.findViewById(R.id.capture_image_button).performClick();
		// The scanner must finish itself after handing the code on.
		assertTrue(scanner.isFinishing());
		return next(scanner, ScanInputActivity.class);
	}

	@Test
	public void recordMySpaceThenFindTheRouteToMyCar() {
		// The route below ends at "B023", so this lower-case scan must be recorded as that space.
		Activity record = scan(R.id.whichcar_record_car_iv, "b023");
		assertEquals("大唐西市", ((Spinner) record.findViewById(R.id.sp_lspark)).getSelectedItem());
		record.findViewById(R.id.scan_input).performClick();
		// Once the space is recorded, the result panel appears and the scan form is hidden.
		waitFor("the recorded space", () -> record.findViewById(R.id.stopparkmain).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, record.findViewById(R.id.scan_ll).getVisibility());

		Activity find = scan(R.id.whichcar_find_car_iv, "D005");
		find.findViewById(R.id.scan_input).performClick();
		// peek waits without taking the intent off the queue, so next() below can still consume
		// it.
		waitFor("the route screen", () -> shadowOf(find).peekNextStartedActivity() != null);
		Activity route = next(find, RoadNetTestActivity.class);
		assertEquals("B023", route.getIntent().getStringExtra("endPoint"));
		TextView text = (TextView) route.findViewById(R.id.textView1);
		// The expected 105 metres is the sum of the legs in the comment below: 5 from D005 to
		// aisle y=30, 15 along it to x=0, 20 down to y=10, 60 along it to x=60, and 5 up to B023.
		waitFor("the route", () -> text.getText().toString().contains("步行"));
		// D005 (15,35) -> aisle y=30 -> cross aisle x=0 -> aisle y=10 -> B023 (60,15)
		assertEquals("从D005到B023，步行约105米", text.getText().toString());
	}

	@Test
	public void anUnknownSpaceIsNotRecorded() {
		// Z999 is unknown to the server, so recording it shows the failure toast and leaves the
		// result panel hidden.
		Activity record = scan(R.id.whichcar_record_car_iv, "Z999");
		record.findViewById(R.id.scan_input).performClick();
		waitFor("the failure", () -> "停车失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, record.findViewById(R.id.stopparkmain).getVisibility());
	}

	@Test
	public void aSpaceNumberTypedWithABlankIsStillAsked() {
		Activity record = scan(R.id.whichcar_record_car_iv, "b023");
		((EditText) record.findViewById(R.id.carnum_edit)).setText("B 023");
		// With a blank inside, the number is still submitted rather than refused locally, and the
		// answer is the failure toast.
		record.findViewById(R.id.scan_input).performClick();
		waitFor("the answer", () -> "停车失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void findingWithoutARecordedSpaceSaysSo() {
		// A fresh user has recorded nothing, so finding from A001 shows the no-record toast and
		// starts no route screen.
		Activity find = scan(R.id.whichcar_find_car_iv, "A001");
		find.findViewById(R.id.scan_input).performClick();
		waitFor("the answer", () -> "暂时没有你的停车信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(find).getNextStartedActivity());
	}
}
