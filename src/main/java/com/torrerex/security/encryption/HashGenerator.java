/*
 * Turns a password, optional salt and iteration count into a hash string.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;

public interface HashGenerator {

    String generateHash(String password, String salt, Integer iterations) throws EncryptionException;

}
