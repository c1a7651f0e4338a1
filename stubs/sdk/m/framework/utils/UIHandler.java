/* Stand-in for ShareSDK's MobTools UIHandler (served by no registry): hands a message to a callback on the main thread. */
package m.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

	public static boolean sendMessage(Message msg, Handler.Callback callback) {
		return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
	}
}
