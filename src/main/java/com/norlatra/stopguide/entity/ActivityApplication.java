/*
 * Creates one shared instance on the first getInstance call and lets screens append themselves to
 * its list. Nothing here removes entries, so the list only grows.
 */
package com.norlatra.stopguide.entity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the screens that add themselves here (the account screens) in one list.
 */
public class ActivityApplication {
	private static ActivityApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ActivityApplication getInstance() {
		if (instance == null) {
			instance = new ActivityApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
