/* Replacement for xUtils' RequestParams (not served by any registry): body parameters sent as a
 * form-urlencoded UTF-8 body (a null value goes out empty). */
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {

	private final StringBuilder form = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		if (form.length() > 0) {
			form.append('&');
		}
		form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}

	/** The encoded body, for HttpUtils. */
	public String toFormBody() {
		return form.toString();
	}
}
