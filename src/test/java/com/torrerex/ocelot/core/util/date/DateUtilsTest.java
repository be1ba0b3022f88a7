package com.torrerex.ocelot.core.util.date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

import com.torrerex.ocelot.core.constants.DateFormatPattern;

public class DateUtilsTest {

    private static Date date(int year, int month, int day) {
        // Takes a 1-based month. GregorianCalendar counts months from 0, hence the minus one.
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    @Test
    public void parsesAndFormatsInTheLocaleFormats() {
        Date date = date(2024, 3, 7);
        // The same date prints day-first for UK, month-first for US and year-first for simplified
        // Chinese.
        assertEquals("07/03/2024", DateUtils.formatDate(date, DateUtils.getDateShortFormat(Locale.UK)));
        assertEquals("03/07/2024", DateUtils.formatDate(date, DateUtils.getDateShortFormat(Locale.US)));
        assertEquals("2024/03/07", DateUtils.formatDate(date, DateUtils.getDateShortFormat(Locale.SIMPLIFIED_CHINESE)));
        assertEquals(DateFormatPattern.UK_DATE_FULL_FORMAT, DateUtils.getDateFullFormat(Locale.GERMANY));
        // parseDate reads day/month/year. tryToParseDate accepts month-first and year-first forms,
        // and gives null for text it cannot read.
        assertEquals(date, DateUtils.parseDate("07/03/2024"));
        assertEquals(date, DateUtils.tryToParseDate("03/07/2024"));
        assertEquals(date, DateUtils.tryToParseDate("03-07-2024"));
        assertEquals(date, DateUtils.tryToParseDate("2024/03/07"));
        assertNull(DateUtils.tryToParseDate("7 March 2024"));
        // An impossible date gives null instead of rolling over into March.
        assertNull(DateUtils.parseDate("30/02/2024"));
    }

    @Test
    public void addsMonthsAndWorkingDays() {
        // Jan 31 + 1 month is Thursday Feb 29 2024; Mar 31 2024 + 2 months is Friday May 31
        assertEquals(date(2024, 2, 29), DateUtils.addNMonthsToDate(date(2024, 1, 31), 1));
        // Aug 31 2024 is a Saturday: a move forward would leave the month, so Friday the 30th
        assertEquals(date(2024, 8, 30), DateUtils.addNMonthsToDate(date(2024, 7, 31), 1));
        // Jun 15 2024 is a Saturday: on to Monday the 17th
        assertEquals(date(2024, 6, 17), DateUtils.addNMonthsToDate(date(2024, 5, 15), 1));
        // Friday Mar 8 2024 goes on to Monday the 11th, and back from Monday to Friday.
        assertEquals(date(2024, 3, 11), DateUtils.getNextWorkingDayDate(date(2024, 3, 8)));
        assertEquals(date(2024, 3, 8), DateUtils.getPreviousWorkingDayDate(date(2024, 3, 11)));
        // With true, a date already on a working day (Thursday Mar 7) comes back unchanged.
        assertEquals(date(2024, 3, 7), DateUtils.getNextWorkingDayDate(date(2024, 3, 7), true));
        // Counts across a year boundary: Dec 31 to Jan 1 is one day.
        assertEquals(1, DateUtils.getDaysBetween(date(2008, 12, 31), date(2009, 1, 1)));
        // Negative when the second date is earlier: Mar 1 back to Jan 31 2024 gives -2.
        assertEquals(-2, DateUtils.getElapsedMonths(date(2024, 3, 1), date(2024, 1, 31)));
    }

    @Test
    public void convertsBnfFrequencies() {
        // Weeks become days, so 2w is 14 with Calendar.DATE. A unit with no number gives null.
        assertArrayEquals(new int[] { 14, Calendar.DATE }, DateUtils.convertBNFFrequency("2w"));
        assertArrayEquals(new int[] { 3, Calendar.MONTH }, DateUtils.convertBNFFrequency("3M"));
        assertNull(DateUtils.convertBNFFrequency("d"));
        // The SQL form also turns weeks into days, as strings.
        assertArrayEquals(new String[] { "14", "d" }, DateUtils.convertSQLFrequency("2w"));
        // With false, +1d from Saturday Mar 5 2005 gives Sunday the 6th.
        assertEquals(date(2005, 3, 6), DateUtils.getBNFDate("+1d", date(2005, 3, 5), false));
        assertEquals(date(2005, 3, 9), DateUtils.getBNFDate("+5d", date(2005, 3, 5), true));
    }

    @Test
    public void windowOverMidnightEndsTomorrow() throws Exception {
        Calendar now = Calendar.getInstance();
        // the window below starts a minute ago; just after midnight that minute was yesterday
        assumeTrue(now.get(Calendar.HOUR_OF_DAY) > 0 || now.get(Calendar.MINUTE) > 5);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        // Start one minute ago, end two minutes ago.
        String start = time.format(new Date(now.getTimeInMillis() - 60000));
        String end = time.format(new Date(now.getTimeInMillis() - 120000));
        // the end is before the start, so it is tomorrow: now lies inside, also on a month's last day
        assertTrue(DateUtils.isWithinTimes(start, end, "HH:mm:ss"));
        // a window from in two hours to in one hour: before 22:00 now is past its midnight, it started yesterday
        start = time.format(new Date(now.getTimeInMillis() + 2 * 3600000));
        end = time.format(new Date(now.getTimeInMillis() + 3600000));
        assertTrue(DateUtils.isWithinTimes(start, end, "HH:mm:ss"));
    }
}
