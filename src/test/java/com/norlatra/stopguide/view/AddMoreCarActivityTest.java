/*
 * Covers binding an extra plate to a signed-in user. A plate is reached either from the plate
 * list's free slot or by opening the add screen directly. The prefix is changed through the
 * province and letter pickers, whose activities are built by hand from the intents the previous
 * screen started. Each attempt is judged by its toast, and the server's plate list is checked
 * through CarUsers.plates, so a refused or failed add must leave that list unchanged.
 */
package com.norlatra.stopguide.view;

import static com.norlatra.stopguide.view.CarUsers.newUser;
import static com.norlatra.stopguide.view.CarUsers.plates;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatra.stopguide.widget.LetterActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMoreCarActivityTest {

	/** Saved by login and registration: the phone, and the default prefix "陕A". */
	private static void signIn(String phone) {
		// commit writes synchronously, so the activity built next can already read the phone and
		// the prefix from USER.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putString("province", "陕A").commit();
	}

	private static AddMoreCarActivity open(String phone) {
		signIn(phone);
		return Robolectric.buildActivity(AddMoreCarActivity.class).setup().get();
	}

	/** Types the plate's last part and taps add; the first toast after the server answers. */
	private static String add(AddMoreCarActivity screen, String typed) {
		// Clearing earlier toasts lets the wait notice only a toast raised by this add. The answer
		// comes asynchronously, which is why this waits instead of idling once.
		ShadowToast.reset();
		((EditText) screen.findViewById(R.id.carnum_edittext)).setText(typed);
		screen.findViewById(R.id.more_car_add).performClick();
		waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails here if the last tap started a different screen, before anything is built
		// from the intent.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void bindAPlateWithAnotherPrefix() {
		// This user starts with one plate, so of the five rows in the list, row 0 is taken and row
		// 1 is the first free slot.
		String phone = newUser("陕A11111");
		signIn(phone);
		// from my plates: the first free slot offers "add"
		MoreCarActivity cars = Robolectric.buildActivity(MoreCarActivity.class).setup().get();
		ListView list = (ListView) cars.findViewById(R.id.more_car_listview);
		waitFor("the plate list", () -> list.getChildCount() == 5);
		list.getChildAt(1).findViewById(R.id.more_car_item_nohave_car).performClick();
		Intent intent = shadowOf(cars).getNextStartedActivity();
		assertEquals(AddMoreCarActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<AddMoreCarActivity> controller = Robolectric.buildActivity(AddMoreCarActivity.class, intent).setup();
		AddMoreCarActivity screen = controller.get();
		TextView prefix = (TextView) screen.findViewById(R.id.prvice_tx);
		assertEquals("陕A", prefix.getText().toString());

		prefix.performClick();
		Activity province = next(screen, ProvinceActivity.class);
		province.findViewById(R.id.jing).performClick();
		assertTrue(province.isFinishing());
		Activity letter = next(province, LetterActivity.class);
		letter.findViewById(R.id.RR).performClick();
		assertTrue(letter.isFinishing());
		// The screen is paused and resumed, as it would be on coming back from the pickers, before
		// the label is checked.
		controller.pause().resume();
		assertEquals("京R", prefix.getText().toString());

		// The part typed as 6a8b9 after the prefix 京R is stored uppercase as 京R6A8B9, with flag 1,
		// while the user's first plate keeps flag 0.
		assertEquals("车牌添加成功!", add(screen, "6a8b9"));
		assertTrue(screen.isFinishing());
		assertTrue(plates(phone).contains("{\"carnum\":\"京R6A8B9\",\"flag\":\"1\"}"));
	}

	@Test
	public void anInvalidPlateIsNotBound() {
		String phone = newUser();
		AddMoreCarActivity screen = open(phone);
		// too short: refused on the phone, nothing is sent
		((EditText) screen.findViewById(R.id.carnum_edittext)).setText("123");
		screen.findViewById(R.id.more_car_add).performClick();
		// This refusal involves no server, so idling the looper once is enough for the toast to
		// appear. The plate list stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入正确车牌格式", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertEquals("{\"result\":\"0\",\"rescode\":\"0\",\"list\":[]}", plates(phone));
	}

	@Test
	public void anUnreadableAnswerIsTold() {
		AddMoreCarActivity screen = open(newUser());
		// failNext affects only the next addCarNo.do call, which answers 200 with HTML in place of
		// the expected reply.
		failNext("addCarNo.do", 200, "<html>oops</html>");
		assertEquals("网络连接异常，请重试！", add(screen, "22222"));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void aPlateAlreadyBoundIsRefused() {
		String phone = newUser("陕A11111");
		AddMoreCarActivity screen = open(phone);
		// A plate that is already bound gets the same toast as an unreadable answer, and the list
		// still holds just the first plate, with flag 0.
		assertEquals("网络连接异常，请重试！", add(screen, "11111"));
		assertFalse(screen.isFinishing());
		assertEquals("{\"result\":\"0\",\"rescode\":\"0\",\"list\":[{\"carnum\":\"陕A11111\",\"flag\":\"0\"}]}", plates(phone));
	}
}
