/*
 * Hashes passwords with a HashStrategy and checks trial passwords against stored results.
 * encodePassword makes a random salt and a suggested iteration count only when the strategy
 * accepts them, hashes with that strategy's HashGenerator and bundles everything into a
 * PasswordHashResult. checkEncodedPassword rehashes with the stored strategy, salt and iterations
 * and compares the strings.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;

import java.security.SecureRandom;

import org.apache.commons.lang3.StringUtils;

public class PasswordEncoder {

    private static final HashStrategy DEFAULT_HASH_STRATEGY = HashStrategy.PBKDF2;

    private final HashStrategy hashStrategy;

    public PasswordEncoder() {
        this.hashStrategy = DEFAULT_HASH_STRATEGY;
    }

    public PasswordEncoder(HashStrategy hashStrategy) {
        this.hashStrategy = hashStrategy;
    }

    @Deprecated
    public String getAlgorithm() {
        return (StringUtils.isEmpty(this.hashStrategy.name()) ? DEFAULT_HASH_STRATEGY.name() : this.hashStrategy.name());
    }

    public HashStrategy getHashStrategy() {
        return this.hashStrategy;
    }

    public PasswordHashResult encodePassword(String password) throws EncryptionException {
        return encodePassword(password, this.hashStrategy);
    }

    public PasswordHashResult encodePassword(String password, HashStrategy hashStrategy) throws EncryptionException {
        String salt = null;
        if (hashStrategy.acceptsSalt()) {
            SecureRandom sr = new SecureRandom();

            byte[] saltBytes = new byte[16];
            sr.nextBytes(saltBytes);
            // The 16 random bytes become a String through the platform default charset, so
            // verification must reuse this stored string rather than the raw bytes.
            salt = new String(saltBytes);
        }
        Integer iterations = null;
        if (hashStrategy.acceptsNumIterations()) {
            iterations = hashStrategy.suggestIterations();
        }
        return encodePassword(password, hashStrategy, salt, iterations);
    }

    public PasswordHashResult encodePassword(String password, HashStrategy hashStrategy, String salt, Integer iterations) throws EncryptionException {
        HashGenerator hashGenerator = hashStrategy.getHashGenerator();
        String hashPassword = hashGenerator.generateHash(password, salt, iterations);
        return new PasswordHashResult(hashPassword, salt, iterations, hashStrategy);
    }

    public boolean checkEncodedPassword(String trialPassword, PasswordHashResult passwordHashResult) throws EncryptionException {
        HashGenerator hashGenerator = passwordHashResult.getHashStrategy().getHashGenerator();
        String trialEncodedPassword = hashGenerator.generateHash(trialPassword, passwordHashResult.getSalt(), passwordHashResult.getIterations());
        // A plain String.equals comparison; an MD5 result carries null salt and iterations, and
        // those nulls are passed back to the generator.
        return trialEncodedPassword.equals(passwordHashResult.getHash());
    }

}
