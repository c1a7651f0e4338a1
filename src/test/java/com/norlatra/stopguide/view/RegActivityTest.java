/*
 * Walks through registration as a user would: the screen is reached from the login choice, a code
 * is requested for a fresh phone, and the form is filled and sent. The success path goes through
 * the red-packet dialog to the agreement screen. The other tests cover the password being stored
 * whole, unreadable server replies, refused codes or phones, and the checks the form makes before
 * sending anything.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;
import static com.ralvonex.stopguide.drivertest.ServerSupport.smsCode;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.cytalia.AgreementActivity;
import com.cytalia.OpenRedBagDialog;
import com.menu.LoginSelectActivity;
import com.norlatra.stopguide.until.AbsClient;
import com.norlatra.stopguide.until.UserLogin;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {

	/** From the login choice to the register screen, asking for an SMS code for the phone. */
	private RegActivity openAndRequestCode(String phone) {
		// The intent the login choice screen starts is reused, so RegActivity gets whatever extras
		// that screen passes.
		Activity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
		select.findViewById(R.id.user_reg).performClick();
		Intent intent = shadowOf(select).getNextStartedActivity();
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, intent).setup().get();
		((EditText) reg.findViewById(R.id.et_usernum)).setText(phone);
		// Requesting the code here is what lets smsCode later read the code the server issued for
		// this phone.
		reg.findViewById(R.id.btn_yzm).performClick();
		return reg;
	}

	/**
	 * Both password fields get the same value, so only the length rule can reject it.
	 */
	private void submit(RegActivity reg, String code, String password) {
		((EditText) reg.findViewById(R.id.et_yzm)).setText(code);
		((EditText) reg.findViewById(R.id.et_psd1)).setText(password);
		((EditText) reg.findViewById(R.id.et_psd2)).setText(password);
		reg.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void registerWithSmsCodeShowsTheBonusThenTheAgreement() throws Exception {
		String phone = newPhone();
		RegActivity reg = openAndRequestCode(phone);
		submit(reg, smsCode(phone), "abc123");
		// The dialog appears only after the register reply has been handled, so the saved phone
		// can be checked once it shows.
		waitFor("the red packet", () -> ShadowDialog.getLatestDialog() instanceof OpenRedBagDialog);
		assertEquals(phone, reg.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("phone", ""));
		// the packet page's close button calls its script interface
		Dialog redBag = ShadowDialog.getLatestDialog();
		WebView page = (WebView) redBag.findViewById(R.id.webView1);
		Object js = shadowOf(page).getJavascriptInterface("AndroidWebView");
		// The close button's handler is looked up on the object registered as "AndroidWebView";
		// setAccessible lets the reflective call go through even if that object's class is not
		// public.
		java.lang.reflect.Method close = js.getClass().getMethod("showInfoFromJs");
		close.setAccessible(true);
		close.invoke(js);
		// Peeking leaves the started intent in place, so polling here does not consume the one
		// read on the next line.
		waitFor("the agreement", () -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(AgreementActivity.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void passwordWithSpaceAndAmpersandIsKeptWhole() throws Exception {
		String phone = newPhone();
		RegActivity reg = openAndRequestCode(phone);
		submit(reg, smsCode(phone), "my pass&1");
		waitFor("the red packet", () -> ShadowDialog.getLatestDialog() instanceof OpenRedBagDialog);
		// Logging in with the full password succeeds and with the part before "&" fails, showing
		// the password was not cut at the ampersand or space.
		assertEquals("OK", UserLogin.parser(new AbsClient().login(phone, "my pass&1")).getResult());
		assertEquals("NO", UserLogin.parser(new AbsClient().login(phone, "my pass")).getResult());
	}

	@Test
	public void anUnreadableBonusAnswerStillLeadsToTheAgreement() {
		String phone = newPhone();
		RegActivity reg = openAndRequestCode(phone);
		// Armed after the code request, so only the bonus request made after registering gets the
		// empty reply; the agreement must still follow.
		failNext("wxPayInfo.do", 200, "");
		submit(reg, smsCode(phone), "abc123");
		waitFor("the agreement", () -> shadowOf(reg).peekNextStartedActivity() != null);
		assertEquals(AgreementActivity.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anUnreadableAnswerIsToldAndClosesTheWait() {
		String phone = newPhone();
		RegActivity reg = openAndRequestCode(phone);
		// A "%" body makes the register reply unreadable; besides the toast, the wait dialog must
		// be closed again.
		failNext("register.do", 200, "%");
		submit(reg, smsCode(phone), "abc123");
		waitFor("the answer", () -> "注册失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void wrongExpiredOrMissingCodeAndTakenPhoneAreRefused() {
		String phone = newPhone();
		RegActivity reg = openAndRequestCode(phone);
		String code = smsCode(phone);
		// Picks a code sure to differ from the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		submit(reg, code.equals("000000") ? "111111" : "000000", "abc123");
		waitFor("the answer", () -> "注册失败,输入的验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		get("stub/expire?phone=" + phone);
		submit(reg, code, "abc123");
		waitFor("the answer", () -> "注册失败,没有获取验证码".equals(ShadowToast.getTextOfLatestToast()));

		// This phone is expected to be registered already, so the only refusal left is the
		// taken-phone message.
		RegActivity again = openAndRequestCode("13800000000");
		submit(again, smsCode("13800000000"), "abc123");
		waitFor("the answer", () -> "注册失败,用户名(手机号)已被注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shortOrMismatchedPasswordsAndBadPhonesAreCheckedFirst() {
		// Opened without the login screen's intent; none of these checks need it.
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.et_usernum)).setText("12345");
		submit(reg, "123456", "abc123");
		// Asserted without waiting: the toast is expected on the click itself, so the phone check
		// runs before any request is made.
		assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.et_usernum)).setText(newPhone());
		submit(reg, "123456", "abc");
		assertEquals("密码不能少于六位数", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.et_psd2)).setText("abc1234");
		((EditText) reg.findViewById(R.id.et_psd1)).setText("abc123");
		// Both passwords are six or more characters but differ ("abc123" against "abc1234"), so
		// only the match check can fail.
		reg.findViewById(R.id.btn_ok).performClick();
		assertEquals("两次输入密码不正确 请重新输入", ShadowToast.getTextOfLatestToast());
	}
}
