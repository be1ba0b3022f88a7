/*
 * Turns decimal text into a BigDecimal with its trailing zeros removed.
 */
package com.torrerex.ocelot.core.util.system;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class DecimalUtils {

	public static BigDecimal getBigDecimalWithoutTrailingZeros(final String number) {
		if (StringUtils.isEmpty(number)) {
			return null;
		}

		// Any value that parses as zero returns BigDecimal.ZERO at once.
		if (Double.parseDouble(number) == 0d) {
			return BigDecimal.ZERO;
		}
		// toPlainString drops the exponent, so "1E+3" becomes 1000 and "12.500" becomes 12.5.
		return new BigDecimal(new BigDecimal(number).stripTrailingZeros().toPlainString());
	}

	public static BigDecimal ensureLessThan10FractionNumber(final BigDecimal value) {
		// Rounds half up to 10 places, then strips zeros: 0.12345678905 gives 0.1234567891.
		return getBigDecimalWithoutTrailingZeros(value.setScale(10, BigDecimal.ROUND_HALF_UP).toString());
	}
}
