/*
 * Tests MainActivity1, the home panel. It is reached from the map's personal button and shows the
 * signed-in user's current parking and the weather. Each shortcut button opens its own screen, a
 * user with no account is sent to LoginActivity to pay, and a newer version is offered in a
 * dialog. The tests share state through the "USER" shared preferences and through the server
 * behind ServerSupport. Each test writes the preferences or server answers it relies on before it
 * builds the activity.
 */
package com.menu;

import static com.cytalia.Accounts.newPlate;
import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalia.WoDeActivity;
import com.norlatra.daohang.MapMainActivity;
import com.norlatra.stopguide.view.LoginActivity;
import com.norlatra.stopguide.view.PaymentActivity;
import com.norlatra.stopguide.view.PaymentAutoActivity;
import com.ralvonex.stopguide.drivertest.R;
import com.zbar.lib.StopZxingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test {

	/**
	 * The preferences file the panel reads the plate and weather from. Tests write it before
	 * building the activity and poll it afterwards.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	private static String text(MainActivity1 home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a button and names the screen it started: the target class name, plus " type=" and
	 * the "type" extra when present, e.g. "...StopZxingActivity type=0". getNextStartedActivity
	 * takes the intent off the queue, so each call sees only the start caused by its own click. A
	 * click that starts nothing yields null, and this helper then fails with a
	 * NullPointerException.
	 */
	private static String next(MainActivity1 home, int button) {
		home.findViewById(button).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		return next.getComponent().getClassName() + (next.hasExtra("type") ? " type=" + next.getStringExtra("type") : "");
	}

	@Test
	public void theMapsPersonalButtonOpensTheHomePanel() {
		MapMainActivity map = Robolectric.buildActivity(MapMainActivity.class).setup().get();
		map.findViewById(R.id.persnal_btn).performClick();
		assertEquals(MainActivity1.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weatherAndTheCurrentParkingThenTheShortcuts() {
		String phone = newUser();
		String plate = newPlate();
		signIn(phone, "0", "0");
		// commit writes synchronously, so the plate is stored before MainActivity1 is built and
		// reads it.
		prefs().edit().putString("carno", plate).putString("Tag", "").commit();
		get("stub/bill?carno=" + URLEncoder.encode(plate, StandardCharsets.UTF_8) + "&minutes=40");

		// setup runs the whole lifecycle up to visible. The parking and weather arrive later, so
		// the steps below wait for them.
		MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
		waitFor("the current parking", () -> home.findViewById(R.id.order_ll).getVisibility() == View.VISIBLE);
		// The plate is shown with a middle dot after its first two characters, e.g. a plate
		// "ABCDEFG" is expected as "AB·CDEFG".
		assertEquals(plate.substring(0, 2) + "·" + plate.substring(2), text(home, R.id.carid));
		assertEquals("停车中", text(home, R.id.ordertag_text));
		// The stored temperature signals that the weather fetch has finished. The labels are read
		// only after the tap below.
		waitFor("the weather", () -> "18".equals(prefs().getString("temperature", "")));
		home.findViewById(R.id.img_title_ll).performClick(); // tap: shows what was fetched
		assertEquals("18℃", text(home, R.id.tem_text));
		assertEquals("晴", text(home, R.id.info_text));
		assertEquals("PM指数:75", text(home, R.id.pm25_text));
		// The icon is identified by the drawable resource it was created from.
		assertEquals(R.drawable.w0, shadowOf(((ImageView) home.findViewById(R.id.weather_img)).getDrawable()).getCreatedFromResId());

		// Each line clicks one shortcut and checks the single screen it started; the green button
		// also passes type 0 to the scanner.
		assertEquals(PaymentAutoActivity.class.getName(), next(home, R.id.getcar_text));
		assertEquals(StopZxingActivity.class.getName() + " type=0", next(home, R.id.grenn_btn));
		assertEquals(PaymentActivity.class.getName(), next(home, R.id.red_btn));
		assertEquals(WhichCarActivity.class.getName(), next(home, R.id.yellow_btn));
		assertEquals(MapMainActivity.class.getName(), next(home, R.id.blue_btn));
		assertEquals(WoDeActivity.class.getName(), next(home, R.id.me_btn));
	}

	@Test
	public void withoutAnAccountPayingAsksToLogIn() {
		// With no stored phone or plate, the panel must hide the current parking and send both
		// paying and the yellow button to LoginActivity.
		prefs().edit().clear().commit();
		MainActivity1 home = Robolectric.buildActivity(MainActivity1.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.order_ll).getVisibility());
		assertEquals(LoginActivity.class.getName(), next(home, R.id.jiaofei_img));
		assertEquals(LoginActivity.class.getName(), next(home, R.id.yellow_btn));
	}

	@Test
	public void theSilentUpdateCheckOffersANewerVersion() {
		get("stub/version?code=2&name=1.1&descr=faster");
		// The finally block restores version code 1 and name 1.0, so the newer version is not
		// offered to tests that run after this one.
		try {
			Robolectric.buildActivity(MainActivity1.class).setup();
			// The check runs in the background with no visible trigger, so the test polls for the
			// latest dialog.
			waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("有新版本", shadowOf(offer).getTitle().toString());
			assertEquals("faster", shadowOf(offer).getMessage().toString());
		} finally {
			get("stub/version?code=1&name=1.0&descr=");
		}
	}
}
