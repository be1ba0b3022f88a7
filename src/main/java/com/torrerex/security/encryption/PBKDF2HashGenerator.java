/*
 * Derives a key from the text, salt and iteration count, and returns its bytes as Base64 text.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import sun.misc.BASE64Encoder;

/**
 * Hashes with PBKDF2WithHmacSHA1 over the salt and iteration count that the HashStrategy hands it.
 */
public class PBKDF2HashGenerator implements HashGenerator {

	/**
	 * Key length in bits: 160 bits give 20 bytes, which encode to 28 Base64 characters.
	 */
	private static final int KEY_LENGTH = 160;

	@Override
	public String generateHash(String digestText, String salt,
			Integer iterations) throws EncryptionException {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// The iterations value is unboxed here, so a null count throws NullPointerException
			// rather than EncryptionException.
			PBEKeySpec spec = new PBEKeySpec(digestText.toCharArray(), salt.getBytes(), iterations, KEY_LENGTH);
			return new BASE64Encoder().encode(factory.generateSecret(spec).getEncoded());
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeySpecException e) {
			throw new EncryptionException(e);
		}
	}
}
