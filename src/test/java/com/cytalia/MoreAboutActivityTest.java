/*
 * Drives the "more" screen: setting and cancelling the password-free amount through the amount
 * dialog and the pay-password pad, refusals and malformed replies, the update check and APK
 * download, sharing, and the about-us and my-cars screens. Each test registers a fresh user and
 * fakes the sign-in first, because the screen decides from the stored pwdstate and moneymin what a
 * click on the amount does. moneymin reads the amount back from the server's login reply, so each
 * test checks the server state as well as the label.
 */
package com.cytalia;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.payPassword;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatra.password.view.DialogWidget;
import com.norlatra.stopguide.view.MoreCarActivity;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MoreAboutActivityTest {
	/**
	 * Index i holds the key for digit i, from zero to nine, so payPad finds a key with c - '0'.
	 */
	private static final int[] KEYS = { R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two,
			R.id.pay_keyboard_three, R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex,
			R.id.pay_keyboard_seven, R.id.pay_keyboard_eight, R.id.pay_keyboard_nine };

	private static MoreAboutActivity open() {
		return Robolectric.buildActivity(MoreAboutActivity.class).setup().get();
	}

	/** Types the digits on the pay-password pad and presses OK. */
	private static void payPad(String digits) {
		// The pad is expected to be the latest dialog; a digit string with any character other
		// than 0–9 would index outside KEYS.
		Dialog pad = ShadowDialog.getLatestDialog();
		assertTrue(pad instanceof DialogWidget);
		for (char c : digits.toCharArray()) {
			pad.findViewById(KEYS[c - '0']).performClick();
		}
		pad.findViewById(R.id.pay_sure).performClick();
	}

	private static String moneymin(String phone) throws Exception {
		// The login reply is URL-decoded before the regex pulls out moneymin; with no such element
		// the whole reply is returned and the assertion fails on it.
		String xml = URLDecoder.decode(get("parksvr/driverLogin.do?phone=" + phone + "&password=123456"), "UTF-8");
		return xml.replaceAll(".*<moneymin>(\\d+)</moneymin>.*", "$1");
	}

	/** Opens the password-free amount dialog, types the amount and confirms it; the dialog. */
	private static Dialog typeAmount(MoreAboutActivity more, String yuan) {
		more.findViewById(R.id.mianmi).performClick();
		Dialog amount = ShadowDialog.getLatestDialog();
		((EditText) amount.findViewById(R.id.mianmi_et)).setText(yuan);
		amount.findViewById(R.id.mianmi_ok_btn).performClick();
		return amount;
	}

	@Test
	public void setAndCancelThePasswordFreeAmount() throws Exception {
		String phone = newUser();
		payPassword(phone, "123456");
		// pwdstate "1" means a pay password is set, so the amount dialog opens; moneymin "0" gives
		// the starting label.
		signIn(phone, "1", "0");
		MoreAboutActivity more = open();
		TextView mianmi = (TextView) more.findViewById(R.id.mianmi);
		assertEquals("设置免密(0元)", mianmi.getText().toString());

		// 8.29 yuan is stored as "829" fen, and the label shows only the whole yuan, so it reads
		// 8元.
		typeAmount(more, "8.29");
		payPad("123456");
		waitFor("the amount to be set", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("829", RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("moneymin", ""));
		assertEquals("取消免密(8元)", mianmi.getText().toString());
		assertEquals("829", moneymin(phone));

		// Cancelling ends with the same "设置成功" toast, so the old one must be cleared or the next
		// wait would pass at once.
		ShadowToast.reset();
		// With an amount set, the same button cancels it, still behind the pay password.
		mianmi.performClick();
		payPad("123456");
		waitFor("the amount to be cancelled", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("设置免密(0元)", mianmi.getText().toString());
		assertEquals("0", moneymin(phone));
	}

	@Test
	public void wrongPayPasswordLeavesTheAmount() throws Exception {
		String phone = newUser();
		payPassword(phone, "123456");
		signIn(phone, "1", "0");
		MoreAboutActivity more = open();
		typeAmount(more, "20");
		// 654321 differs from the pay password 123456, so the server refuses and the amount stays
		// 0.
		payPad("654321");
		waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", moneymin(phone));
	}

	@Test
	public void aMalformedReplyIsASystemError() throws Exception {
		String phone = newUser();
		payPassword(phone, "123456");
		signIn(phone, "1", "0");
		MoreAboutActivity more = open();
		typeAmount(more, "20");
		// Queued after the amount dialog and before the pad, so the malformed reply answers the
		// request sent when the pad is confirmed.
		failNext("noPwd.do", 200, "<html>oops</html>");
		payPad("123456");
		waitFor("the error", () -> "系统异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("设置免密(0元)", ((TextView) more.findViewById(R.id.mianmi)).getText().toString());
		assertEquals("0", moneymin(phone));
	}

	@Test
	public void aLonePointIsNoAmount() {
		String phone = newUser();
		payPassword(phone, "123456");
		signIn(phone, "1", "0");
		// A lone point is not an amount, so the dialog stays open with a prompt.
		Dialog amount = typeAmount(open(), ".");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		assertTrue(amount.isShowing());
	}

	@Test
	public void noStoredAmountReadsAsNone() {
		signIn(newUser(), "1", "0");
		// Without a stored moneymin the label must fall back to 0 yuan.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.remove("moneymin").commit();
		assertEquals("设置免密(0元)", ((TextView) open().findViewById(R.id.mianmi)).getText().toString());
	}

	@Test
	public void noPayPasswordNoPasswordFreeAmount() {
		// pwdstate "0" means no pay password, so the click only shows a toast and no dialog.
		signIn(newUser(), "0", "0");
		open().findViewById(R.id.mianmi).performClick();
		assertEquals("您还没有设置支付密码，请设置后再添加免密金额！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckSaysLatestThenOffersTheNewVersion() {
		signIn(newUser(), "1", "0");
		MoreAboutActivity more = open();
		more.findViewById(R.id.update_btn).performClick();
		waitFor("the answer", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.download_dialog_title1) != null);
		assertEquals("当前版本为：V1.0，已经是最新版本！", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.download_dialog_title1)).getText().toString());

		get("stub/version?code=2&name=1.1&descr=new");
		try {
			more.findViewById(R.id.update_btn).performClick();
			waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("有新版本", shadowOf(offer).getTitle().toString());
			assertEquals("new", shadowOf(offer).getMessage().toString());

			// The download only proceeds when external storage reads as mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 现在更新: download, then install
			// A one-element array lets the lambda store the started intent, since locals used in a
			// lambda must be effectively final.
			Intent[] install = new Intent[1];
			waitFor("the download", () -> (install[0] = shadowOf(more).getNextStartedActivity()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The APK name carries the version name 1.1 set on the server above.
			assertEquals("stopguide-1.1.apk", new File(install[0].getData().getPath()).getName());
			assertTrue(new File(install[0].getData().getPath()).length() > 0);
		} finally {
			get("stub/version?code=1&name=1.0&descr=");
		}
	}

	@Test
	public void shareAboutUsAndMyCars() {
		signIn(newUser(), "1", "0");
		MoreAboutActivity more = open();
		more.findViewById(R.id.add_weixin_btn).performClick();
		// The share call is only visible through the log lines written under the WXApiStandIn tag.
		assertTrue(ShadowLog.getLogsForTag("WXApiStandIn").stream().anyMatch(l -> l.msg.startsWith("share to scene 0")));

		more.findViewById(R.id.callme_btn).performClick();
		Intent aboutUs = shadowOf(more).getNextStartedActivity();
		assertEquals(MoreAboutUSActivity.class.getName(), aboutUs.getComponent().getClassName());
		// The about-us screen is built from the intent the click started, so it sees exactly the
		// extras it was sent.
		MoreAboutUSActivity us = Robolectric.buildActivity(MoreAboutUSActivity.class, aboutUs).setup().get();
		assertEquals("停车导航 V1.0", ((TextView) us.findViewById(R.id.name)).getText().toString());
		us.findViewById(R.id.about_back_btn).performClick();
		assertTrue(us.isFinishing());
		more.findViewById(R.id.tran_shake_btn).performClick();
		assertEquals(MoreCarActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		// Opening my cars must leave the "more" screen running.
		assertFalse(more.isFinishing());
	}
}
