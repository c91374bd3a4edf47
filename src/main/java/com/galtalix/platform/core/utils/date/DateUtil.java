/*
 * Formats and parses dates in a given time zone and pattern, building a new SimpleDateFormat on
 * every call so no formatter is shared between calls or threads.
 */
package com.galtalix.platform.core.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

	public static String formatDateToString(Date date, TimeZone timeZone, String pattern) {
		return format(timeZone, pattern).format(date);
	}

	/**
	 * Returns null when the text does not match the pattern.
	 */
	public static Date parseStringToDate(String text, TimeZone timeZone, String pattern) {
		try {
			// Parsing starts at the beginning and may stop early, so text with extra trailing
			// characters still yields a date.
			return format(timeZone, pattern).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static SimpleDateFormat format(TimeZone timeZone, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(timeZone);
		return format;
	}
}
