package com.torrerex.utils.comparator;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders strings so that runs of digits compare by their value and the rest as text, e.g.
 * "RP-license-9.properties" before "RP-license-10.properties".
 */
public class AlphanumComparator implements Comparator<String> {

	@Override
	public int compare(String s1, String s2) {
		int i1 = 0;
		int i2 = 0;
		while (i1 < s1.length() && i2 < s2.length()) {
			String chunk1 = chunk(s1, i1);
			String chunk2 = chunk(s2, i2);
			i1 += chunk1.length();
			i2 += chunk2.length();
			int result;
			if (Character.isDigit(chunk1.charAt(0)) && Character.isDigit(chunk2.charAt(0))) {
				// BigInteger lets digit runs longer than a long still compare by value. "007" and
				// "7" compare equal here, and the comparison moves on to the next chunks.
				result = new BigInteger(chunk1).compareTo(new BigInteger(chunk2));
			} else {
				// When either chunk is not digits, the chunks compare as plain, case-sensitive
				// text.
				result = chunk1.compareTo(chunk2);
			}
			if (result != 0) {
				return result;
			}
		}
		// All chunks so far are equal, so the string with more left over is greater; for example,
		// "a1" comes before "a1b", and "007" against "7" gives 0.
		return (s1.length() - i1) - (s2.length() - i2);
	}

	/**
	 * The run of digits or of other characters that starts at the given index.
	 */
	private static String chunk(String s, int start) {
		// start must be inside s, which the caller's loop condition ensures.
		boolean digits = Character.isDigit(s.charAt(start));
		int end = start + 1;
		while (end < s.length() && Character.isDigit(s.charAt(end)) == digits) {
			end++;
		}
		return s.substring(start, end);
	}
}
