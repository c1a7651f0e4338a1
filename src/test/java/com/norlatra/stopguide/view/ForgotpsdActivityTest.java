/*
 * Drives the forgot-password flow against the test server under Robolectric. registeredUser makes
 * an account through AbsClient with the known password old123. reset walks ForgotpsdActivity and
 * then builds ModifypwdActivity from the intent the first screen starts. Each test checks the
 * result by toast text and finishing state, then by real logins, so a reset is proven on the
 * server and not only on screen.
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

import android.content.Intent;
import android.widget.EditText;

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
public class ForgotpsdActivityTest {

	/** A user registered through the app's own client, with password "old123". */
	private String registeredUser() throws Exception {
		String phone = newPhone();
		AbsClient client = new AbsClient();
		// The note is sent first so the stub holds a code for this phone; register is then given
		// that code, read back from stub/smscode.
		assertEquals("RESULT_OK", client.sendNote(phone));
		assertEquals("RESULT_OK_1000", client.register(phone, "old123", get("stub/smscode?phone=" + phone), 0));
		return phone;
	}

	/** Forgot-password screen: phone, SMS code, then the new-password screen with the new password twice. */
	private ModifypwdActivity reset(String phone, boolean rightCode, String pwd1, String pwd2) {
		ForgotpsdActivity forgot = Robolectric.buildActivity(ForgotpsdActivity.class).setup().get();
		((EditText) forgot.findViewById(R.id.et_forgot_tel)).setText(phone);
		forgot.findViewById(R.id.btn_yzm).performClick();
		// The code is read only after btn_yzm was clicked, so it is the one this request produced;
		// the wrong code adds a leading "x" and so can never equal it.
		String code = smsCode(phone);
		((EditText) forgot.findViewById(R.id.et_yzm)).setText(rightCode ? code : "x" + code);
		forgot.findViewById(R.id.btn_forgot_ok).performClick();
		// The next screen is not really started under Robolectric, so its intent is taken from the
		// shadow and used to build ModifypwdActivity.
		Intent next = shadowOf(forgot).getNextStartedActivity();
		ModifypwdActivity modify = Robolectric.buildActivity(ModifypwdActivity.class, next).setup().get();
		((EditText) modify.findViewById(R.id.et_newpwd1)).setText(pwd1);
		((EditText) modify.findViewById(R.id.et_newpwd2)).setText(pwd2);
		modify.findViewById(R.id.btn_modify_submit).performClick();
		return modify;
	}

	@Test
	public void resetBySmsCodeSetsTheNewPassword() throws Exception {
		String phone = registeredUser();
		ModifypwdActivity modify = reset(phone, true, "new456", "new456");
		waitFor("the answer", () -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(modify.isFinishing());
		// ForgotpsdActivity.instance is static, so a successful reset is expected to close the
		// earlier screen as well.
		assertTrue(ForgotpsdActivity.instance.isFinishing());
		assertEquals("OK", UserLogin.parser(new AbsClient().login(phone, "new456")).getResult());
		// old123 must now answer NO, which shows the password was replaced.
		assertEquals("NO", UserLogin.parser(new AbsClient().login(phone, "old123")).getResult());
	}

	@Test
	public void wrongCodeOrMismatchedPasswordsKeepTheOldPassword() throws Exception {
		String phone = registeredUser();
		reset(phone, false, "new456", "new456");
		waitFor("the answer", () -> "修改失败,输入的验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		reset(phone, true, "new456", "new457");
		// The mismatch toast is asserted without waitFor because it is expected before any
		// request; the login below shows that neither attempt changed the password.
		assertEquals("两次输入密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("OK", UserLogin.parser(new AbsClient().login(phone, "old123")).getResult());
	}

	@Test
	public void anUnreadableAnswerIsToldAndClosesTheWait() throws Exception {
		String phone = registeredUser();
		failNext("retPassword.do", 200, "%");
		reset(phone, true, "new456", "new456");
		waitFor("the answer", () -> "修改失败，网络错误".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is the wait shown during the request, and it must be dismissed on the
		// failure path too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
