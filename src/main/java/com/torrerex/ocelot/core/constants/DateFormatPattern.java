/*
 * Date pattern strings for each supported locale. The short forms hold only the date; the full
 * forms add a 24-hour time.
 */
package com.torrerex.ocelot.core.constants;

/**
 * The date patterns of the supported locales.
 */
public enum DateFormatPattern {
    UK_DATE_SHORT_FORMAT("dd/MM/yyyy"),
    UK_DATE_FULL_FORMAT("dd/MM/yyyy HH:mm:ss"),
    US_DATE_SHORT_FORMAT("MM/dd/yyyy"),
    US_DATE_FULL_FORMAT("MM/dd/yyyy HH:mm:ss"),
    /**
     * The same order as the US short form, with hyphens in place of slashes.
     */
    US_DATE_SHORT_EXCEL_FORMAT("MM-dd-yyyy"),
    SIMPLE_CHINESE_SHORT_FORMAT("yyyy/MM/dd"),
    SIMPLE_CHINESE_FULL_FORMAT("yyyy/MM/dd HH:mm:ss");

    private final String value;

    DateFormatPattern(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
