package com.torrerex.ocelot.core.util.system;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers over whole strings and match groups.
 */
public final class RegExUtils {

	private static final String[] NO_GROUPS = new String[0];

	private RegExUtils() {
	}

	/**
	 * @return true when the whole input matches the regex
	 */
	public static boolean matches(String regex, String input) {
		// Compiles the pattern on every call; matches() needs the whole input to match, unlike
		// find().
		return Pattern.compile(regex).matcher(input).matches();
	}

	/**
	 * @return true when the whole input matches the regex, ignoring case
	 */
	public static boolean matchesCaseInsensitive(String regex, String input) {
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(input).matches();
	}

	/**
	 * @return the groups of the first match, an element a group (null for a group that took no part), or an
	 *         empty array when nothing matches
	 */
	public static String[] findMatchedGroup(String regex, String input) {
		return findMatchedGroup(regex, input, false);
	}

	/**
	 * As {@link #findMatchedGroup(String, String)}, ignoring case when caseInsensitive is true.
	 */
	public static String[] findMatchedGroup(String regex, String input, boolean caseInsensitive) {
		// find() takes the first match anywhere in the input, not the whole input.
		Matcher matcher = Pattern.compile(regex, caseInsensitive ? Pattern.CASE_INSENSITIVE : 0).matcher(input);
		if (!matcher.find()) {
			return NO_GROUPS;
		}
		// Group 0, the whole match, is left out, so element i holds group i+1; a pattern without
		// groups gives an empty array even when it matches.
		String[] groups = new String[matcher.groupCount()];
		for (int i = 0; i < groups.length; i++) {
			groups[i] = matcher.group(i + 1);
		}
		return groups;
	}
}
