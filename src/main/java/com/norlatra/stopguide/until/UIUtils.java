/*
 * Returns one shared subfolder of the temp directory, creating it on first use so callers can
 * write into it directly.
 */
package com.norlatra.stopguide.until;

import java.io.File;

public class UIUtils {

	/**
	 * 压缩图片和拍照用的缓存目录。Android 把 java.io.tmpdir 设为本应用的 cache 目录。
	 */
	public static File getCachePath() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "stopguide");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
