/*
 * Exercises the settings screen and the screens it leads to: profile editing, logging out, the
 * guard for a signed-out user, the rows shown only to the admin account, and the space-audit
 * dialog. Each test signs in through Accounts.signIn, and prefs() reads back the "USER"
 * preferences to see what the screens wrote. Started screens are checked through
 * getNextStartedActivity; the profile test instead builds the next screen from the captured
 * intent. Audit results arrive asynchronously, so those tests wait for the toast.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.menu.Appstart;
import com.menu.LoginSelectActivity;
import com.menu.WeiboConstants;
import com.norlatra.stopguide.view.TiXianActivity;
import com.norlatra.stopguide.view.UserInfoSettingActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * The "USER" file holds the keys these tests assert on: username, carno, phone, PASSWORD and
	 * login_state.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE);
	}

	@Test
	public void editProfileFromSettings() {
		signIn(newUser(), "0", "0");
		prefs().edit().putString("carno", "null").commit(); // the server's "no car"
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.userdatum_layout).performClick();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(UserInfoSettingActivity.class.getName(), next.getComponent().getClassName());

		// Building with the captured intent gives the profile screen the same extras the settings
		// screen sent.
		UserInfoSettingActivity profile = Robolectric.buildActivity(UserInfoSettingActivity.class, next).setup().get();
		// The stored text "null" must show as an empty plate field.
		assertEquals("", ((EditText) profile.findViewById(R.id.et_user_carnum)).getText().toString());
		((EditText) profile.findViewById(R.id.et_username)).setText("李雷");
		((EditText) profile.findViewById(R.id.et_user_carnum)).setText("陕b54321");
		profile.findViewById(R.id.but_save).performClick();
		assertEquals("李雷", prefs().getString("username", ""));
		// A lowercase plate letter is saved in uppercase: "陕b54321" is stored as "陕B54321".
		assertEquals("陕B54321", prefs().getString("carno", ""));
		// A successful save finishes the profile screen.
		assertTrue(profile.isFinishing());
	}

	@Test
	public void logOutThenTheStartAsksToLogIn() {
		signIn(newUser(), "0", "0");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.zhuxiao_layout).performClick();
		assertTrue(settings.isFinishing());
		// The defaults "x" and true differ from the values logout writes, so these asserts pass
		// only if logout actually wrote them.
		assertEquals("", prefs().getString("phone", "x"));
		assertEquals("", prefs().getString("PASSWORD", "x"));
		assertFalse(prefs().getBoolean("login_state", true));
		// usertel is a static field, so its value outlives this screen; logout leaves it empty.
		assertEquals("", WeiboConstants.usertel);

		// Appstart is built only after READ_PHONE_STATE is granted, as in AppstartTest.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity splash = Robolectric.buildActivity(Appstart.class).setup().get();
		// Six seconds of looper time lets the splash move on, so the screen it opens can be read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(LoginSelectActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutSettingsAskToLogIn() {
		// No signIn is done here; the static field is emptied directly so the screen sees no
		// signed-in user.
		WeiboConstants.usertel = "";
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.useraccount_layout).performClick();
		assertEquals("您还没有登录，请登录", ShadowToast.getTextOfLatestToast());
		// The account row starts no screen for a signed-out user.
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void onlyAdminsSeeAuditingAndWithdrawals() {
		signIn(newUser(), "0", "0");
		SettingActivity user = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, user.findViewById(R.id.shenhe_layout).getVisibility());
		assertEquals(View.GONE, user.findViewById(R.id.tixian_layout).getVisibility());

		// 13800000001 is used as the admin account, and signing in with it makes the audit row
		// visible.
		signIn("13800000001", "0", "0");
		SettingActivity admin = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, admin.findViewById(R.id.shenhe_layout).getVisibility());
		admin.findViewById(R.id.tixian_layout).performClick();
		assertEquals(TiXianActivity.class.getName(),
				shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void adminAuditsASpace() {
		String owner = Accounts.richUser(50000);
		// The space number ends with the owner's phone from index 7, which for an 11-digit phone
		// is its last four digits, e.g. 13912345678 gives "H-5678".
		String space = Accounts.publishSpace(owner, "H-" + owner.substring(7));
		signIn("13800000001", "0", "0");
		SettingActivity admin = Robolectric.buildActivity(SettingActivity.class).setup().get();
		admin.findViewById(R.id.shenhe_layout).performClick();
		AlertDialog audit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) audit.findViewById(R.id.tixian_money)).setText(space);
		audit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the audit", () -> "审核成功".equals(ShadowToast.getTextOfLatestToast()));
		// A state of "1" in the owner's space list shows the audit changed the space on the
		// server.
		assertTrue(get("parksvr/getSpaceList.do?user=" + owner).contains("\"state\":\"1\""));

		admin.findViewById(R.id.shenhe_layout).performClick(); // the same space again: already audited
		audit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) audit.findViewById(R.id.tixian_money)).setText(space);
		audit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A second audit of the same space is answered with the server-error toast.
		waitFor("the refusal", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anEmptyAuditReplyIsAServerError() {
		signIn("13800000001", "0", "0");
		SettingActivity admin = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// An empty 200 body to the audit call must be reported as an error; the id "1" is
		// arbitrary because the reply is replaced.
		failNext("spaceAuditing.do", 200, "");
		admin.findViewById(R.id.shenhe_layout).performClick();
		AlertDialog audit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) audit.findViewById(R.id.tixian_money)).setText("1");
		audit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the error", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
	}
}
