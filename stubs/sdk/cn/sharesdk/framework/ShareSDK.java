/* Stand-in for ShareSDK (a share service, served by no registry): nothing to set up. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty body; the real initSDK sets the SDK up for the app's share platforms.
	 */
	public static void initSDK(Context context) {
	}
}
