/*
 * Holds one login's username, password, IP address, timestamp and extra field, and turns them into
 * a single colon-separated string and back again. toPlainTextAuthToken escapes each text field and
 * joins the five with AUTH_TOKEN_SEPARATOR. fromPlainTextAuthToken splits, unescapes and rebuilds
 * them, wrapping malformed input in InvalidAuthenticationCredentials.
 */
package com.torrerex.security.auth;

import java.util.Arrays;

public final class AuthenticationCredentials {

    public static final String AUTH_TOKEN_SEPARATOR = ":";

    private final String username;

    private final char[] password;

    private final String ipAddress;

    private final long timeMillis;

    private final String addition;

    public AuthenticationCredentials(final String username, final char[] inPassword, final String ipAddress, final long timeMillis, final String addition) {
        this.username = username;
        // A null password is stored as an empty array; otherwise the caller's array is copied, so
        // later changes to it do not reach this object.
        if (inPassword == null) {
            this.password = new char[0];
        } else {
            this.password = Arrays.copyOf(inPassword, inPassword.length);
        }
        this.ipAddress = ipAddress;
        this.timeMillis = timeMillis;
        this.addition = addition;
    }

    public AuthenticationCredentials(final String username, final char[] password, final String ipAddress, final String addition) {
        // Stamps the credentials with the current time in milliseconds.
        this(username, password, ipAddress, System.currentTimeMillis(), addition);
    }

    public String getUsername() {
        return username;
    }

    public char[] getPassword() {
        return password;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public long getTimeMillis() {
        return timeMillis;
    }


    public String getAddition() {
        return addition;
    }

    public String toPlainTextAuthToken() {
        // Example: user a:b, password p%, IP ::1, time 5 and addition x give
        // a%3Ab:p%25:%3A%3A1:5:x. The time is not escaped because a long never contains a colon.
        return escape(username) + AUTH_TOKEN_SEPARATOR + escape(new String(password)) + AUTH_TOKEN_SEPARATOR + escape(ipAddress) + AUTH_TOKEN_SEPARATOR + timeMillis + AUTH_TOKEN_SEPARATOR + escape(addition);
    }

    /**
     * A separator within a field (an IPv6 address, a password) is written as %3A and a % as %25, so the
     * fields split back as they were.
     */
    private static String escape(final String field) {
        // String.valueOf turns a null field into the text "null", so null comes back as "null".
        // The % is replaced first; doing it second would turn a freshly written %3A into %253A.
        return String.valueOf(field).replace("%", "%25").replace(AUTH_TOKEN_SEPARATOR, "%3A");
    }

    private static String unescape(final String field) {
        // Reverse order, %3A first and then %25, so a literal %3A in the field (written as %253A)
        // comes back as %3A and not as a colon.
        return field.replace("%3A", AUTH_TOKEN_SEPARATOR).replace("%25", "%");
    }

    public static AuthenticationCredentials fromPlainTextAuthToken(final String plainTextAuthToken) throws InvalidAuthenticationCredentials {
        // Limit -1 keeps trailing empty fields, so an empty addition still gives five elements.
        // Fewer than five fields raise ArrayIndexOutOfBoundsException and a non-numeric time
        // raises NumberFormatException; both are wrapped below. Fields after the fifth are
        // ignored.
        final String[] credentials = plainTextAuthToken.split(AUTH_TOKEN_SEPARATOR, -1);
        try {
            return new AuthenticationCredentials(unescape(credentials[0]), unescape(credentials[1]).toCharArray(), unescape(credentials[2]), Long.parseLong(credentials[3]), unescape(credentials[4]));
        } catch (final NumberFormatException e) {
            throw new InvalidAuthenticationCredentials(e);
        } catch (final ArrayIndexOutOfBoundsException e) {
            throw new InvalidAuthenticationCredentials(e);
        }
    }
}
