/*
 * Builds the renting tests' users, spaces and orders on the server replacement through plain GET
 * requests. Users come from the stub/user hook, while spaces and orders go through the app's own
 * parksvr endpoints. A space is added, looked up again to learn its id, and then audited. Payment
 * is confirmed through the stub/paid hook. Any request that fails ends the test through
 * ServerSupport.get. signIn also writes the USER preferences and WeiboConstants.usertel, so it
 * must run before the screen under test is built.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.menu.WeiboConstants;

import org.robolectric.RuntimeEnvironment;

/** Owners, renters, spaces and rental orders for the renting tests, set up through the server replacement. */
public class RentSupport {
	/** Far from the map tests' position, so test spaces do not crowd the map. */
	static final String FAR = "&lng=109.5&lat=34.5";

	/** A new user with this balance (fen), signed in on the phone as LoginActivity leaves it. */
	public static String signIn(int money) {
		String phone = newPhone();
		get("stub/user?phone=" + phone + "&money=" + money + "&car=" + PaySupport.enc("陕A12345"));
		// commit() writes the preferences before returning, so a screen built right after can read
		// the signed-in state.
		RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putString("PASSWORD", "123456").putBoolean("login_state", true)
				.putString("username", "李四").putString("carno", "陕A12345").commit();
		WeiboConstants.usertel = phone;
		return phone;
	}

	/** A user on the server only (not signed in on the phone). */
	public static String otherUser(int money) {
		String phone = newPhone();
		get("stub/user?phone=" + phone + "&money=" + money);
		return phone;
	}

	/** A space published by owner and passed by an admin; its id. */
	public static String newSpace(String owner, String number, String mode, String lettime, int price) {
		// spaceno is "T-" plus the owner's phone from its eighth character on, so owner
		// 13912345678 gives T-5678.
		JsonObject r = json("parksvr/addParkSpace.do?user=" + owner + "&name=x&number=" + number + "&spaceno=T-"
				+ owner.substring(7) + "&lettime=" + PaySupport.enc(lettime) + "&price=" + price + "&addr=" + PaySupport.enc("测试地址")
				+ FAR + "&linkman=" + PaySupport.enc("王五") + "&linkphone=" + owner + "&mode=" + mode);
		// A result of "0" means the space was added; any other answer fails at once and shows the
		// whole reply.
		if (!"0".equals(r.get("result").getAsString())) {
			throw new AssertionError("addParkSpace: " + r);
		}
		// Takes the first space in the owner's list, so the owner must have no other spaces, as a
		// fresh otherUser or signIn phone has.
		String id = json("parksvr/getSpaceList.do?user=" + owner).getAsJsonArray("list").get(0).getAsJsonObject()
				.get("id").getAsString();
		// The audit's answer is not read.
		json("parksvr/spaceAuditing.do?id=" + id + "&userid=13800000001");
		return id;
	}

	/** renter books the space; the order id. */
	public static String book(String renter, String spaceid) {
		return json("parksvr/addParkOrder.do?spaceid=" + spaceid + "&userid=" + renter + "&mode=0&lettime=x")
				.get("orderid").getAsString();
	}

	/** renter pays the order by WeChat and the payment network confirms it (the server's hook). */
	public static void payByWeChat(String renter, String orderid, int fee) {
		// Cuts the prepay id out of the XML reply; (?s) lets the dots cross line breaks. That id
		// is what stub/paid confirms.
		String prepay = get("parksvr/zuwxpayReq.do?orderid=" + orderid + "&fee=" + fee + "&userid=" + renter)
				.replaceAll("(?s).*<prepayid>(.*)</prepayid>.*", "$1");
		get("stub/paid?order=" + prepay);
	}

	/** "status inside comment" of an order. */
	public static String rental(String orderid) {
		return get("stub/rental?id=" + orderid);
	}

	static JsonObject json(String path) {
		return new Gson().fromJson(get(path), JsonObject.class);
	}
}
