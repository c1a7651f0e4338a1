/* Stand-in for the Baidu navigation SDK internals (served by no registry): logging. */
package com.baidu.navisdk.util.common;

import android.util.Log;

public class LogUtil {
	private LogUtil() {
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
