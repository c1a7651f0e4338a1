/* Stand-in for Umeng analytics (a reporting service, served by no registry): nothing is sent; the calls are logged. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onResume(Context context) {
		Log.d("MobclickAgent", "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d("MobclickAgent", "onPause " + context.getClass().getSimpleName());
	}
}
