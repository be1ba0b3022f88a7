/*
 * Produces an MD5 hash of text and salt by passing the algorithm name to SHAHashGenerator's shared
 * digest method.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;

public class MD5HashGenerator implements HashGenerator {

	@Override
	public String generateHash(String digestText, String salt,
			Integer iterations) throws EncryptionException {
		return SHAHashGenerator.digest("MD5", digestText, salt);
	}
}
