/*
 * Recovers a password by Base64-decoding a constant and XOR-ing the result with the alias bytes; a
 * null or blank alias gives null.
 */
package com.torrerex.security.strategy;

import org.apache.commons.codec.binary.Base64;

public class GetObfuscatePasswordStrategy implements GetPasswordStrategy {
	private static final byte[] OBFUSCATED_BYTES = "OBFUSCATED_PASSWORD_PLACEHOLDER"
			.getBytes();

	@Override
	public char[] getPassword(String passwordAlias) {
		if (passwordAlias == null || passwordAlias.trim().length() == 0)
			return null;

		byte[] keys = passwordAlias.getBytes();
		byte[] actuals = Base64.decodeBase64(OBFUSCATED_BYTES);
		// The alias is used from its last byte back to its first, then again: for alias "ab" the
		// decoded bytes are XORed with b, a, b, a and so on.
		int startIndex = keys.length - 1;
		int keyIndex = startIndex;

		// XOR the decoded bytes with the alias bytes, cycling through the alias backwards
		for (int i = 0; i < actuals.length; i++) {
			actuals[i] ^= keys[keyIndex];
			if (keyIndex == 0) {
				keyIndex = startIndex;
			} else {
				keyIndex--;
			}
		}

		String password = new String(actuals);
		return password.toCharArray();
	}
}
