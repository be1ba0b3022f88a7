/*
 * Holds the text of a regular expression together with java.util.regex.Pattern flag bits, set
 * through static factories. The object only stores these two values and compiles nothing. Equality
 * and hashing use both fields.
 */
package com.torrerex.ocelot.core.util.system;

import java.util.regex.Pattern;

import com.google.common.base.Objects;

public class RegEx {

	/**
	 * Make a case insensitive regex.
	 *
	 * @param regex
	 *            regex
	 * @return a case insensitive regex
	 */
	public static RegEx caseInsensitive(final String regex) {
		RegEx pm = new RegEx();
		pm.setRegex(regex);
		pm.setOptions(Pattern.CASE_INSENSITIVE);

		return pm;
	}

	/**
	 * Make a case insensitive and Multiline regex.
	 *
	 * @param regex
	 *            regex
	 * @return a case insensitive and multiline regex
	 */
	public static RegEx caseInsensitiveAndMultiline(final String regex) {
		RegEx pm = new RegEx();
		pm.setRegex(regex);
		// The flags are combined by bitwise OR, so getOptions returns both bits together.
		pm.setOptions(Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

		return pm;
	}

	/**
	 * Options keeps its default of -1, so of(r) is not equal to of(r, 0).
	 */
	public static RegEx of(final String regex) {
		RegEx pm = new RegEx();
		pm.setRegex(regex);
		return pm;
	}

	public static RegEx of(final String regex, final int options) {
		RegEx pm = new RegEx();
		pm.setRegex(regex);
		pm.setOptions(options);

		return pm;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof RegEx)) {
			return false;
		}
		final RegEx regEx = (RegEx) o;
		// A null regex equals only another null regex.
		return Objects.equal(options, regEx.options) && Objects.equal(regex, regEx.regex);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(regex, options);
	}

	private String regex;
	/**
	 * Stays -1 until a factory or setOptions assigns flags.
	 */
	private int options = -1;

	public String getRegex() {
		return regex;
	}

	public int getOptions() {
		return options;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public void setOptions(int options) {
		this.options = options;
	}
}
