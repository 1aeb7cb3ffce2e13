package com.norbevio.yybb.toc.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相对时间：把接口返回的时间显示为“刚刚”、“N分钟前”、“N小时前”或“N天前”。
 */
public class DateUtil {

	private static final long MINUTE = 60;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * Patterns tried in order on text that is not a plain number; a pattern must read the whole
	 * text.
	 */
	private static final String[] PATTERNS = {
			"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"
	};

	/**
	 * @param time epoch seconds ("1325302070") or a date such as "2015-04-01", "2015/10/24" or
	 *             "2015-04-01 08:30:00", read in the device's time zone
	 * @return "刚刚" under a minute (and for a time still to come), "N分钟前" under an hour,
	 *         "N小时前" under a day, "N天前" from one day on; text that can't be read comes back as
	 *         given, and null as ""
	 */
	public static String getBefore(String time) {
		if (time == null) {
			return "";
		}
		Long seconds = parseSeconds(time.trim());
		if (seconds == null) {
			return time;
		}
		// A time in the future gives a negative difference. That is below MINUTE and reads as
		// "刚刚".
		return describe(System.currentTimeMillis() / 1000 - seconds);
	}

	/**
	 * The relative text for a time that lies that many seconds in the past.
	 */
	static String describe(long secondsAgo) {
		if (secondsAgo < MINUTE) {
			return "刚刚";
		} else if (secondsAgo < HOUR) {
			// Integer division rounds down: 125 s gives "2分钟前", and 7199 s gives "1小时前" below.
			return secondsAgo / MINUTE + "分钟前";
		} else if (secondsAgo < DAY) {
			return secondsAgo / HOUR + "小时前";
		}
		return secondsAgo / DAY + "天前";
	}

	private static Long parseSeconds(String text) {
		// Empty text after trimming is unreadable, so getBefore returns the original string.
		if (text.length() == 0) {
			return null;
		}
		// Digits-only text is always taken as epoch seconds, so "20150401" never reaches the date
		// patterns.
		if (isDigits(text)) {
			try {
				return Long.parseLong(text);
			} catch (NumberFormatException e) {
				return null; // too long for a long
			}
		}
		for (String pattern : PATTERNS) {
			// a new format each time: SimpleDateFormat is not thread-safe
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			// Parsing is strict, so "2015-13-01" fails instead of rolling over into the next year.
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(text, pos);
			// Longer patterns come first, and the whole text must be consumed, so trailing
			// characters reject a pattern.
			if (date != null && pos.getIndex() == text.length()) {
				return date.getTime() / 1000;
			}
		}
		return null;
	}

	private static boolean isDigits(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}
}
