package com.torrerex.ocelot.core.constants;

import java.util.Locale;

/**
 * Rounding modes a form or cell may declare; the code is what is stored.
 */
public enum RoundingMode {
    CEILING, FLOOR, HALF_DOWN, HALF_UP, HALF_EVEN, UP, DOWN;

    public String getCode() {
        return name();
    }

    /**
     * @throws IllegalArgumentException
     *             when the text names no rounding mode
     */
    public static RoundingMode fromString(String value) {
        for (RoundingMode mode : values()) {
            // The English locale keeps the upper-casing independent of the default locale. A null
            // value throws NullPointerException at trim.
            if (mode.name().equals(value.trim().toUpperCase(Locale.ENGLISH))) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unknown rounding mode: " + value);
    }
}
