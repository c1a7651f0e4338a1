/*
 * Test helpers that make a user through Accounts, bind plates to it with GET calls on the server,
 * and read the user's plate list back for assertions.
 */
package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;

import com.cytalia.Accounts;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Fresh users and their plates on the server replacement. */
public class CarUsers {

	/** Registers a fresh user (Accounts.newUser) and binds the plates; the first is the default. */
	public static String newUser(String... plates) {
		String phone = Accounts.newUser();
		// Each plate is URL-encoded in UTF-8 because plates such as 陕A11111 carry Chinese
		// characters; the phone goes into the query as it is.
		for (String plate : plates) {
			get("parksvr/addCarNo.do?phone=" + phone + "&carnum=" + URLEncoder.encode(plate, StandardCharsets.UTF_8));
		}
		return phone;
	}

	/** The user's plates as getCarNoList.do answers them. */
	public static String plates(String phone) {
		return get("parksvr/getCarNoList.do?phone=" + phone);
	}
}
