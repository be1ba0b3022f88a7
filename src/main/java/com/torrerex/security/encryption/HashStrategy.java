/*
 * Names the supported password-hashing schemes and, for each, supplies its generator and reports
 * whether it takes a salt and an iteration count. For PBKDF2 it also suggests an iteration count
 * that grows with the years elapsed since a fixed epoch.
 */
package com.torrerex.security.encryption;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

public enum HashStrategy {
    MD5, SHA1, PBKDF2;

    private static final long MILLIS_IN_YEAR = 365L * 24 * 60 * 60 * 1000;
    private static final int ITERATIONS_MAX_RANDOM = 10000;
    private static final int ITERATIONS_AT_EPOCH = 60000;
    private static final int ITERATIONS_ANNUAL_MULTIPLIER = 60000;
    private static final Calendar ITERATION_EPOCH = GregorianCalendar.getInstance();
    private static final int MAX_ITERATIONS = 1000000;
    static {
        // Calendar months are zero-based, and set leaves the millisecond field at its class-load
        // value.
        ITERATION_EPOCH.set(2012, 1, 1, 0, 0, 0);
    }

    public HashGenerator getHashGenerator() {
        switch (this) {
            case MD5:
                return new MD5HashGenerator();
            case SHA1:
                return new SHAHashGenerator();
            case PBKDF2:
            default:
                return new PBKDF2HashGenerator();
        }
    }

    public boolean acceptsSalt() {
        return this == PBKDF2 || this == SHA1;
    }

    public boolean acceptsNumIterations() {
        return this == PBKDF2;
    }

    /**
     * For example, 3 whole 365-day years since the epoch give 60000 + 60000 × 3 = 240000. That is
     * clamped to 0..990000 and then raised by a random 0..9999, so the result always stays below
     * 1000000.
     */
    public Integer suggestIterations() {
        if (this != PBKDF2) {
            return null;
        }
        Date now = new Date();
        int yearsSinceEpoch = (int) ((now.getTime() - ITERATION_EPOCH.getTimeInMillis()) / MILLIS_IN_YEAR);
        int iterations = ITERATIONS_AT_EPOCH + ITERATIONS_ANNUAL_MULTIPLIER * yearsSinceEpoch;
        int iterationsPreRandom = Math.min(MAX_ITERATIONS - ITERATIONS_MAX_RANDOM, Math.max(0, iterations));
        Random random = new SecureRandom();
        iterations = iterationsPreRandom + random.nextInt(ITERATIONS_MAX_RANDOM);
        return iterations;
    }
}
