package com.norlatra.stopguide.view;

import static com.ralvonex.stopguide.drivertest.ServerSupport.get;
import static com.ralvonex.stopguide.drivertest.ServerSupport.newPhone;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Fresh users and their plates on the server replacement. */
public class CarUsers {

	/** Registers a fresh user (SMS code from the server's hook) and binds the plates; the first is the default. */
	public static String newUser(String... plates) {
		String phone = newPhone();
		get("parksvr/getIdcode.do?phone=" + phone);
		String code = get("stub/smscode?phone=" + phone);
		get("parksvr/register.do?phone=" + phone + "&authcode=" + code + "&password=123456");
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
