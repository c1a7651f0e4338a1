/*
 * Holds the app ID, the merchant number and the API key as public string constants.
 */
package com.norlatra.stopguide.until;

public class Constants {
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	// API密钥
	public static final String API_KEY = "YOUR_API_KEY";
}
