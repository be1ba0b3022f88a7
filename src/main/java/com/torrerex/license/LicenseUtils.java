/*
 * Reads and writes license attributes held in a java.util.Properties object. Start and end dates
 * are stored as text in the DATE_FORMAT pattern, the duration in days as a decimal integer, and
 * the buy-full-license text URL-encoded with UTF-8. Each getter returns an absent Optional when
 * its key is missing. Each License overload calls asProperties and delegates to the Properties
 * version. The add methods write values in the same form their getters parse, so a value written
 * here reads back through the matching getter.
 */
package com.torrerex.license;

import com.google.common.base.Optional;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public final class LicenseUtils {

    public static final String LICENSE_END_DATE_PROPERTY = "license.end.date";
    public static final String LICENSE_START_DATE_PROPERTY = "license.start.date";
    public static final String LICENSE_DURATION_PROPERTY = "license.duration.days";
    @SuppressWarnings("SpellCheckingInspection")
    private static final String DATE_FORMAT = "dd-MMM-yyyy";
    private static final String BUY_FULL_LICENSE_TEXT_PROPERTY = "buy.full.license.text";
    /**
     * Charset name passed to URLEncoder and URLDecoder; their checked UnsupportedEncodingException
     * is why the encoded-property helpers declare LicenseException.
     */
    private static final String UTF_8 = "utf-8";

    /**
     * Static members only; the private constructor blocks instantiation.
     */
    private LicenseUtils() { }

    /**
     * Returns the license end date.
     *
     * @param licenseAttributes the license attributes.
     * @return the license end date.
     */
    public static Optional<Date> getLicenseEndDate(final Properties licenseAttributes) {
        return getDate(LICENSE_END_DATE_PROPERTY, licenseAttributes);
    }

    /**
     * Returns the license start date.
     *
     * @param licenseAttributes the license attributes.
     * @return the license start date.
     */
    public static Optional<Date> getLicenseStartDate(final Properties licenseAttributes) {
        return getDate(LICENSE_START_DATE_PROPERTY, licenseAttributes);
    }

    /**
     * Shared by the start and end date getters. A missing key gives absent, and text that does not
     * match DATE_FORMAT throws IllegalArgumentException rather than returning absent.
     */
    private static Optional<Date> getDate(final String property, final Properties licenseAttributes) {
        final String endDateStr = licenseAttributes.getProperty(property);

        if (endDateStr != null) {
            // A new SimpleDateFormat is built on each call because instances of that class are not
            // thread-safe.
            final DateFormat df = new SimpleDateFormat(DATE_FORMAT);
            try {
                // DateFormat.parse reads from the start of the string and may ignore trailing
                // characters; the result is midnight in the default time zone.
                final Date endDate = df.parse(endDateStr);
                return Optional.of(endDate);
            } catch (final ParseException e) {
                throw new IllegalArgumentException("Could not parse license end date", e);
            }
        }

        return Optional.absent();
    }

    /**
     * A missing key gives absent; non-numeric text makes Integer.valueOf throw
     * NumberFormatException. Negative values are not rejected.
     */
    public static Optional<Integer> getLicenseDuration(final Properties licenseAttributes) {

        final String durationStr = licenseAttributes.getProperty(LICENSE_DURATION_PROPERTY);

        if (durationStr != null) {
            return Optional.of(Integer.valueOf(durationStr));
        }

        return Optional.absent();
    }

    /**
     * Retrieve the license end date.
     *
     * @param license the license.
     * @return the license end date
     * @throws LicenseException in the case of an error.
     */
    public static Optional<Date> getLicenseEndDate(final License license) throws LicenseException {
        // Any LicenseException comes from asProperties; this overload only converts the license
        // and delegates.
        return getLicenseEndDate(license.asProperties());
    }

    /**
     * Retrieve the license start date.
     *
     * @param license the license.
     * @return the license start date
     * @throws LicenseException in the case of an error.
     */
    public static Optional<Date> getLicenseStartDate(final License license) throws LicenseException {
        return getLicenseStartDate(license.asProperties());
    }

    public static Optional<Integer> getLicenseDuration(final License license) throws LicenseException {
        return getLicenseDuration(license.asProperties());
    }

    /**
     * Overwrites any existing value. Only day, month and year are kept, so a time of day set on
     * the Date is lost when it is read back.
     */
    public static void addLicenseEndDate(final Date licenseEndDate, final Properties licenseAttributes) {
        final DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        licenseAttributes.put(LICENSE_END_DATE_PROPERTY, df.format(licenseEndDate));
    }

    /**
     * Writes under the start-date key, whatever the parameter name says.
     */
    public static void addLicenseStartDate(final Date licenseEndDate, final Properties licenseAttributes) {
        final DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        licenseAttributes.put(LICENSE_START_DATE_PROPERTY, df.format(licenseEndDate));
    }

    public static void addLicenseDuration(final int duration, final Properties licenseAttributes) {
        licenseAttributes.put(LICENSE_DURATION_PROPERTY, String.valueOf(duration));
    }

    /**
     * Set the "buy full license" text, stored URL-encoded.
     *
     * @param text              the text.
     * @param licenseAttributes the attributes to update.
     * @throws LicenseException in the case of an error.
     */
    public static void addBuyFullLicenseText(final String text, final Properties licenseAttributes)
            throws LicenseException {
        addEncodedProperty(BUY_FULL_LICENSE_TEXT_PROPERTY, text, licenseAttributes);
    }

    /**
     * URLEncoder uses form encoding: for example "Buy now" becomes "Buy+now", which
     * getEncodedProperty turns back into "Buy now".
     */
    private static void addEncodedProperty(final String key, final String toBeEncoded, final Properties properties)
            throws LicenseException {
        try {
            properties.put(key, URLEncoder.encode(toBeEncoded, UTF_8));
        } catch (final UnsupportedEncodingException e) {
            throw new LicenseException(e);
        }
    }

    /**
     * Returns absent when the key is missing; malformed percent sequences make URLDecoder throw
     * IllegalArgumentException.
     */
    private static Optional<String> getEncodedProperty(final String key, final Properties properties)
            throws LicenseException {
        try {
            final String property = properties.getProperty(key);
            if (property != null) {
                return Optional.of(URLDecoder.decode(property, UTF_8));
            }
        } catch (final UnsupportedEncodingException e) {
            throw new LicenseException(e);
        }

        return Optional.absent();
    }

    public static Optional<String> getBuyFullLicenseText(final Properties licenseAttributes)
            throws LicenseException {
        return getEncodedProperty(BUY_FULL_LICENSE_TEXT_PROPERTY, licenseAttributes);
    }

    public static Optional<String> getBuyFullLicenseText(final License license)
            throws LicenseException {
        return getBuyFullLicenseText(license.asProperties());
    }
}
