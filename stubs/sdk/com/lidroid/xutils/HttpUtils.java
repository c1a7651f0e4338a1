/* Replacement for xUtils' HttpUtils (not served by any registry): real HTTP over HttpURLConnection on a
 * worker thread, callbacks on the main thread; 2xx -> onSuccess with the body decoded as UTF-8, any other
 * status or an I/O error -> onFailure. GET bodies are kept in memory for the configured expiry
 * (default 60 s), as xUtils did. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});
	/** GET url -> {body, expiry time}, shared by all instances. */
	private static final Map<String, Object[]> GET_CACHE = new ConcurrentHashMap<>();

	private long cacheExpiry = 60 * 1000;

	public HttpUtils configCurrentHttpCacheExpiry(long ms) {
		cacheExpiry = ms;
		return this;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * Returns nothing, so a request cannot be cancelled; xUtils' send returns an HttpHandler for
	 * cancelling.
	 */
	@SuppressWarnings("unchecked")
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		final long expiry = cacheExpiry;
		POOL.execute(() -> {
			Runnable answer;
			try {
				String body = request(method, url, params, expiry);
				answer = () -> callBack.onSuccess(new ResponseInfo<T>((T) body));
			} catch (Exception e) {
				HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				answer = () -> callBack.onFailure(error, error.getMessage());
			}
			new Handler(Looper.getMainLooper()).post(answer);
		});
	}

	private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, long expiry)
			throws Exception {
		boolean get = method == HttpRequest.HttpMethod.GET;
		String form = params == null ? "" : params.toFormBody();
		if (get && form.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + form;
		}
		Object[] hit = get ? GET_CACHE.get(url) : null;
		if (hit != null && (Long) hit[1] > System.currentTimeMillis()) {
			return (String) hit[0];
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (!get) {
				byte[] out = form.getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(out.length);
				try (OutputStream os = conn.getOutputStream()) {
					os.write(out);
				}
			}
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
			}
			String body;
			try (InputStream in = conn.getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			if (get && expiry > 0) {
				GET_CACHE.put(url, new Object[] { body, System.currentTimeMillis() + expiry });
			}
			return body;
		} finally {
			conn.disconnect();
		}
	}
}
