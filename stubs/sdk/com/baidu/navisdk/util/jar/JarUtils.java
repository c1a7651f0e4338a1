/* Stand-in for the Baidu navigation SDK internals (served by no registry): access to the SDK's
 * own resources, which here are those of the last activity that inflated through it. */
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class JarUtils {
	private static Resources sResources;

	private JarUtils() {
	}

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		sResources = activity.getResources();
		return LayoutInflater.from(activity).inflate(layoutId, root);
	}

	public static Resources getResources() {
		return sResources != null ? sResources : Resources.getSystem();
	}
}
