/*
 * Wraps HttpBase GET calls and turns its empty-string failure result into null, so callers test
 * one value for both a failed request and an empty body.
 */
package com.norlatra.daohang.until;

import android.text.TextUtils;

import com.norlatra.stopguide.api.HttpBase;

/**
 * Synchronous requests to the park server; call from a worker thread.
 */
public class HttpRequestUtil {

	public static String serverAddPrefix = "http://www.service.example:99/parksvr/";

	/** 返回响应内容, 失败或无内容时返回 null */
	public static String getJsonString(String url) {
		String body = new HttpBase().getURLResponse(url);
		return TextUtils.isEmpty(body) ? null : body;
	}
}
