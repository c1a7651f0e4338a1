/* Stand-in for the JPush SDK (a push service, served by no registry): no push ever arrives. init() gives the
 * device a stable registration id, kept in the app's SharedPreferences "jpush_standin" (key "rid"); before
 * the first init() getRegistrationID() answers "". setAlias() stores the alias and answers 0 on the main
 * thread; stopPush()/resumePush() record key "stopped"; onResume/onPause only log. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		if (sp.getString("rid", "").length() == 0) {
			String rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString("rid", rid).commit();
		}
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString("rid", "");
	}

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		// The alias is only stored on the phone; the real SDK sends it to the push server.
		prefs(context).edit().putString("alias", alias).commit();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (callback != null) {
				// Always answers 0 (success); the real SDK can answer with an error code.
				callback.gotResult(0, alias, null);
			}
		});
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
