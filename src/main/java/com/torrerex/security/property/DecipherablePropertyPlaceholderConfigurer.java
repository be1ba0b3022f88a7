/*
 * Lets Spring property placeholders hold encrypted values: each property whose name the injected
 * PropertyDecryptor accepts is decrypted first, and every other property goes through the normal
 * conversion.
 */
package com.torrerex.security.property;

import com.torrerex.security.exception.EncryptionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * 
 * Override the method convertProperty to decode the properties
 * 
 */
public class DecipherablePropertyPlaceholderConfigurer extends
		PropertyPlaceholderConfigurer {
	protected final Logger LOG = LoggerFactory.getLogger(getClass());

	private PropertyDecryptor propertyDecryptor;

	public void setPropertyDecryptor(PropertyDecryptor propertyDecryptor) {
		this.propertyDecryptor = propertyDecryptor;
	}

	@Override
	protected String convertProperty(String propertyName, String propertyValue) {
		// The decryptor must be set before Spring resolves placeholders, or this call throws a
		// NullPointerException.
		if (propertyDecryptor.decodable(propertyName)) {
			try {
				return propertyDecryptor.decrypt(propertyName, propertyValue);
			} catch (EncryptionException e) {
				// On failure only the message is logged, and the raw value then goes through the
				// normal conversion.
				LOG.error(e.getMessage());
			}
		}

		return super.convertProperty(propertyName, propertyValue);
	}

}
