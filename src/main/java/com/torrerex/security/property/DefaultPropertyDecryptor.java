/*
 * Picks out encrypted properties by matching their names against a regex, and decrypts their
 * hex-encoded values with a secret key from a key store. The key store accessor is built by
 * EncryptorFactory from the algorithm, URL and password strategy settings on the first decrypt
 * call, so every setter must have run by then.
 */
package com.torrerex.security.property;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.KeyStoreStrategy;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

public class DefaultPropertyDecryptor implements PropertyDecryptor {
	/**
	 * By default only names that end in ".password" match: "db.password" matches,
	 * "db.password.hint" does not.
	 */
	private Pattern pattern = Pattern.compile(".*\\.password$");

	private String keyStoreUrl;
	private String secretKeyAlias;
	private String cipherAlgorithm;
	private String keyStorePasswordStrategy;
	private Map<String, String> keyStorePasswordStrategyOptions;
	private transient KeyStoreStrategy keyStoreAccessor;

	public void setCipherAlgorithm(String cipherAlgorithm) {
		this.cipherAlgorithm = cipherAlgorithm;
	}

	public void setKeyStorePasswordStrategy(String keyStorePasswordStrategy) {
		this.keyStorePasswordStrategy = keyStorePasswordStrategy;
	}

	public void setKeyStorePasswordStrategyOptions(
			Map<String, String> passwordStrategyOptions) {
		this.keyStorePasswordStrategyOptions = passwordStrategyOptions;
	}

	public void setKeyStoreUrl(String keyStoreUrl) {
		this.keyStoreUrl = keyStoreUrl;
	}

	public void setSecretKeyAlias(String secretKeyAlias) {
		this.secretKeyAlias = secretKeyAlias;
	}

	public void setPropertyNamePattern(String regex) {
		if (regex != null && !regex.trim().isEmpty()) {
			this.pattern = Pattern.compile(regex);
		}
	}

	@Override
	public Boolean decodable(String propertyName) {
		Matcher matcher = pattern.matcher(propertyName);
		// find() accepts a match anywhere in the name, so a custom regex without ^ or $ anchors
		// also matches substrings.
		return matcher.find();
	}

	@Override
	public String decrypt(String propertyName, String propertyValue) throws EncryptionException {
		// The value must be hex text, so "0A1B" gives two bytes; the decrypted bytes become a
		// String in the platform default charset.
		byte[] inputBytes = DatatypeConverter.parseHexBinary(propertyValue);
		byte[] decryptedBytes = getKeyStoreAccessor().decrypt(secretKeyAlias,
				inputBytes);
		return new String(decryptedBytes);
	}

	private KeyStoreStrategy getKeyStoreAccessor() {
		// Built once and reused, so setter calls made after the first decrypt do not change it.
		if (keyStoreAccessor == null) {
			keyStoreAccessor = EncryptorFactory.create(cipherAlgorithm,
					keyStoreUrl, keyStorePasswordStrategy,
					keyStorePasswordStrategyOptions);
		}

		return keyStoreAccessor;
	}

}
