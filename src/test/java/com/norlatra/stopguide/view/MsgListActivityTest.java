/*
 * Tests the message list and the single-message screen for users made through Accounts. The first
 * test creates messages by setting a pay password and a password-free amount on the server. It
 * then reads them through MsgListActivity and opens one in MessageActivity from the intent the
 * list starts. The other tests cover bad getMsgList.do answers and the back key when the list was
 * opened from a notification.
 */
package com.norlatra.stopguide.view;

import static com.cytalia.Accounts.newUser;
import static com.cytalia.Accounts.payPassword;
import static com.cytalia.Accounts.signIn;
import static com.ralvonex.stopguide.drivertest.ServerSupport.failNext;
import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.menu.MainActivity1;
import com.norlatra.stopguide.until.MD5Util;
import com.ralvonex.stopguide.drivertest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

	@Test
	public void readTheMessagesThenOne() {
		String phone = newUser();
		// The pay password is set first, then a password-free amount of 1000 sent with the MD5 of
		// that password; 1000 hundredths of a yuan is why the newest message reads 10 yuan.
		payPassword(phone, "123456");
		get("parksvr/noPwd.do?phone=" + phone + "&smallMoney=1000&userpwd=" + MD5Util.md5Hex("123456"));
		signIn(phone, "1", "1000");
		MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class).setup().get();
		ListView messages = (ListView) list.findViewById(R.id.msglist);
		waitFor("the messages", () -> messages.getAdapter() != null);
		// Two messages are expected for this user, and index 0 is the newest.
		assertEquals(2, messages.getAdapter().getCount());
		View newest = messages.getAdapter().getView(0, null, messages);
		assertEquals("免密支付金额已设为10元", ((TextView) newest.findViewById(R.id.msg_tx)).getText().toString());

		messages.performItemClick(newest, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		MessageActivity one = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
		assertEquals("免密支付金额已设为10元", ((TextView) one.findViewById(R.id.message_text)).getText().toString());
		one.findViewById(R.id.message_back_btn).performClick();
		assertEquals(true, one.isFinishing());
	}

	@Test
	public void anEmptyOrUnreadableAnswerIsTold() {
		signIn(newUser(), "0", "0");
		for (String body : new String[] {"", "<html>oops</html>"}) {
			// The toast is reset each round so the HTML body cannot pass on the toast left by the
			// empty one.
			ShadowToast.reset();
			failNext("getMsgList.do", 200, body);
			Robolectric.buildActivity(MsgListActivity.class).setup();
			waitFor("the answer", () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void fromANotificationBackGoesHome() {
		signIn(newUser(), "0", "0");
		// With isWhere set to 1000, the back key is expected to start MainActivity1.
		Intent push = new Intent().putExtra("isWhere", "1000");
		MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, push).setup().get();
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
