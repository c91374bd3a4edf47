/*
 * Two null-tolerant emptiness tests; isBlank's trim drops every character up to the space, so tabs
 * and newlines count as blank.
 */
package com.galtalix.platform.core.utils;

public class StringUtils {

	/**
	 * True for null and for "".
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	/**
	 * True for null, "" and text of white space only.
	 */
	public static boolean isBlank(String value) {
		return value == null || value.trim().length() == 0;
	}
}
