/*
 * Sends one file to a URL as a single-part multipart POST and reads the whole reply as UTF-8 text.
 * The request body is written by hand in a fixed order: opening boundary, part headers, file
 * bytes, closing boundary. Only after that is the status code read. Every path, whether success,
 * non-200 or exception, ends by disconnecting.
 */
package com.norlatra.stopguide.until;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class UploadUtil {
	private static final int TIME_OUT = 10 * 1000; // 超时 10 秒

	/**
	 * 以 multipart/form-data 上传一个文件 (字段名 file), 返回服务器的应答文本;
	 * 失败或非 200 时返回 null。要在子线程调用。
	 */
	public static String uploadFile(File file, String url) {
		// A fresh random UUID serves as the boundary, so it is very unlikely to appear inside the
		// file bytes.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "utf-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(("--" + boundary + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream is = new FileInputStream(file);
			// The same 8 KB buffer is reused for copying the file out and for reading the response
			// back in.
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			// The leading CRLF ends the file data. The trailing "--" after the boundary marks the
			// last part; without it the body is not a complete multipart message.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// Reading the response code blocks until the server answers. Every status other than
			// 200, including other 2xx codes, yields null.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			while ((n = in.read(buf)) != -1) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return and exceptions.
				conn.disconnect();
			}
		}
	}
}
