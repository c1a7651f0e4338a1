/*
 * Validates a phone number string with one anchored regex. Null returns false instead of throwing.
 */
package com.norlatra.stopguide.until;

import java.util.regex.Pattern;

public class ValidCheckUtil {

	/** 11 位手机号, 1 开头, 第二位 3-9 */
	public static boolean isMobileNO(String mobiles) {
		// A number whose second digit is 2 fails, and so does any 10- or 12-digit string.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}
}
