/* Stand-in for the Baidu navigation SDK internals (served by no registry): the route-guide state
 * machine; it logs each event and keeps the last one. */
package com.baidu.navisdk.ui.routeguide.fsm;

import android.util.Log;

public class RouteGuideFSM {
	private static final RouteGuideFSM sInstance = new RouteGuideFSM();

	private String mLastEvent;

	private RouteGuideFSM() {
	}

	public static RouteGuideFSM getInstance() {
		return sInstance;
	}

	public void run(String event) {
		mLastEvent = event;
		Log.d("RouteGuideFSM", "event: " + event);
	}

	public String getLastEvent() {
		return mLastEvent;
	}
}
