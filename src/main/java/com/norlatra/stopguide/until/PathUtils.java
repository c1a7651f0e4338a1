/*
 * Resolves a picked Uri to a readable file path, falling back to a copy in the cache directory.
 */
package com.norlatra.stopguide.until;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PathUtils {

	/**
	 * Uri 转文件路径: file 直接取路径; content 先查媒体库的 _data 列,
	 * 查不到时把内容复制到缓存目录。读不到内容时抛出异常。
	 */
	public static String getPath(Context context, Uri uri) throws IOException {
		// file Uris need no lookup.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			// An empty cursor makes moveToFirst false and leaves path null.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// A provider that rejects the _data projection throws here. That counts as no path and
			// leads to copying.
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A path that points to a deleted file also falls through to copying.
		if (path != null && new File(path).exists()) {
			return path;
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot read " + uri);
		}
		// The copy always gets a .jpg name whatever the content, and nothing here deletes it. The
		// timestamp separates copies made in different milliseconds.
		File copy = new File(UIUtils.getCachePath(), "pick" + System.currentTimeMillis() + ".jpg");
		OutputStream out = new FileOutputStream(copy);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
		return copy.getPath();
	}
}
