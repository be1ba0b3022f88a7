/*
 * Rounds a BigDecimal to a given number of decimal places by mapping the application's
 * rounding-mode constants onto the java.math.RoundingMode of the same name.
 */
package com.torrerex.ocelot.core.util;

import com.torrerex.ocelot.core.constants.RoundingMode;

import java.math.BigDecimal;

public class RoundUtils {
    public static BigDecimal getRound( BigDecimal value, int decimal, RoundingMode roundingMode ) {
        if ( value == null ) {
            return value;
        }
        // A null mode falls back to HALF_UP, so 2.345 at 2 decimals gives 2.35. A null value is
        // returned as null before the mode is looked at.
        if ( roundingMode == null ) {
            return value.setScale( decimal, java.math.RoundingMode.HALF_UP );
        }

        // A negative decimal rounds left of the point: 1250 at -2 with HALF_EVEN gives 1.2E+3. The
        // default branch throws for any mode constant not listed here.
        switch ( roundingMode ) {
            case CEILING:
                return value.setScale( decimal, java.math.RoundingMode.CEILING );
            case FLOOR:
                return value.setScale( decimal, java.math.RoundingMode.FLOOR );
            case HALF_DOWN:
                return value.setScale( decimal, java.math.RoundingMode.HALF_DOWN );
            case HALF_UP:
                return value.setScale( decimal, java.math.RoundingMode.HALF_UP );
            case HALF_EVEN:
                return value.setScale( decimal, java.math.RoundingMode.HALF_EVEN );
            case UP:
                return value.setScale( decimal, java.math.RoundingMode.UP );
            case DOWN:
                return value.setScale( decimal, java.math.RoundingMode.DOWN );
            default:
                throw new IllegalArgumentException( "The rounding mode is not illegal" );
        }
    }
}
