package com.norlatra.daohang;

import static com.ralvonex.stopguide.drivertest.ServerSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** Waits for an activity to start another one. */
class RentSupportMap {
	static Intent waitForStart(Activity from, Class<?> cls) {
		Intent[] found = new Intent[1];
		waitFor(cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(from).getNextStartedActivity()) != null) {
				if (cls.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}
}
