/*
 * Performs one blocking HTTP request per call and returns the whole body decoded as UTF-8. A GET
 * goes through the POST method with null params.
 */
package com.norlatra.stopguide.api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpBase {

	/** GET 请求, 返回响应内容; 失败时返回空串 */
	public String getURLResponse(String url) {
		return postURLResponse(url, null);
	}

	/** POST 请求, params 为已编码的表单内容 (null 时发 GET); 返回响应内容; 失败时返回空串 */
	public String postURLResponse(String url, String params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 15 seconds, so a stalled connect or read gives up after that long
			// and the call returns an empty string.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (params != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(params.getBytes("UTF-8"));
				os.close();
			}
			// An error status such as 404 makes this throw, so control lands in the catch and the
			// caller sees an empty string, the same as after a network failure.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
