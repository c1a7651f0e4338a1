/*
 * Tests how the splash screen routes. With no remembered login it moves to LoginSelectActivity
 * after the splash delay. With a remembered phone, password and login_state it logs in silently
 * and opens MapMainActivity, storing the plate and balance. Destroying it during the splash starts
 * nothing. The silent-login cases also cover unusual replies: a user with no car, an empty plate
 * element, and an empty answer to the push-id save. grant runs before every test, so
 * READ_PHONE_STATE is always granted before an Appstart is built.
 */
package com.menu;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cytalia.Accounts;
import com.norlatra.daohang.MapMainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {
	/**
	 * Set by grant before each test.
	 */
	private Application app;

	@Before
	public void grant() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void startWithoutLoginShowsLoginChoiceAfterSplash() {
		Activity splash = Robolectric.buildActivity(Appstart.class).setup().get();
		// Six seconds of looper time is enough for the splash to start its next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void rememberedLoginSignsInSilentlyAndOpensTheMap() {
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("phone", "13800000000")
				.putString("PASSWORD", "123456").putBoolean("login_state", true).commit();
		Activity splash = Robolectric.buildActivity(Appstart.class).setup().get();
		waitFor("the map", () -> {
			// peekNextStartedActivity leaves the intent queued, and waitFor polls until the map is
			// the next screen.
			Intent next = shadowOf(splash).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(MapMainActivity.class.getName());
		});
		// The plate and balance come from the login reply; this account's balance is 5000.
		assertEquals("陕A12345", app.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("carno", ""));
		assertEquals(5000, WeiboConstants.user_money);
	}

	@Test
	public void backDuringTheSplashOpensNoLoginChoiceAfterwards() {
		ActivityController<Appstart> c = Robolectric.buildActivity(Appstart.class).setup();
		// Tearing the splash down before its delay ends must cancel the delayed move, so no intent
		// is started later.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	/**
	 * Stores the same remembered credentials as the test above and waits for the map; callers then
	 * check what the login left behind.
	 */
	private void silentLogin(String phone) {
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("phone", phone)
				.putString("PASSWORD", "123456").putBoolean("login_state", true).commit();
		Activity splash = Robolectric.buildActivity(Appstart.class).setup().get();
		waitFor("the map", () -> {
			Intent next = shadowOf(splash).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(MapMainActivity.class.getName());
		});
	}

	@Test
	public void aSilentLoginWithoutACarKeepsTheSavedPlatePrefix() {
		// A saved plate prefix must survive a login whose plate is the text "null".
		app.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("province", "豫C").commit();
		silentLogin(Accounts.newUser()); // the server's plate for no car is the text "null"
		assertEquals("豫C", app.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("province", "?"));
	}

	@Test
	public void aSilentLoginWithAnEmptyPlateStillOpensTheMap() {
		// An empty regcarno element in the login XML leaves province empty, and the login still
		// reaches the map.
		failNext("driverLogin.do", 200, "<park-app><result>OK</result><reason>0</reason><money>500</money>"
				+ "<regcarno></regcarno><moneymin>0</moneymin></park-app>");
		silentLogin("13800000000");
		assertEquals("", app.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("province", "?"));
	}

	@Test
	public void anEmptyAnswerToThePushIdStillOpensTheMap() {
		// Once the push library is initialised the app saves a push id, and the empty reply to
		// savePushid.do gives the push-service toast without stopping the map from opening.
		JPushInterface.init(app); // the device has a push id
		failNext("savePushid.do", 200, "");
		silentLogin("13800000000");
		assertEquals("推送服务异常", ShadowToast.getTextOfLatestToast());
	}
}
