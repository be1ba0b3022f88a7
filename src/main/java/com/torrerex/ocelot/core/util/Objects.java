/*
 * Equality check that treats BigDecimals as equal by numeric value and leaves everything else,
 * nulls included, to java.util.Objects.equals.
 */
package com.torrerex.ocelot.core.util;

import java.math.BigDecimal;

public class Objects {

  private Objects() {
  }

    public static boolean isEqual(Object one, Object two) {
        if (one == null || two == null ) {
            return java.util.Objects.equals(one, two);
        }

        // compareTo ignores scale, so 1.0 and 1.00 are equal here, where equals would say they
        // differ.
        if (one instanceof BigDecimal && two instanceof BigDecimal) {
            return ((BigDecimal) one).compareTo( (BigDecimal)two) == 0;
        } else {
            return java.util.Objects.equals(one, two);
        }

    }
}
