/*
 * Tests strings for null or zero length; a string of only spaces counts as not empty.
 */
package com.torrerex.security.utils;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNotNullAndNotEmpty(String value) {
		return !isNullOrEmpty(value);
	}
}
