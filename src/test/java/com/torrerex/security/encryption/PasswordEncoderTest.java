/*
 * Checks PasswordEncoder: the default strategy is PBKDF2, the SHA1 and MD5 encoders accept only
 * the right password, a PBKDF2 hash depends on its salt, and the suggested PBKDF2 iteration count
 * follows a yearly schedule.
 */
package com.torrerex.security.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordEncoderTest {

    @Test
    public void encodesWithItsStrategyAndChecksPasswords() throws Exception {
        // The no-argument constructor must use PBKDF2.
        assertEquals(HashStrategy.PBKDF2, new PasswordEncoder().encodePassword("pw").getHashStrategy());
        for (HashStrategy strategy : new HashStrategy[] { HashStrategy.SHA1, HashStrategy.MD5 }) {
            PasswordEncoder encoder = new PasswordEncoder(strategy);
            PasswordHashResult result = encoder.encodePassword("right");
            assertEquals(strategy, result.getHashStrategy());
            assertTrue(encoder.checkEncodedPassword("right", result));
            assertFalse(encoder.checkEncodedPassword("wrong", result));
        }
    }

    @Test
    public void pbkdf2HashUsesSaltAndIterations() throws Exception {
        PasswordEncoder encoder = new PasswordEncoder();
        PasswordHashResult result = encoder.encodePassword("right", HashStrategy.PBKDF2, "salt", 1000);
        assertTrue(encoder.checkEncodedPassword("right", result));
        assertFalse(encoder.checkEncodedPassword("wrong", result));
        // The same password and iterations with another salt must give a different hash.
        assertFalse(result.getHash().equals(encoder.encodePassword("right", HashStrategy.PBKDF2, "other", 1000).getHash()));
    }

    @Test
    public void pbkdf2IterationsGrowYearlyUpToTheMaximum() {
        // Calendar months are zero-based, and set() leaves the current milliseconds in place.
        java.util.Calendar epoch = java.util.Calendar.getInstance();
        epoch.set(2012, 1, 1, 0, 0, 0);
        long years = (System.currentTimeMillis() - epoch.getTimeInMillis()) / (365L * 24 * 60 * 60 * 1000);
        // Whole 365-day years since the epoch raise the base by 60000 each: 5 years give 360000,
        // 15 give 960000, and 16 would give 1020000, which the cap brings down to 990000.
        long base = Math.min(990000, 60000 + 60000 * years);
        int iterations = HashStrategy.PBKDF2.suggestIterations();
        // Allows the suggestion to exceed the base by up to 9999.
        assertTrue(String.valueOf(iterations), iterations >= base && iterations < base + 10000);
    }
}
