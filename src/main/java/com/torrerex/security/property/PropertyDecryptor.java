/*
 * Contract for choosing which properties are encrypted and for decrypting their values.
 */
package com.torrerex.security.property;

import com.torrerex.security.exception.EncryptionException;

public interface PropertyDecryptor {
	Boolean decodable(String propertyName);

	String decrypt(String propertyName, String propertyValue)
			throws EncryptionException;
	
}
