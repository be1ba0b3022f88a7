/*
 * Contract for deriving a secret key from a password alias and a salt, then encrypting and
 * decrypting byte arrays with that key.
 */
package com.torrerex.security.strategy;

import com.torrerex.security.exception.EncryptionException;

import javax.crypto.SecretKey;

public interface EncryptionStrategy {
	
	SecretKey createKey(String passwordAlias, byte[] salt)
			throws EncryptionException;
	
	byte[] encrypt(SecretKey secret, byte[] clearText)
			throws EncryptionException;

	byte[] decrypt(SecretKey secret, byte[] encryptedText)
			throws EncryptionException;
}
