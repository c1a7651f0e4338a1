package com.norlatra.stopguide.entity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the open account screens so that they can all be closed at once.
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

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
