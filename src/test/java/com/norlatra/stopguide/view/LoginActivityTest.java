/*
 * Exercises LoginActivity against the test server: a successful login, the path without the
 * login-choice screen, bad server answers, and empty fields. The login helper goes through
 * LoginSelectActivity first, so the tests can check that the choice screen, held in the static
 * LoginSelectActivity.mLoginSelectActivity, gets finished. Results are read from the intent the
 * screen would start, the USER preferences, the static WeiboConstants.usertel and the latest
 * toast. Answers come back asynchronously, which is why most checks wait with waitFor first.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.menu.LoginSelectActivity;
import com.menu.WeiboConstants;
import com.norlatra.daohang.MapMainActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/** From the login choice to the login screen, typing phone and password. */
	private LoginActivity login(String phone, String password) {
		Activity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
		select.findViewById(R.id.login_iv_avatar).performClick();
		// Clicking the avatar only records the start of LoginActivity; the shadow hands that
		// intent back so the login screen is built as the app would open it.
		Intent intent = shadowOf(select).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_usertel)).setText(phone);
		((EditText) login.findViewById(R.id.et_userpwd)).setText(password);
		// denglu is called directly with a null view instead of through a button click.
		login.denglu(null);
		return login;
	}

	@Test
	public void logInOpensTheMapAndRemembersTheUser() {
		LoginActivity login = login("13800000000", "123456");
		// peek leaves the intent queued, so getNextStartedActivity below can still take it.
		waitFor("the map", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MapMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(LoginSelectActivity.mLoginSelectActivity.isFinishing());
		assertTrue(login.getSharedPreferences("USER", Context.MODE_PRIVATE).getBoolean("login_state", false));
		// A successful login is expected to write the login flag and the province 陕A into USER.
		assertEquals("陕A", login.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("province", ""));
		assertEquals("13800000000", WeiboConstants.usertel);
	}

	@Test
	public void logInWithoutTheLoginChoiceOpensTheMap() {
		// started logged in, then logged out: the Me screen opens the login screen itself
		LoginSelectActivity.mLoginSelectActivity = null;
		// Clearing the static first covers the case where no choice screen exists; the login must
		// still open the map.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_usertel)).setText("13800000000");
		((EditText) login.findViewById(R.id.et_userpwd)).setText("123456");
		login.denglu(null);
		waitFor("the map", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MapMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aUserWithoutACarKeepsThePlatePrefix() {
		String phone = newPhone();
		get("stub/user?phone=" + phone);
		// the plate prefix registration leaves
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("province", "陕A").commit();
		// Without a car, login must leave the preset province as it was and keep car empty.
		LoginActivity login = login(phone, "123456");
		waitFor("the map", () -> shadowOf(login).peekNextStartedActivity() != null);
		SharedPreferences sp = login.getSharedPreferences("USER", Context.MODE_PRIVATE);
		assertEquals("陕A", sp.getString("province", ""));
		assertEquals("", sp.getString("car", ""));
	}

	@Test
	public void wrongPasswordAndUnknownUserAreTold() {
		LoginActivity login = login("13800000000", "wrong1");
		waitFor("the answer", () -> "密码错误，请重新输入密码".equals(ShadowToast.getTextOfLatestToast()));
		login = login("13000000001", "123456");
		waitFor("the answer", () -> "用户不存在,请注册后登陆".equals(ShadowToast.getTextOfLatestToast()));
		// Each failed login waits for its own toast, so the second check cannot pass on the first
		// one's text; no map may be started.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aFailedOrUnreadableAnswerIsToldAndClosesTheWait() {
		failNext("driverLogin.do", 200, "%");
		login("13800000000", "123456");
		// The two bad bodies give different toasts: "%" gives the first text, and an HTML page
		// gives the second.
		waitFor("the answer", () -> "登录失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
		// The wait dialog has to be closed on the failure path as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		failNext("driverLogin.do", 200, "<html>oops</html>");
		LoginActivity login = login("13800000000", "123456");
		waitFor("the answer", () -> "服务器异常，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anUnreadablePushIdAnswerIsTold() {
		failNext("savePushid.do", 200, "<html>oops</html>");
		LoginActivity login = login("13800000000", "123456");
		// A bad answer from savePushid.do is only reported; the map still opens, so saving the
		// push id does not block the login.
		waitFor("the answer", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(MapMainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyFieldsAreAskedFor() {
		login("", "123456");
		// These are asserted without waitFor because the empty-field checks must answer before any
		// request is made.
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		login("13800000000", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
	}
}
