/*
 * Holds process-wide mutable statics: the server base addresses and the current user's session
 * values. Any screen may read or overwrite them. Nothing here is persisted, so after a process
 * restart every field starts again from these initial values.
 */
package com.menu;

/**
 * Server addresses and the signed-in user's values, shared by all screens.
 */
public class WeiboConstants {
	public static boolean DEBUG = false;

	public static String urladdr = "http://www.service.example:99/parksvr/";
	public static String ZFurl = "http://www.parkpay.example/ZhengfuSvr/";
	public static String urlpark = "http://www.service.example:99/parksvr/";

	public static String usertel = "";
	public static String Imei = "";
	public static String bail = "";
	public static String regcarno = "";
	public static int user_money = 0;
	/** "0" top-up, "1" PayInfoActivity, "2" PaymentAutoActivity, "3" PaymentActivity */
	public static String paytag = "";
	public static String prepayid = "";
}
