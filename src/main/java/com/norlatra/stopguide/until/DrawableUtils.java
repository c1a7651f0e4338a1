/*
 * Builds and measures drawables and bitmaps: rounded bordered rectangles, pressed/normal
 * selectors, byte sizes and a photo pipeline. getCompressedPicUrl reads the file's EXIF rotation
 * and decodes the file at half resolution with a shared Options object. It then turns the bitmap
 * upright and writes a JPEG into the cache directory through NativeUtil, at a quality chosen from
 * the bitmap's byte size. getBitmapFromNET downloads an image over HTTP and decodes it.
 */
package com.norlatra.stopguide.until;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.bither.util.NativeUtil;

public class DrawableUtils {

	public static String SUFFIX = ".jpg";
	/**
	 * Formatted once when the class loads, so every temp file made in the process shares this
	 * prefix. createTempFile still adds unique characters to keep the names distinct.
	 */
	public static String TIMESTAMP = new SimpleDateFormat("yyyyMMdd_HHmmss")
			.format(new Date());
	/**
	 * Shared across calls and set up again on each call to getCompressedPicUrl, so concurrent
	 * calls use the same Options object.
	 */
	static BitmapFactory.Options options;

	public static File CreateNewImageFile() throws IOException {

		File imageFile = File.createTempFile(TIMESTAMP, // 前缀
				SUFFIX, // 后缀
				UIUtils.getCachePath() // 缓存目录
				);
		return imageFile;
	}

	/**
	 * 创建一个支持四角带弧线的带有边框的长方形Drawable
	 */
	public static GradientDrawable createDrawable(int contentColor,
			int strokeColor, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setGradientType(GradientDrawable.RECTANGLE);
		// 填充颜色
		drawable.setColor(contentColor);
		// 边框宽1像素，颜色是strokeColor
		drawable.setStroke(1, strokeColor);
		// 四角圆角半径
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/**
	 * 创建一个Drawable选择器，目前仅支持按下和普通两种状态。
	 */
	public static StateListDrawable createSelector(Drawable normalState,
			Drawable pressedState) {
		StateListDrawable bg = new StateListDrawable();
		// States match in insertion order, so the pressed entry must come before the plain enabled
		// one or it would never be chosen.
		bg.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressedState);
		bg.addState(new int[] { android.R.attr.state_enabled }, normalState);
		// View enabled = false
		bg.addState(new int[] {}, normalState);
		return bg;
	}

	/**
	 * 获取 Drawable 的大小, 单位是 byte。
	 */
	@SuppressLint("NewApi")
	public static int getDrawableSize(Drawable drawable) {
		if (drawable == null)
			return 0;

		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		} else {
			return bitmap.getRowBytes() * bitmap.getHeight();
		}

	}
	
	
	
	

	public static File getCompressedPicUrl(File files) {

		if (options == null) {
			options = new BitmapFactory.Options();
		}
		options.inInputShareable = true;
		options.inPurgeable = true;
		options.inTempStorage = new byte[12 * 1024];
		// Decodes every second pixel in each direction. A 4000x3000 photo comes out as 2000x1500,
		// a quarter of the pixels.
		options.inSampleSize = 2;
		FileInputStream fs = null;

		File jpegTrueFile = null;

		try {
			// Rotation is read from the file's EXIF data first, because the decoded bitmap carries
			// none.
			int degree = readPictureDegree(files.getAbsolutePath());
			fs = new FileInputStream(files);
			FileDescriptor fd = fs.getFD();
			Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd, null, options);

			bmp = rotaingImageView(degree, bmp);

			/**
			 * 
			 * 获取存储文件的地址
			 */
			jpegTrueFile = new File(UIUtils.getCachePath().getAbsolutePath(), "jpegtrue"
					+ SystemClock.currentThreadTimeMillis() + ".jpg");

			SystemUtils.getDeviceModel();
			SystemUtils.getDivceInfo();

				// Quality drops as the in-memory size grows: up to 1 MiB uses 80, up to 2 MiB uses
				// 75, up to 3 MiB uses 70, and anything larger uses 60. Example: 2000x1500 at four
				// bytes per pixel is 12,000,000 bytes, above 5 MiB, so the quality is 60.
				if (getBitmapSize(bmp) <= 1024 * 1024) {
					NativeUtil.compressBitmap(bmp, 80,
							jpegTrueFile.getAbsolutePath(), true);
				} else if (getBitmapSize(bmp) <= 1024 * 1024 * 2) {
					NativeUtil.compressBitmap(bmp, 75,
							jpegTrueFile.getAbsolutePath(), true);
				} else if (getBitmapSize(bmp) <= 1024 * 1024 * 3) {
					NativeUtil.compressBitmap(bmp, 70,
							jpegTrueFile.getAbsolutePath(), true);
				} else if (getBitmapSize(bmp) <= 1024 * 1024 * 4) {
					NativeUtil.compressBitmap(bmp, 60,
							jpegTrueFile.getAbsolutePath(), true);
				}else if (getBitmapSize(bmp) <= 1024 * 1024 * 5) {
					NativeUtil.compressBitmap(bmp, 60,
							jpegTrueFile.getAbsolutePath(), true);
				}
				else if (getBitmapSize(bmp) > 1024 * 1024 * 5) {
					NativeUtil.compressBitmap(bmp, 60,
							jpegTrueFile.getAbsolutePath(), true);
				}
			

			// Frees the pixel memory of the bitmap that was written, since only the file is
			// returned.
			if (!bmp.isRecycled()) {
				bmp.recycle();
				System.gc();
			}
		} catch (OutOfMemoryError e) {
			Log.e("TAG", e.toString());
			System.gc();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (fs != null) {
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jpegTrueFile;

	}

	/**
	 * Picks the most precise size the platform offers: the allocation size on KitKat and later,
	 * the byte count from Honeycomb MR1, and otherwise row bytes times height.
	 */
	@SuppressLint("NewApi")
	public static int getBitmapSize(Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = null;

			exifInterface = new ExifInterface(path);

			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotation values map to angles. Normal, flipped or missing
			// orientation, and a read error, all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 讲角度传递进来使图片旋转
	 * 
	 * @param angle
	 *            : 旋转的角度
	 * @param bitmap
	 *            ：要进行旋转的图片
	 * @return ：旋转之后的图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();

		// Rotates about the origin, and createBitmap fits the result to its new bounds. A 90
		// degree turn of 2000x1500 therefore yields 1500x2000.
		matrix.postRotate(angle);

		System.out.println("angle2=" + angle);

		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		return resizedBitmap;
	}

	// 网络图片
	public static Bitmap getBitmapFromNET(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) fileUrl
					.openConnection();
			conn.setRequestMethod("GET");
			conn.connect();
			// Only an HTTP 200 response is decoded. Other codes and I/O errors leave the result
			// null.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
