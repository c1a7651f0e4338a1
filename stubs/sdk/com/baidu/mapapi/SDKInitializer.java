/* Stand-in for the Baidu map SDK (a renderer, served by no registry): the start-up call. It keeps
 * the application context so that BitmapDescriptorFactory can decode resources. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	static Context sContext;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		// Only keeps the context; the real SDK also checks the app key here.
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize(), or null before it ran. */
	public static Context getContext() {
		return sContext;
	}
}
