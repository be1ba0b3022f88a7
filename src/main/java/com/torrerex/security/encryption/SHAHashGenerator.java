/*
 * Hashes text with the platform's "SHA" (SHA-1) message digest and returns the digest as Base64
 * text. When a salt is given, its bytes go into the digest before the text's bytes, so the same
 * text with a different salt gives a different hash. Both strings become bytes in the platform
 * default charset.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import sun.misc.BASE64Encoder;

public class SHAHashGenerator implements HashGenerator {

	@Override
	public String generateHash(String digestText, String salt,
			Integer iterations) throws EncryptionException {
		return digest("SHA", digestText, salt);
	}

	/**
	 * The Base64 text of the digest of the salt, when there is one, followed by the text.
	 */
	static String digest(String algorithm, String digestText, String salt) throws EncryptionException {
		MessageDigest messageDigest;
		try {
			messageDigest = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		}
		// A null salt is skipped; an empty salt adds no bytes and gives the same hash as no salt.
		if (salt != null) {
			messageDigest.update(salt.getBytes());
		}
		messageDigest.update(digestText.getBytes());

		return new BASE64Encoder().encode(messageDigest.digest());
	}

}
