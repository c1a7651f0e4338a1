package com.menu;

import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.norlatra.daohang.MapMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppstartTest {
	private Application app;

	@Before
	public void grant() {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void startWithoutLoginShowsLoginChoiceAfterSplash() {
		Activity splash = Robolectric.buildActivity(Appstart.class).setup().get();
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
			Intent next = shadowOf(splash).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(MapMainActivity.class.getName());
		});
		assertEquals("陕A12345", app.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("carno", ""));
		assertEquals(5000, WeiboConstants.user_money);
	}
}
