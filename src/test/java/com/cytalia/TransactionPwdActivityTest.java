/*
 * Tests the pay-password screen in its two modes. In add mode the old-password field is hidden; in
 * change mode the old password is required. signIn is given "0" for a user without a pay password
 * and "1" after payPassword has set one, and a successful add stores pwdstate "1", which puts the
 * next screen in change mode. type fills all three fields and presses save, so each call is one
 * submit: local checks answer at once with a toast, while server results are awaited.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.payPassword;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransactionPwdActivityTest {

	private static TransactionPwdActivity open() {
		return Robolectric.buildActivity(TransactionPwdActivity.class).setup().get();
	}

	/**
	 * The old-password field is filled even when it is hidden.
	 */
	private static void type(TransactionPwdActivity screen, String old, String new1, String new2) {
		((EditText) screen.findViewById(R.id.old_passowrd)).setText(old);
		((EditText) screen.findViewById(R.id.password1)).setText(new1);
		((EditText) screen.findViewById(R.id.password2)).setText(new2);
		screen.findViewById(R.id.but_save).performClick();
	}

	@Test
	public void setThenChangeThePayPassword() {
		String phone = newUser();
		signIn(phone, "0", "0");
		TransactionPwdActivity add = open();
		assertEquals("添加支付密码", ((TextView) add.findViewById(R.id.tran_title)).getText().toString());
		assertEquals(View.GONE, add.findViewById(R.id.old_passowrd).getVisibility());
		type(add, "", "123456", "123456");
		// The screen finishes only after the server accepts, so waitFor polls isFinishing.
		waitFor("the password to be set", add::isFinishing);
		assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("pwdstate", ""));

		// A freshly built screen reads pwdstate "1" and opens in change mode.
		TransactionPwdActivity change = open();
		assertEquals("修改支付密码", ((TextView) change.findViewById(R.id.tran_title)).getText().toString());
		type(change, "123456", "654321", "654321");
		waitFor("the password to be changed", change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mismatchedNewPasswordsAreRefused() {
		signIn(newUser(), "0", "0");
		TransactionPwdActivity screen = open();
		// Differing inputs get the mismatch toast; matching inputs still need six digits, so
		// "1234" twice gets the length toast.
		type(screen, "", "123456", "123457");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		type(screen, "", "1234", "1234");
		assertEquals("交易密码必须是6位数字", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void wrongOldPasswordIsRefused() {
		String phone = newUser();
		payPassword(phone, "111111");
		signIn(phone, "1", "0");
		TransactionPwdActivity screen = open();
		// In change mode an empty old password is refused before any request.
		type(screen, "", "222222", "222222");
		assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());
		type(screen, "999999", "222222", "222222");
		// A wrong old password is rejected by the server, and the screen stays open.
		waitFor("the server's answer", () -> "修改失败，旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!screen.isFinishing());
	}
}
