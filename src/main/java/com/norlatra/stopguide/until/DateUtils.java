/*
 * Converts date strings to Date objects or epoch milliseconds, using one fixed SimpleDateFormat
 * pattern per method, and renders a minute count as hours and minutes. Each getDate variant builds
 * a new formatter per call and parses in the default time zone. Each returns 0 when parsing fails.
 */
package com.norlatra.stopguide.until;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	// 字符串转化成时间
	public static Date stringToDate(String dateString) {
		ParsePosition position = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// With a ParsePosition, parse returns null on failure instead of throwing. Text after a
		// matching date prefix is ignored.
		return simpleDateFormat.parse(dateString, position);
	}

	// 字符串转时间函数
	public static long getDate(String datetime) {
		long datetime2 = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date = sdf.parse(datetime);
			datetime2 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetime2;
	}

	// 字符串转时间函数
	public static long getDate2(String datetime) {
		long datetime2 = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date = sdf.parse(datetime);
			datetime2 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetime2;
	}

	// 字符串转时间函数
	public static long getDate3(String datetime) {
		long datetime2 = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(datetime);
			datetime2 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetime2;
	}

	public static long getDate4(String datetime) {
		long datetime2 = 0;
		try {
			// With no date fields, the parse falls on the epoch day. The result is the time of day
			// in milliseconds, shifted by the default time zone's offset.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Date date = sdf.parse(datetime);
			datetime2 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetime2;
	}

	// 字符串转时间函数2
	public static long getDate5(String datetime) {
		long datetime2 = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			Date date = sdf.parse(datetime);
			datetime2 = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datetime2;
	}

	// 转时间函数
	public static String DateTime(String time) {
		// Expects at least twelve characters in year, month, day, hour, minute order; shorter
		// input throws.
		return time.substring(0, 4) + "-" + time.substring(4, 6)
				+ "-" + time.substring(6, 8) + " " + time.substring(8, 10)
				+ ":" + time.substring(10, 12);
	}

	// 转时间函数计算小时函数
	public static String getTime(String mm) {
		String s = "";
		String a = "";
		String b = "";
		String d = "";
		String e = "";
		// Example: "135" becomes 2小时15分钟. Exactly "60" is not greater than 60, so it stays 60分钟.
		if (Integer.parseInt(mm) > 60) {
			a = String.valueOf(Integer.parseInt(mm) / 60);
			b = "小时";
			d = String.valueOf(Integer.parseInt(mm) % 60);
			e = "分钟";
			s = a + b + d + e;
		} else {
			b = "分钟";
			a = mm;
			s = a + b;
		}
		return s;
	}
}
