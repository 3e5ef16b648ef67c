package com.galvovex.petroleummews.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the server ("yyyy-MM-dd HH:mm:ss") and the relative times shown in lists.
 */
public class DateUtils {

	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String transLongToString(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}

	/** A server time as "刚刚", "5分钟前", "3小时前" or "2天前"; text that does not parse is returned as it is. */
	public static String transRelativeTime(String time) {
		try {
			return compressData(System.currentTimeMillis(), new SimpleDateFormat(SERVER_FORMAT).parse(time).getTime());
		} catch (Exception e) {
			return time == null ? "" : time;
		}
	}

	/** The age of then at now: under a minute "刚刚", then whole minutes, hours or days, e.g. "12天前". */
	public static String compressData(long now, long then) {
		long minutes = (now - then) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		return minutes / (24 * 60) + "天前";
	}

	/** A server time in another format, e.g. "yyyy-MM-dd-HH-mm-ss"; text that does not parse is returned as it is. */
	public static String getFormatTime(String time, String format) {
		try {
			return new SimpleDateFormat(format).format(new SimpleDateFormat(SERVER_FORMAT).parse(time));
		} catch (Exception e) {
			return time;
		}
	}

	/** A comment's server time as "MM-dd HH:mm". */
	public static String getFormatTime2(String time) {
		return getFormatTime(time, "MM-dd HH:mm");
	}

	/** Null when the text does not match the format. */
	public static Timestamp str2Timestamp(String time, String format) {
		try {
			return new Timestamp(new SimpleDateFormat(format).parse(time).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/** Adds amount of a Calendar field, e.g. ("240101", "yyMMdd", 12, Calendar.MONTH) gives "250101". */
	public static String dateArithmetic(String date, String format, int amount, int field) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf.parse(date));
			calendar.add(field, amount);
			return sdf.format(calendar.getTime());
		} catch (ParseException e) {
			return null;
		}
	}
}
