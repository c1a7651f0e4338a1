/*
 * Builds test fixtures by driving the server replacement over plain GET requests through
 * ServerSupport.get, and fakes a signed-in app session in the USER preferences. The helpers
 * compose: newUser or richUser make a phone-keyed account, publishSpace and rentAndPay create
 * rental income and expense, and paidStay creates a paid parking bill. signIn must run before an
 * activity is built, because the screens read the preferences and WeiboConstants.usertel when they
 * start.
 */
package com.cytalia;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;

import android.content.Context;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.menu.WeiboConstants;
import com.norlatra.stopguide.until.MD5Util;
import com.norlatra.stopguide.view.RentSupport;

import org.robolectric.RuntimeEnvironment;

/** Fresh accounts on the server replacement, and the app signed in as one of them. */
public class Accounts {

	/** Registers a fresh user (SMS code from the server's hook) who also takes the registration bonus. */
	public static String newUser() {
		// The fresh phone is the account key that every later request uses.
		String phone = newPhone();
		get("parksvr/getIdcode.do?phone=" + phone);
		// The code only exists after getIdcode.do has asked for it, so these two requests must
		// stay in this order; the registered password 123456 is the one signIn stores.
		String code = get("stub/smscode?phone=" + phone);
		get("parksvr/register.do?phone=" + phone + "&authcode=" + code + "&password=123456&type=0");
		get("scansvr/wxPayInfo.do?typeid=080&phone=" + phone);
		return phone;
	}

	/** Gives the user a pay password on the server. */
	public static void payPassword(String phone, String password) {
		get("parksvr/setPayPwd.do?userid=" + phone + "&pwd=" + MD5Util.md5Hex(password));
	}

	/** A car of the user leaves park 100001 after `minutes` and the user pays the bill (Alipay); answers the bill number. */
	public static String paidStay(String phone, String plate, int minutes) {
		// The plate is URL-encoded because it starts with a Chinese character; the stub answers
		// the new bill number, which the following request then marks as paid.
		String no = get("stub/bill?carno=" + URLEncoder.encode(plate, StandardCharsets.UTF_8) + "&minutes=" + minutes);
		get("stub/paid?order=" + no + "&phone=" + phone);
		return no;
	}

	/** A user with `fen` on the account (the server's user hook). */
	public static String richUser(int fen) {
		String phone = newPhone();
		get("stub/user?phone=" + phone + "&money=" + fen);
		return phone;
	}

	/** The owner publishes a long-term space (10.00 per rental) in community 610004; answers its id (state 0, to audit). */
	public static String publishSpace(String owner, String spaceno) {
		get("parksvr/addParkSpace.do?user=" + owner + "&number=610004&spaceno=" + spaceno
				+ "&lettime=2024-01-01~2099-12-31&mode=0&price=1000&addr=addr&linkphone=" + owner + "&lng=108.9&lat=34.2");
		// The lazy prefix stops at the first {"id":"digits"} object, so an owner who already has
		// spaces gets the first listed id; if nothing matches, replaceAll returns the whole reply
		// unchanged.
		return get("parksvr/getSpaceList.do?user=" + owner).replaceAll(".*?\\{\"id\":\"(\\d+)\".*", "$1");
	}

	/** The renter books the space and pays the order by WeChat, which the payment network confirms. */
	public static void rentAndPay(String renter, String spaceid) {
		// The captured order id is paid with 1000, the same fen price that publishSpace sets, so
		// the payment covers the whole rental.
		String order = get("parksvr/addParkOrder.do?spaceid=" + spaceid + "&userid=" + renter
				+ "&lettime=2024-01-01~2099-12-31&mode=0").replaceAll(".*\"orderid\":\"([^\"]+)\".*", "$1");
		RentSupport.payByWeChat(renter, order, 1000);
	}

	/** A fresh plate, 陕A and five digits. */
	public static String newPlate() {
		// The plate is the tail of a fresh phone number from its seventh character on, so plates
		// stay as distinct as the phones.
		return "陕A" + newPhone().substring(6);
	}

	/** What a log-in leaves behind: the USER preferences and WeiboConstants.usertel. */
	public static void signIn(String phone, String pwdstate, String moneymin) {
		// commit() writes synchronously, so the values are in place before the activity under test
		// reads them; PASSWORD matches the password newUser registers.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putString("PASSWORD", "123456").putBoolean("login_state", true)
				.putString("username", "测试用户").putString("carno", "陕A88888").putInt("money", 500)
				.putString("pwdstate", pwdstate).putString("moneymin", moneymin).commit();
		// The screens also read the phone from this static, so it must agree with the preferences.
		WeiboConstants.usertel = phone;
	}
}
