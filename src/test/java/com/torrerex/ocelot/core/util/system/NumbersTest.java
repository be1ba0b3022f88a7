/*
 * Checks the rounding of 2.345 to two places under each project RoundingMode, parsing of mode
 * codes, and number formatting, trimming and type checks in MathUtil and DecimalUtils. It also
 * checks VersionNumber ordering.
 */
package com.torrerex.ocelot.core.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;

import com.torrerex.ocelot.core.constants.RoundingMode;
import com.torrerex.ocelot.core.util.RoundUtils;
import com.torrerex.utils.version.VersionNumber;

public class NumbersTest {

    @Test
    public void roundsWithEachRoundingMode() {
        // The expected values are aligned by index with modes. 2.345 is an exact tie at the second
        // place: HALF_UP, CEILING and UP give 2.35, while HALF_DOWN, FLOOR and DOWN give 2.34, and
        // HALF_EVEN gives 2.34 because 4 is even.
        String[] expected = { "2.35", "2.34", "2.34", "2.35", "2.34", "2.35", "2.34" };
        RoundingMode[] modes = { RoundingMode.CEILING, RoundingMode.FLOOR, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP,
                RoundingMode.HALF_EVEN, RoundingMode.UP, RoundingMode.DOWN };
        for (int i = 0; i < modes.length; i++) {
            assertEquals(modes[i].name(), expected[i], RoundUtils.getRound(new BigDecimal("2.345"), 2, modes[i]).toPlainString());
            // Each mode's code parses back from lower case, so fromString ignores case.
            assertEquals(modes[i], RoundingMode.fromString(modes[i].getCode().toLowerCase()));
        }
        // A null mode settles the tie away from zero: -2.345 becomes -2.35, not the -2.34 that
        // CEILING would give.
        assertEquals("-2.35", RoundUtils.getRound(new BigDecimal("-2.345"), 2, null).toPlainString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownRoundingModeIsRefused() {
        RoundingMode.fromString("NEAREST");
    }

    @Test
    public void formatsAndNormalisesNumbers() {
        assertEquals("1,234.50", MathUtil.formatNumber(new BigDecimal("1234.5"), "#,##0.00"));
        // Negative values are written in parentheses, not with a minus sign.
        assertEquals("(5)", MathUtil.formatNumber(-5, "#,##0"));
        // Trailing fraction zeros go, along with a bare decimal point, so 40.00 gives 40 and 0.000
        // gives 0.
        assertEquals("12.5", MathUtil.removeRedundantZero("12.500"));
        assertEquals("40", MathUtil.removeRedundantZero("40.00"));
        assertEquals("0", MathUtil.removeRedundantZero("0.000"));
        assertTrue(MathUtil.isNumber("-12.50"));
        assertTrue(MathUtil.isNumber("-5"));
        assertTrue(MathUtil.isNumber(".5"));
        // Leading zeros and an explicit plus sign make a string not a number.
        assertFalse(MathUtil.isNumber("007"));
        assertFalse(MathUtil.isNumber("+5"));
        assertEquals("1,234.50", MathUtil.formatNumber("1234.5", "#,##0.00"));
        // The result equals 0.1 exactly, not the long binary expansion that new BigDecimal(0.1)
        // would give.
        assertEquals(new BigDecimal("0.1"), MathUtil.convertNumericValueToBigDecimal(0.1d));
        // Gives 1200 rather than the 1.2E+3 that stripTrailingZeros alone would print.
        assertEquals("1200", DecimalUtils.getBigDecimalWithoutTrailingZeros("1200.00").toString());
        // assertEquals uses BigDecimal.equals, which compares scale, so negative zero must come
        // back with scale 0.
        assertEquals(BigDecimal.ZERO, DecimalUtils.getBigDecimalWithoutTrailingZeros("-0.000"));
        // Twelve fraction digits are cut to nine.
        assertEquals("0.123456789", DecimalUtils.ensureLessThan10FractionNumber(new BigDecimal("0.123456789012")).toString());
    }

    @Test
    public void versionsCompareByValue() {
        // Parts compare as numbers, not text, so 9 is below 10.
        assertTrue(VersionNumber.createFromString("1.9").isLower(VersionNumber.createFromString("1.10")));
        assertTrue(VersionNumber.createFromString("2.0.1").isHigher(VersionNumber.createFromString("2")));
        // A trailing zero part adds nothing, so 2.0 is not higher than 2.
        assertFalse(VersionNumber.createFromString("2.0").isHigher(VersionNumber.createFromString("2")));
        // A null version is lower than 0.1, while an empty one is not lower than 0.
        assertTrue(VersionNumber.createFromString(null).isLower(VersionNumber.createFromString("0.1")));
        assertFalse(VersionNumber.createFromString("").isLower(VersionNumber.createFromString("0")));
    }
}
