/*
 * Static readers of the Build constants. They return either the bare model or one display line
 * made of manufacturer, model and Android release.
 */
package com.norlatra.stopguide.until;

import android.os.Build;

public class SystemUtils {

	/** 手机型号 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** 厂商、型号和系统版本 */
	public static String getDivceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}
}
