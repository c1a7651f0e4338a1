/*
 * Checks free space in the cache directory before the camera is launched.
 */
package com.norlatra.stopguide.until;

import android.content.Context;

public class CommonUtils {

	/** 拍照至少要留出的存储空间 */
	private static final long MIN_FREE_BYTES = 10 * 1024 * 1024;

	/**
	 * 能否打开相机: 存放照片的目录要有 10MB 以上的可用空间。
	 */
	public static boolean checkIsLanchCamera(Context context) {
		return UIUtils.getCachePath().getUsableSpace() > MIN_FREE_BYTES;
	}
}
