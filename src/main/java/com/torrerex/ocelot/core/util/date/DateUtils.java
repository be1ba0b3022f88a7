package com.torrerex.ocelot.core.util.date;

import com.torrerex.ocelot.core.constants.DateFormatPattern;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public final class DateUtils extends org.apache.commons.lang.time.DateUtils {

    private DateUtils() {
    }

    public static Date convertToSqlDate(final java.util.Date date) {

        Date res = null;

        if (date != null) {
            // Null maps to null; otherwise the millisecond value is kept, including the time of
            // day.
            res = new Date(date.getTime());
        }

        return res;
    }

    public static java.util.Date convertToJavaDate(final Date date) {

        java.util.Date res = null;

        if (date != null) {
            // Null maps to null; the millisecond value is copied into a plain java.util.Date.
            res = new java.util.Date(date.getTime());
        }

        return res;
    }

    //PRQA S 3515 ++
    /**
     * This method takes a date as a parameter and returns the date for the
     * previous working day. If at present it is
     * Tuesday-Saturday, then the method returns yesterday's date. If it is
     * Sunday, then Friday (2 days before) is returned, and
     * if it is Monday, Friday (3 days before) is returned.
     * 
     * @param baseDate
     * @return
     */
    public static java.util.Date getPreviousWorkingDayDate (final java.util.Date baseDate) {
        java.util.Date returnDate;
        Calendar calNow;
        if (baseDate == null) {
            returnDate = null;
        } else {
            calNow = new GregorianCalendar();
            calNow.setTime(baseDate);
            switch (calNow.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    calNow.add(Calendar.DATE, -2);
                    break;
                case Calendar.MONDAY:
                    calNow.add(Calendar.DATE, -3);
                    break;
                // Tuesday to Saturday step back one day, so Saturday gives Friday.
                default:
                    calNow.add(Calendar.DATE, -1);
            }
            returnDate = calNow.getTime();
        }
        return returnDate;
    }

    //PRQA L 3515
    //PRQA S 3515 ++
    /**
     * This method takes a date as a parameter and returns the date for the next working
     * day. If at present it is Sunday-Thursday, then the method
     * returns tomorrow's date. If it is Friday, then Monday (3 days after) is
     * returned, and if it is Saturday, Monday (2 days after) is returned.
     * 
     * @param baseDate
     * @return
     */
    public static java.util.Date getNextWorkingDayDate (final java.util.Date baseDate) {
        java.util.Date returnDate;
        Calendar calNow;
        if (baseDate == null) {
            returnDate = null;
        } else {
            calNow = new GregorianCalendar();
            calNow.setTime(baseDate);
            switch (calNow.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.FRIDAY:
                    calNow.add(Calendar.DATE, 3);
                    break;
                case Calendar.SATURDAY:
                    calNow.add(Calendar.DATE, 2);
                    break;
                // Sunday to Thursday step forward one day, so Sunday gives Monday.
                default:
                    calNow.add(Calendar.DATE, 1);
            }
            returnDate = calNow.getTime();
        }
        return returnDate;
    }

    //PRQA L 3515
    //PRQA S 3515 ++
    /**
     * This method takes a date as a parameter, and also a flag to indicate whether the
     * date should be applied only to non working days. The
     * flag should be true if the date should be applied only to non working
     * days.
     * 
     * @param baseDate
     * @param applyOnlyNonWorkingDay
     * @return
     */
    public static java.util.Date getNextWorkingDayDate (final java.util.Date baseDate,
            final boolean applyOnlyNonWorkingDay) {
        java.util.Date returnDate;
        Calendar calNow;
        int dayOfWk;
        if (baseDate == null) {
            returnDate = null;
        } else {
            calNow = new GregorianCalendar();
            calNow.setTime(baseDate);
            dayOfWk = calNow.get(Calendar.DAY_OF_WEEK);
            // With the flag set, a weekday is returned unchanged and only Saturday or Sunday move
            // on to the following Monday. Without the flag every date moves to the next working
            // day.
            if (applyOnlyNonWorkingDay && (dayOfWk != Calendar.SATURDAY) && (dayOfWk != Calendar.SUNDAY)) {
                returnDate = calNow.getTime();
            } else {
                returnDate = getNextWorkingDayDate(baseDate);
            }
        }
        return returnDate;
    }

    /**
     * This method is for returning a date for a number of months after (or before) a
     * certain date. In the event that the result date falls
     * on a Saturday or Sunday, then the next working day should be taken to
     * apply as the date, unless that moves into another month, in which case
     * the previous working day is taken. In the event that the base date falls on the
     * 31st of a month but the 31st does not exist in the result month, then the
     * last day of that month is substituted in its place.
     * e.g. Jan 31st + 1 Month = Feb 29th (2008) or Feb 28th (2009).
     * 
     * @param baseDate the date to apply to
     * @param nbrMonths the number of months after (or before) that the date should be set to
     * @return
     */
    public static java.util.Date addNMonthsToDate (final java.util.Date baseDate,
            final int nbrMonths) {
        java.util.Date returnDate;
        Calendar calNow;
        Calendar calNowOrig;
        if (baseDate == null) {
            returnDate = null;
        } else {
            calNow = new GregorianCalendar();
            calNow.setTime(baseDate);
            calNow.add(Calendar.MONTH, nbrMonths);
            // Calendar.add clamps the day to the last day of a shorter month, so Jan 31 plus one
            // month gives Feb 29 in 2008 and Feb 28 in 2009. The unshifted result is cloned here
            // so it can be restored if the weekend shift below leaves the month.
            calNowOrig = (Calendar) calNow.clone();
            switch (calNow.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SATURDAY:
                    calNow.add(Calendar.DATE, 2);
                    break;
                case Calendar.SUNDAY:
                    calNow.add(Calendar.DATE, 1);
                    break;
                default:
                    break;
            }
            // A weekend at the end of a month cannot move forward without changing month, so the
            // original result is moved back to Friday instead. For example, a Saturday 31st plus 2
            // days lands in the next month, so it falls back to Friday the 30th.
            if (calNowOrig.get(Calendar.MONTH) != calNow.get(Calendar.MONTH)) {
                calNow = calNowOrig;
                switch (calNow.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SATURDAY:
                        calNow.add(Calendar.DATE, -1);
                        break;
                    case Calendar.SUNDAY:
                        calNow.add(Calendar.DATE, -2);
                        break;
                    default:
                        break;
                }
            }
            returnDate = calNow.getTime();
        }
        return returnDate;
    }

    //PRQA L 3515
    public static java.util.Date dateXDaysAgo (final int days) {
        final Calendar calNow = new GregorianCalendar();
        calNow.setTime(new java.util.Date());
        // Counts back from the current date and time, so the time of day is kept.
        calNow.add(Calendar.DATE, -days);
        return calNow.getTime();
    }

    public static java.util.Date weekDayDateXDaysAgo (final int days) {
        final Calendar calNow = new GregorianCalendar();
        calNow.setTime(new java.util.Date());
        calNow.add(Calendar.DATE, -days);
        // A weekend result is always moved back to the previous Friday, never forward.
        if (calNow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calNow.add(Calendar.DATE, -2);
        } else if (calNow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            calNow.add(Calendar.DATE, -1);
        }
        return calNow.getTime();
    }

    public static java.util.Date addDaysToDate (final int days) {
        final Calendar calNow = new GregorianCalendar();
        calNow.setTime(new java.util.Date());
        calNow.add(Calendar.DATE, days);
        // Although days are added, a weekend result is moved back to the previous Friday, not on
        // to Monday.
        if (calNow.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calNow.add(Calendar.DATE, -2);
        } else if (calNow.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            calNow.add(Calendar.DATE, -1);
        }
        return calNow.getTime();
    }

    /**
     * This method converts a frequency in BNF format to the Calendar class's
     * definition for use in building new dates. Currently only some of the
     * BNF frequencies are supported:
     * <li> m (Month)</li>
     * <li> y (Year)</li>
     * <li> w (week)</li>
     * <li> d (Day)</li>
     * Other frequencies, e.g. quarters, are not supported.
     * 
     * @param bnfFreq
     * @return
     */
    public static int[] convertBNFFrequency (final String bnfFreq) {
        int freqNumber;
        char charFreqType;
        int freqType;
        int[] returnArray;

        if ((bnfFreq == null) || (bnfFreq.length() < 2)) {
            returnArray = null;
        } else {
            // The prefix before the last character must be an integer, or Integer.parseInt throws
            // NumberFormatException. A leading sign is accepted, so "+1d" gives {1,
            // Calendar.DATE}.
            freqNumber = Integer.parseInt(bnfFreq.substring(0, (bnfFreq.length() - 1)));
            freqType = 0;
            // The last character selects the unit in either case. "3M" gives {3, Calendar.MONTH}.
            charFreqType = (bnfFreq.substring((bnfFreq.length() - 1), bnfFreq.length())).toLowerCase().charAt(0);
            switch (charFreqType) {
                case 'm':
                    freqType = Calendar.MONTH;
                    break;
                case 'y':
                    freqType = Calendar.YEAR;
                    break;
                case 'w':
                    freqType = Calendar.DATE;
                    // Weeks are converted to days: "2w" gives {14, Calendar.DATE}.
                    freqNumber *= 7;
                    break;
                case 'd':
                    freqType = Calendar.DATE;
                    break;
                // An unrecognised unit leaves the field code as 0 in the result.
                default:
                    break;
            }
            // The result is always {amount, Calendar field}, in that order, which is how
            // getBNFDate reads it.
            returnArray = new int[] { freqNumber, freqType };
        }
        return returnArray;
    }

    /**
     * This method converts a frequency in SQL format to the BNF format, for
     * constructing BNFs of Rules. Currently only some of the
     * frequencies are supported:
     * <li> m (Month)</li>
     * <li> y (Year)</li>
     * <li> w (week, converted to days)</li>
     * <li> d (Day)</li>.
     * 
     * @param origSQLFreq
     * @return
     */
    public static String[] convertSQLFrequency (final String origSQLFreq) {
        final String[] returnArray;
        String sqlFreq = origSQLFreq;
        if ((sqlFreq == null) || (sqlFreq.length() < 2)) {
            returnArray = null;
        } else {
            String freqNumber = sqlFreq.substring(0, (sqlFreq.length() - 1));
            String freqType = "";
            final char charFreqType = (sqlFreq.substring((sqlFreq.length() - 1), sqlFreq.length())).toLowerCase().charAt(0);
            switch (charFreqType) {
                case 'm':
                    freqType = "m";
                    break;
                case 'y':
                    freqType = "y";
                    break;
                case 'w':
                    freqType = "d";
                    // Weeks are converted to days here too, so "2w" gives {"14", "d"}. The number
                    // must parse as an integer in this case only.
                    freqNumber = Integer.toString(Integer.valueOf(freqNumber) * 7);
                    break;
                case 'd':
                    freqType = "d";
                    break;
                // An unrecognised unit leaves the type as the empty string while the number is
                // returned as given.
                default:
                    break;
            }
            returnArray = new String[] { freqNumber, freqType };
        }
        return returnArray;
    }

    //PRQA S 3515 ++
    /**
     * This method helps deal with BNF frequencies
     * that are based on the system date, e.g. TO+1d or TO+2w.
     * The
     * method takes a date and adds the BNF frequency to the date passed in.
     * e.g. If a date of 05/03/05 were passed in, and the frequency "+1d" were
     * also added, then the method would return a date of 06/03/05.
     * The caller can add a boolean to the method call if it wishes the date
     * then to be decremented by one. If for example "+5d" is requested,
     * then four days after the date passed in would be returned if the boolean
     * is true.
     * 
     * @param bnfFreq the frequency to be used from the date passed in above
     * @param baseDate the date from which the addition should be based
     * @param dateChange flag for deciding whether 1 day should be subtracted
     * from the resulting date
     * @return
     */
    public static java.util.Date getBNFDate (final String bnfFreq, final java.util.Date baseDate, final boolean dateChange) {
        java.util.Date returnDate;
        final int[] freqArray;
        Calendar calNow;

        // The frequency must have at least two characters; for a shorter or null value the
        // conversion returns null and the array access below fails.
        freqArray = convertBNFFrequency(bnfFreq);
        calNow = new GregorianCalendar();
        // Starting at midnight means the result carries no time of day from the base date.
        calNow.setTime(setToStartOfDay(baseDate));
        // The amount is added to the field, so "+1d" from 05/03/05 gives 06/03/05, and with
        // dateChange set "+5d" lands four days after the base date.
        calNow.add(freqArray[1], freqArray[0]);
        if (dateChange) {
            calNow.add(Calendar.DATE, -1);
        }
        returnDate = calNow.getTime();
        return returnDate;
    }

    public static int getDaysBetween (final java.util.Date d1, final java.util.Date d2) {
        Calendar d1Cal = Calendar.getInstance();
        d1Cal.setTime(d1);
        Calendar d2Cal = Calendar.getInstance();
        d2Cal.setTime(d2);

        // swap dates so that d1 is start and d2 is end
        if (d1Cal.after(d2Cal))
        {
            Calendar cal = d1Cal;
            d1Cal = d2Cal;
            d2Cal = cal;
        }

        // Counts calendar days from day-of-year values, so the time of day is ignored. Within one
        // year, Mar 1 (day 60 in 2009) to Mar 5 (day 64) gives 4.
        int days = d2Cal.get(Calendar.DAY_OF_YEAR) - d1Cal.get(Calendar.DAY_OF_YEAR);
        int y2 = d2Cal.get(Calendar.YEAR);
        // Across years, each full year length from the start year onward is added back. Dec 31
        // 2008 to Jan 1 2009: 1 - 366 = -365, plus 366 for leap year 2008 gives 1.
        if (d1Cal.get(Calendar.YEAR) != y2)
        {
            // Cloned so advancing the year does not change the calendar that was passed in through
            // the swap.
            d1Cal = (Calendar) d1Cal.clone();
            do
            {
                days += d1Cal.getActualMaximum(Calendar.DAY_OF_YEAR);
                d1Cal.add(Calendar.YEAR, 1);
            }
            while (d1Cal.get(Calendar.YEAR) != y2);
        }

        return days;
    }

    /**
     * Derives the date for the 1st IMM payment: starting from the known IMM
     * date, steps back by the given frequency until the date is no longer
     * after the current date, and returns that date.
     * 
     * @param currentDate
     * @param knownIMMDate
     * @param frequency
     * @param calendarField
     * @return
     */
    public static java.util.Date getIMMDate (final java.util.Date currentDate,
            final java.util.Date knownIMMDate, final int frequency, final int calendarField) {
        final Calendar knownIMMCal;
        final Calendar currentCal;
        java.util.Date returnDate;

        if ((currentDate == null || knownIMMDate == null)) {
            returnDate = null;
        } else {
            knownIMMCal = Calendar.getInstance();
            currentCal = Calendar.getInstance();
            knownIMMCal.setTime(knownIMMDate);
            currentCal.setTime(currentDate);
            // Steps back by the frequency until the date is on or before the current date. The
            // frequency must be positive; with zero or a negative value this loop never ends when
            // the known date is after the current date. A known date already on or before the
            // current date is returned unchanged.
            while (knownIMMCal.after(currentCal)) {
                knownIMMCal.add(calendarField, -frequency);
            }
            returnDate = knownIMMCal.getTime();
        }
        return returnDate;
    }

    public static int getElapsedDays(final java.util.Date d) {
        return elapsed(d, Calendar.DATE);
    }

    public static int getElapsedDays (final java.util.Date d1, final java.util.Date d2) {
        return elapsed(d1, d2, Calendar.DATE);
    }

    public static int getElapsedMonths(final java.util.Date d) {
        return elapsed(d, Calendar.MONTH);
    }

    public static int getElapsedMonths (final java.util.Date d1, final java.util.Date d2) {
        return elapsed(d1, d2, Calendar.MONTH);
    }

    public static int getElapsedYears(final java.util.Date d) {
        return elapsed(d, Calendar.YEAR);
    }

    public static int getElapsedYears (final java.util.Date d1, final java.util.Date d2) {
        return elapsed(d1, d2, Calendar.YEAR);
    }

    /**
     * Counts how many whole steps of the field fit between the two dates, always walking forward
     * from the earlier one; the sign is restored at the end. Equal dates give 0.
     */
    private static int elapsed(final GregorianCalendar g1, final GregorianCalendar g2, final int field) {
        int result;
        boolean negate;
        result = 0;
        negate = false;
        GregorianCalendar gc1;
        GregorianCalendar gc2;
        if (g2.after(g1)) {
            gc2 = (GregorianCalendar) g2.clone();
            gc1 = (GregorianCalendar) g1.clone();
        } else {
            gc2 = (GregorianCalendar) g1.clone();
            gc1 = (GregorianCalendar) g2.clone();
            negate = true;
        }

        //If we are going month by month or year by year, then wipe out the day.
        //If we are going year by year, then wipe out the month too.
        if ((field == Calendar.MONTH) || (field == Calendar.YEAR)) {
            // With the day cleared, only month and year are compared, so Jan 31 to Feb 1 counts as
            // one elapsed month.
            gc1.clear(Calendar.DATE);
            gc2.clear(Calendar.DATE);
        }

        if ((field == Calendar.YEAR)) {
            // With the month cleared as well, only the year is compared, so Dec 31 to Jan 1 of the
            // next year counts as one elapsed year.
            gc1.clear(Calendar.MONTH);
            gc2.clear(Calendar.MONTH);
        }

        // Each step adds one unit of the field until the earlier date is no longer before the
        // later one, so a partial final unit is counted as a whole one.
        while (gc1.before(gc2)) {
            gc1.add(field, 1);
            result++;
        }

        // Negative when the first date was after the second.
        if (negate) {
            result *= (-1);
        }

        return result;
    }

    private static int elapsed(final java.util.Date d, final int field) {
        // Compares against the current date, so the result is positive for past dates and negative
        // for future ones.
        return elapsed(d, new java.util.Date(), field);
    }

    private static int elapsed(final java.util.Date d1, final java.util.Date d2, final int field) {
        GregorianCalendar g1;
        GregorianCalendar g2;
        Calendar cal;

        cal = Calendar.getInstance();

        // The calendars are rebuilt from year, month and day only, so the time of day never
        // affects the count.
        cal.setTime(d1);
        g1 = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE));

        cal.setTime(d2);
        g2 = new GregorianCalendar(cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE));

        return elapsed(g1, g2, field);
    }


    public static java.util.Date getDateWithAlteredTime(final long baseDateTime, final int hour,
            final int minute, final int second, final int millisecond) {
        java.util.Date returnDateTime;
        final Calendar gCal;
        
        gCal = GregorianCalendar.getInstance();
        gCal.setTimeInMillis(baseDateTime);
        gCal.set(Calendar.HOUR_OF_DAY, hour);
        gCal.set(Calendar.MINUTE, minute);
        gCal.set(Calendar.SECOND, second);
        gCal.set(Calendar.MILLISECOND, millisecond);
        returnDateTime = gCal.getTime();
        return returnDateTime;
    }

    public static boolean isSameDate(final java.util.Date baseDateTime, final java.util.Date otherDateTime) {
        boolean dateEqual;
        
        // A null on either side is never treated as equal.
        if ((baseDateTime == null) || (otherDateTime == null)) {
            dateEqual = false;
        } else {
            Calendar gCal1 = GregorianCalendar.getInstance();
            gCal1.setTimeInMillis(baseDateTime.getTime());

            Calendar gCal2 = GregorianCalendar.getInstance();
            gCal2.setTimeInMillis(otherDateTime.getTime());
            
            // Compares day, month and year in the default time zone, so two instants on the same
            // local day match whatever their times.
            dateEqual = (gCal1.get(Calendar.DATE) == gCal2.get(Calendar.DATE));
            dateEqual = dateEqual && (gCal1.get(Calendar.MONTH) == gCal2.get(Calendar.MONTH));
            dateEqual = dateEqual && (gCal1.get(Calendar.YEAR) == gCal2.get(Calendar.YEAR));
        }

        return dateEqual;
    }

    public static boolean isSameTime(final java.util.Date baseDateTime, final java.util.Date otherDateTime) {
        boolean timesEqual;

        if ((baseDateTime == null) || (otherDateTime == null)) {
            timesEqual = false;
        } else {
            Calendar gCal1 = GregorianCalendar.getInstance();
            gCal1.setTimeInMillis(baseDateTime.getTime());

            Calendar gCal2 = GregorianCalendar.getInstance();
            gCal2.setTimeInMillis(otherDateTime.getTime());

            timesEqual = (gCal1.get(Calendar.DATE) == gCal2.get(Calendar.DATE));
            timesEqual = timesEqual && (gCal1.get(Calendar.MONTH) == gCal2.get(Calendar.MONTH));
            timesEqual = timesEqual && (gCal1.get(Calendar.YEAR) == gCal2.get(Calendar.YEAR));
            // Milliseconds are not compared, so instants within the same second count as the same
            // time.
            timesEqual = timesEqual && (gCal1.get(Calendar.HOUR_OF_DAY) == gCal2.get(Calendar.HOUR_OF_DAY));
            timesEqual = timesEqual && (gCal1.get(Calendar.MINUTE) == gCal2.get(Calendar.MINUTE));
            timesEqual = timesEqual && (gCal1.get(Calendar.SECOND) == gCal2.get(Calendar.SECOND));
        }

        return timesEqual;
    }

    public static boolean isWithinTimes(final String startTimeStr, final String endTimeStr, final String timePattern)
            throws ParseException {
        boolean withinTimes;
        
        final Calendar currentCal = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat(timePattern);

        final Calendar startTimeCal = Calendar.getInstance();
        final Calendar startCal = Calendar.getInstance();
        // Only hour, minute and second of the parsed times are used; they are set on today's date
        // in the default time zone.
        startTimeCal.setTime(sdf.parse(startTimeStr));
        //setup today in start date
        startCal.set(Calendar.HOUR_OF_DAY,startTimeCal.get(Calendar.HOUR_OF_DAY));
        startCal.set(Calendar.MINUTE,startTimeCal.get(Calendar.MINUTE));
        startCal.set(Calendar.SECOND,startTimeCal.get(Calendar.SECOND));

        final Calendar endTimeCal = Calendar.getInstance();
        final Calendar endCal = Calendar.getInstance();
        endTimeCal.setTime(sdf.parse(endTimeStr));
        //setup today in end date
        endCal.set(Calendar.HOUR_OF_DAY,endTimeCal.get(Calendar.HOUR_OF_DAY));
        endCal.set(Calendar.MINUTE,endTimeCal.get(Calendar.MINUTE));
        endCal.set(Calendar.SECOND,endTimeCal.get(Calendar.SECOND));

        //when the end date passes the start date the window crosses midnight: before today's end it
        //started yesterday, else it ends tomorrow
        if (endCal.before(startCal)) {
            if (endCal.after(currentCal)) startCal.add(Calendar.DAY_OF_MONTH,-1);
            else endCal.add(Calendar.DAY_OF_MONTH,1);
        }

        // Both comparisons are strict, so a current time equal to the start or end is outside the
        // window.
        if (startCal.before(currentCal) && endCal.after(currentCal)) {
            withinTimes = true;
        } else {
            withinTimes = false;
        }
        
        return withinTimes;
    }

    public static java.util.Date setToStartOfYear(final java.util.Date date) {
        Calendar calendar;
        
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Only month and day are reset; the time of day of the input is kept.
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        return calendar.getTime();
    }
    
    public static java.util.Date setToStartOfDay(final java.util.Date date) {
        Calendar calendar;
        
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }
    
    public static java.util.Date setToStartOfNextDay(final java.util.Date date) {
        Calendar calendar;
        
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        // The day is advanced before the time is cleared, so any time on a given day maps to the
        // next midnight.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }
    
    public static java.util.Date setToEndOfDay(final java.util.Date date) {
        Calendar calendar;
        
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        // The last millisecond of the day, so a range check using this value as its end includes
        // the whole day.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    public static String formatDate(final java.util.Date date, final int style, final Locale locale) {
        // The cast relies on the default DateFormat implementation being SimpleDateFormat.
        final SimpleDateFormat f = (SimpleDateFormat) DateFormat
                .getDateInstance(style, locale);
        return f.format(date);
    }
    
    public static String formatDate(final java.util.Date date, final DateFormatPattern pattern) {
        
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // is not thread safe.
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern.getValue());
        return sdf.format(date);
    }
    
    public static String formatDate(final java.util.Date date, final String pattern) {
        
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }
    
    public static String formatDate(final java.util.Date date, final String pattern, final TimeZone timezone) {
        
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // format in the given timezone
        sdf.setTimeZone(timezone);
        return sdf.format(date);
    }
    
    /**
     * In some occasion, we cannot tell it is US/ENG date format or China date format.  
     * Just use UK format.
     * 
     * @param dateString String
     * @return java.util.Date, or null if it cannot be parsed
     */
    public static java.util.Date parseDate(final String dateString) {
        
        final SimpleDateFormat sdf = new SimpleDateFormat(DateFormatPattern.UK_DATE_SHORT_FORMAT.getValue());
        // not lenient to avoid overflow, e.g. 30 Feb ==> 1 Mar
        sdf.setLenient(false);
        
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            // A string that does not fit the UK short format gives null rather than an exception.
            return null;
        }
        
    }
    
    /**
     * In some occasion, we cannot tell it is US/ENG date format or China date format.  
     * Picks the format from the shape of the string; returns null if no known shape matches.
     * 
     * @param dateStr
     * @return
     */
    public static java.util.Date tryToParseDate(final String dateStr) {
        // The shapes are checked in order; a string matching none of them gives null without any
        // parse attempt. The input must not be null.
        if (Pattern.matches("^\\d{2}/\\d{2}/\\d{4}$", dateStr)) {

            // Two digits, slash, two digits, slash, four digits is read as a US-style date, so the
            // first pair is taken as the month.
            return parseDate(dateStr, DateFormatPattern.US_DATE_SHORT_FORMAT);

        } else if (Pattern.matches("^\\d{2}-\\d{2}-\\d{4}$", dateStr)) {

            return parseDate(dateStr, DateFormatPattern.US_DATE_SHORT_EXCEL_FORMAT);

        } else if (Pattern.matches("^\\d{4}/\\d{2}/\\d{2}$", dateStr)) {

            // A leading four-digit year with slashes selects the simplified Chinese format.
            return parseDate(dateStr, DateFormatPattern.SIMPLE_CHINESE_SHORT_FORMAT);
        }
        return null;
    }

    public static java.util.Date parseDate(final String dateString,
                                           final DateFormatPattern pattern) {

        final SimpleDateFormat sdf = new SimpleDateFormat(pattern.getValue());
        // not lenient to avoid overflow, e.g. 30 Feb ==> 1 Mar
        sdf.setLenient(false);

        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }
    
    public static java.util.Date parseDate(final String dateString,
            final String pattern) {
        
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // not lenient to avoid overflow, e.g. 30 Feb ==> 1 Mar
        sdf.setLenient(false);
        
        try {
            return sdf.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
        
    }

    public static java.util.Date addDays(final java.util.Date date, final int value) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, value);
        return c.getTime();
    }

    public static java.util.Date addMonths(final java.util.Date date, final int value) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, value);
        return c.getTime();
    }

    public static java.util.Date addYears(final java.util.Date date, final int value) {
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.YEAR, value);
        return c.getTime();
    }
    
    // Excel Base Date
    public static java.util.Date getBaseDate() {
    	final Calendar cal = Calendar.getInstance();
    	cal.set(Calendar.YEAR, 1899);
    	// Months are zero-based in Calendar, so 11 is December, giving Dec 30 1899. The time of
    	// day is left as the current time.
    	cal.set(Calendar.MONTH, 11);
    	cal.set(Calendar.DAY_OF_MONTH, 30);
    	
    	return cal.getTime();
    }
    
    // UK format is the default for unrecognised locales
    public static DateFormatPattern getDateShortFormat(Locale locale) {
        
        // Plain English shares the UK format; any other locale, including null, falls through to
        // UK.
        if (Locale.ENGLISH.equals(locale) || Locale.UK.equals(locale)) {
            return DateFormatPattern.UK_DATE_SHORT_FORMAT;
        } else if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            return DateFormatPattern.SIMPLE_CHINESE_SHORT_FORMAT;
        } else if (Locale.US.equals(locale)) {
            return DateFormatPattern.US_DATE_SHORT_FORMAT;
        }
        
        return DateFormatPattern.UK_DATE_SHORT_FORMAT;
    }
    
    // UK format is the default for unrecognised locales
    public static DateFormatPattern getDateFullFormat(Locale locale) {
        
        // Same locale mapping as the short format, with UK as the fallback.
        if (Locale.ENGLISH.equals(locale) || Locale.UK.equals(locale)) {
            return DateFormatPattern.UK_DATE_FULL_FORMAT;
        } else if (Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            return DateFormatPattern.SIMPLE_CHINESE_FULL_FORMAT;
        } else if (Locale.US.equals(locale)) {
            return DateFormatPattern.US_DATE_FULL_FORMAT;
        }
        
        return DateFormatPattern.UK_DATE_FULL_FORMAT;
    }
    
    public static java.util.Date clear(final java.util.Date date, final int...clearField) {
    	final Calendar cal = Calendar.getInstance();
    	cal.setTime(date);
    	
    	// Cleared fields are left undefined and take their default values when the time is
    	// computed.
    	for (final int field : clearField) {
    		cal.clear(field);
    	}
    	
    	return cal.getTime();
    }
    
    /**
     * Returns false if the date is null, and true if there is no begin date.
     * Otherwise the date must be neither before begin nor, when an end date
     * is given, after end.
     * 
     * @param date
     * @param begin
     * @param end
     * @return
     */
    public static boolean isDateInRange(final java.util.Date date, 
            final java.util.Date begin, 
            final java.util.Date end) {
        
        if (date == null) {
            return false;
        }
        
        // Without a begin date any non-null date is in range, even when an end date is given.
        if (begin == null) {
            return true;
        }
        
        // Both bounds are inclusive: a date equal to begin or end is in range.
        if (date.before(begin)) {
            return false;
        }
        
        // A null end means no upper bound.
        if (end != null && date.after(end)) {
            return false;
        }
        
        return true;
    }
    
    public static java.util.Date toDate(XMLGregorianCalendar calendar) {
        return calendar.toGregorianCalendar().getTime();
    }
    
    public static XMLGregorianCalendar getXMLGregorianCalendar(java.util.Date date) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendarDate(
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH),
                    DatatypeConstants.FIELD_UNDEFINED);
        } catch (DatatypeConfigurationException e) {
            return null;
        }
    }
    
	public static Calendar toCalendar(java.util.Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
