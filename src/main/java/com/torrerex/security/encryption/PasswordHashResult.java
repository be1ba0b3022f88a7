/*
 * Immutable record of a hash with the salt, iteration count and strategy that produced it, which
 * is exactly what checkEncodedPassword needs to recompute it; from PasswordEncoder, salt and
 * iterations are null when the strategy does not use them.
 */
package com.torrerex.security.encryption;

public final class PasswordHashResult {

    private final String hash;

    private final String salt;

    private final Integer iterations;

    private final HashStrategy hashStrategy;

    public PasswordHashResult(String hash, String salt, Integer iterations, HashStrategy hashStrategy) {
        this.hash = hash;
        this.salt = salt;
        this.iterations = iterations;
        this.hashStrategy = hashStrategy;
    }

    public String getHash() {
        return hash;
    }

    public String getSalt() {
        return salt;
    }

    public Integer getIterations() {
        return iterations;
    }

    public HashStrategy getHashStrategy() {
        return hashStrategy;
    }
}
