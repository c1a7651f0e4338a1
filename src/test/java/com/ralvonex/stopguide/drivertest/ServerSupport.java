/*
 * Helpers for reaching the server replacement over HTTP and for waiting on the app's asynchronous
 * work. get() is the one request path: any exception, including the one getInputStream throws for
 * an error status, becomes an AssertionError naming the path. waitFor drives Robolectric's main
 * looper while it polls. smsCode combines the two, retrying get until the hook answers.
 */
package com.ralvonex.stopguide.drivertest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Waits for the app's work against the running server replacement, and reads its test hooks. */
public class ServerSupport {
	static final String SERVER = "http://www.service.example:99/";
	private static final Random RANDOM = new Random();

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Idling first lets callbacks posted to the main thread run before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The short sleep gives background threads time to finish their work between
				// checks.
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** A phone number no test has used yet. */
	public static String newPhone() {
		// 139 followed by eight zero-padded random digits; a draw of 7 gives 13900000007.
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** The SMS code the server sent to the phone, once it has sent one. */
	public static String smsCode(String phone) {
		// A one-element array lets the lambda hand the code out.
		String[] code = new String[1];
		waitFor("the SMS code", () -> {
			try {
				code[0] = get("stub/smscode?phone=" + phone);
				return true;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		return code[0];
	}

	/** GET on the server replacement; the body, or fails the test. */
	public static String get(String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + path).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError("server replacement: " + path, e);
		}
	}

	/** The next request to the endpoint (last path part, e.g. queryUserAccount.do) gets this status and body. */
	public static void failNext(String endpoint, int status, String body) {
		try {
			get("stub/fail?name=" + endpoint + "&status=" + status + "&body=" + java.net.URLEncoder.encode(body, "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
