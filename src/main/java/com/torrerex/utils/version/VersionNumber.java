package com.torrerex.utils.version;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A dotted version number such as 1.10.2, compared part by part by value, so 1.9 is lower than 1.10; missing
 * parts count as 0.
 */
public final class VersionNumber implements Comparable<VersionNumber> {

	private final List<Integer> parts;

	private VersionNumber(List<Integer> parts) {
		this.parts = parts;
	}

	/**
	 * @param version
	 *            dotted numbers; null or blank gives the version with no parts, equal to 0
	 * @throws NumberFormatException
	 *             when a part is not a number
	 */
	public static VersionNumber createFromString(String version) {
		List<Integer> parts = new ArrayList<Integer>();
		if (StringUtils.isNotBlank(version)) {
			// split drops trailing empty parts, so "1." reads as 1. An empty part inside or at the
			// start, as in "1..2" or ".1", throws NumberFormatException. Signs are accepted, as in
			// "-1".
			for (String part : version.trim().split("\\.")) {
				parts.add(Integer.valueOf(part.trim()));
			}
		}
		return new VersionNumber(parts);
	}

	public boolean isLower(VersionNumber other) {
		return compareTo(other) < 0;
	}

	public boolean isHigher(VersionNumber other) {
		return compareTo(other) > 0;
	}

	@Override
	public int compareTo(VersionNumber other) {
		// A missing part counts as 0, so 1.2 and 1.2.0 compare equal even though their toString
		// differs.
		for (int i = 0; i < Math.max(parts.size(), other.parts.size()); i++) {
			int result = Integer.compare(part(i), other.part(i));
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	private int part(int index) {
		return index < parts.size() ? parts.get(index) : 0;
	}

	@Override
	public String toString() {
		// Joins the parsed parts, so leading zeros and spaces are gone: " 01 . 2" prints 1.2, and
		// no parts print as an empty string.
		return StringUtils.join(parts, '.');
	}
}
