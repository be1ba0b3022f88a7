package com.torrerex.ocelot.core.util.encoder;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.exception.EncryptionException;

import javax.xml.bind.DatatypeConverter;

/**
 * Encodes the datasource passwords that AliasManager writes into the security domains of standalone.xml.
 * <p/>
 * Those security domains (dsTemplate.xml) log in through SecureIdentityLoginModule, which decrypts the hex
 * password with the AES key {@link #SECRET_KEY_ALIAS} of the keystore {@link #KEY_STORE_URL}: the file
 * keyStore.jceks in the server's configuration folder (the system property jboss.server.config.dir), opened with
 * the HARDCODED keystore password. {@link #encrypt(String)} encrypts with that same key, so the keystore must hold
 * it before aliases are applied.
 */
public final class EncodeUtil {

	public static final String KEY_STORE_URL = "${jboss.server.config.dir}/keyStore.jceks";
	public static final String SECRET_KEY_ALIAS = "datasource";

	private EncodeUtil() {
	}

	/**
	 * @return the hex ciphertext of the text, or null for null
	 */
	public static String encrypt(String text) throws EncryptionException {
		// A null password stays null rather than becoming an encrypted value.
		if (text == null) {
			return null;
		}
		// A new encryptor is created on every call.
		byte[] encrypted = EncryptorFactory.create(null, KEY_STORE_URL, null, null).encrypt(SECRET_KEY_ALIAS, text.getBytes());
		// Upper-case hex with two characters per byte: 16 bytes of ciphertext become 32
		// characters.
		return DatatypeConverter.printHexBinary(encrypted);
	}
}
