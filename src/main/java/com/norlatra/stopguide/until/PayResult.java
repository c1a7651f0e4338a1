/*
 * Extracts resultStatus from the raw payment result string.
 */
package com.norlatra.stopguide.until;

import android.text.TextUtils;

/**
 * 支付宝支付结果: 解析 PayTask.pay() 返回的 "resultStatus={9000};memo={...};result={...}"
 * 9000 支付成功, 8000 等待确认, 其他为失败或取消
 */
public class PayResult {
	/**
	 * Stays "" on empty input or when no part carries the key, so a status comparison then fails.
	 */
	private String resultStatus = "";

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		// Splits on ';'. If several parts start with resultStatus, the last one wins.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			}
		}
	}

	// 取 key={value} 中的 value
	private String getValue(String content, String key) {
		// For "resultStatus={9000}" the prefix ends at index 14 and end is the last '}', giving
		// "9000". A part such as "resultStatusX=1" returns "".
		String prefix = key + "={";
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
