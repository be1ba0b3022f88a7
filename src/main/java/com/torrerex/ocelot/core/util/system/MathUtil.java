package com.torrerex.ocelot.core.util.system;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Math util class.
 *
 */
public class MathUtil {

	/**
	 * Accepts plain decimals like "-12.50" or ".5" but rejects leading zeros such as "007",
	 * exponents and a leading "+".
	 */
	private static Pattern ISNUMBER_PATTERN = Pattern.compile("^(?:-?(?:[1-9]\\d*|0)(?:\\.\\d+)?|\\.\\d+)$");
	/**
	 * Matches only all-zero fractions like "0.00" or ".0"; plain "0" does not match and passes
	 * through unchanged.
	 */
	private static Pattern ZERO_PATTERN = Pattern.compile("0?\\.0++");
	/**
	 * Trailing zeros after the point are dropped, and a dot left alone is dropped too: "12.500"
	 * gives "12.5", "40.00" gives "40".
	 */
	private static Pattern FLOATING_PATTERN = Pattern.compile("^(?:(-?[1-9]\\d*)\\.|(-?\\d*+\\.\\d+?))0++$");

	/**
	 * Test if the value is equal zero.
	 *
	 * @param value
	 *            Specify the input value
	 * @return Return the test result.
	 */
	public static boolean equalsToZero(Double value) {
		// Anything within 1e-8 of zero counts as zero; a null value throws on unboxing.
		return Math.abs(value) < 1.0E-8;
	}

	/**
	 * Remove the redundant zero.
	 *
	 * @param value
	 *            Specify the input value
	 * @return Return the value after removing the redundant zero
	 */
	public static String removeRedundantZero(final String value) {
		if (value == null) {
			return null;
		}

		if (StringUtils.isBlank(value)) {
			return "";
		}

		if (!isNumber(value)) {
			return value;
		}

		if (ZERO_PATTERN.matcher(value).matches()) {
			return "0";
		}

		return FLOATING_PATTERN.matcher(value).replaceAll("$1$2");
	}

	/**
	 * Check if the value is a number.
	 *
	 * @param value
	 *            Specify the input value
	 * @return Return a boolean value to indicate if the value is a number
	 */
	public static boolean isNumber(Object value) {

		if (value == null) {
			return false;
		}

		String valStr = value.toString();
		if (StringUtils.isBlank(valStr)) {
			return false;
		}

		return ISNUMBER_PATTERN.matcher(valStr).matches();
	}

	public static String formatNumber(final Object value, final String pattern) {
		if (value == null) {
			return "";
		}

		// Validation uses a looser rule than isNumber, so hex strings or ones with a type suffix
		// ("5L") pass here yet fail in format.
		if (!NumberUtils.isNumber(value.toString())) {
			throw new IllegalArgumentException("FormatNumber function cannot format a no number value.");
		}

		DecimalFormat decimalFormat;
		try {
			decimalFormat = new DecimalFormat(pattern);
		} catch (Exception e) {
			// An invalid pattern falls back to grouped integers, e.g. 1234.6 becomes "1,235".
			decimalFormat = new DecimalFormat("#,##0");
		}
		// Negatives are shown in parentheses without a minus sign: -5 becomes "(5)".
		decimalFormat.setNegativePrefix("(");
		decimalFormat.setNegativeSuffix(")");
		return decimalFormat.format(value instanceof String ? new BigDecimal((String) value) : value);
	}

	public static BigDecimal convertNumericValueToBigDecimal(final Object value) {
		if (value == null) {
			return null;
		}
		if (value.getClass() == String.class) {
			String valueStr = value.toString();
			if (NumberUtils.isNumber(valueStr)) {
				return new BigDecimal(valueStr);
			}
		} else if (value.getClass() == BigDecimal.class) {
			return (BigDecimal) value;
		} else if (Number.class.isAssignableFrom(value.getClass())) {
			// Going through toString keeps a Double's decimal text, so 0.1 becomes 0.1 rather than
			// its binary expansion.
			return new BigDecimal(value.toString());
		}
		// Non-numeric strings and non-Number objects both end here.
		throw new IllegalArgumentException(String.format("Unable convert value [%s] to number.", value));
	}

	private static class NonNegativeRandom extends Random {

		private NonNegativeRandom() {
			super();
		}

		private NonNegativeRandom(long seed) {
			super(seed);
		}

		public int nextNonNegative() {
			// The protected next(31) yields 31 random bits, always 0 to Integer.MAX_VALUE.
			return next(31);
		}
	}

    public static int getNonNegativeInteger() {
        // A new unseeded Random is created on every call.
        NonNegativeRandom random = new NonNegativeRandom();
        return random.nextNonNegative();
    }

    public static int getNonPositiveInteger() {
        return getNonNegativeInteger() * -1;
    }

    public static int getPositiveInteger() {
        int nonNegativeInteger = 0;

        // Retries only on zero, so the result is 1 to Integer.MAX_VALUE.
        while(nonNegativeInteger == 0) {
            nonNegativeInteger = getNonNegativeInteger();
        }

        return nonNegativeInteger;
    }

    public static int getNegativeInteger() {
        return getPositiveInteger() * -1;
    }
}
