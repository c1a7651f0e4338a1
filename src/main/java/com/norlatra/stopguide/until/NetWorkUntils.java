/*
 * Reports connectivity by asking a fresh ConnectionDetector, built from the given context, on each
 * call.
 */
package com.norlatra.stopguide.until;

import android.content.Context;

import com.norlatra.daohang.until.ConnectionDetector;

public class NetWorkUntils {

	public static boolean isNetworkConnected(Context context) {
		return new ConnectionDetector(context).isConnectingToInternet();
	}
}
