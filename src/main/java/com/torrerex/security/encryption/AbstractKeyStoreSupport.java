/*
 * Adds keystore-backed key lookup and storage on top of the cipher operations of
 * AbstractEncryptionStrategy. Encrypt and decrypt by alias load a SecretKey from the keystore
 * file, then pass it to the key-based encrypt and decrypt that the subclass supplies. One
 * password, fetched from the GetPasswordStrategy under a fixed alias, both opens the keystore and
 * recovers the key. The loaded KeyStore is cached on the instance; storeKey writes a key to the
 * file and sets a flag, so the next getKeyStore reads the file again. Subclasses must set
 * keyStorePath and keyStorePasswordStrategy before any alias-based call.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.AbstractEncryptionStrategy;
import com.torrerex.security.strategy.EncryptionStrategy;
import com.torrerex.security.strategy.GetPasswordStrategy;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.KeyStoreUtils;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;

/**
 *
 * Extends AbstractEncryptionStrategy to add the storage of a key in a synchronized manner to a keystore
 * file on disk.
 */
public abstract class AbstractKeyStoreSupport extends AbstractEncryptionStrategy implements KeyStoreStrategy, EncryptionStrategy {

    /**
     * The one alias asked of the password strategy; the password it returns opens the keystore and
     * also unlocks each key in it.
     */
    public static final String KEYSTORE_PASSWORD_ALIAS = "lrm-keystore-password";
	protected String keyStorePath;
	protected GetPasswordStrategy keyStorePasswordStrategy;
	protected transient KeyStore keyStore; // lazy loaded and cached;
	/**
	 * Set by storeKey and cleared after a reload; getKeyStore and storeKey both read or write it
	 * while holding the instance lock.
	 */
	protected transient boolean keyStoreChanged=false;

    @Override
	public byte[] encrypt( String keyAlias, byte[] input) throws EncryptionException{
		SecretKey secretKey = getSecretKey(keyAlias);

		return encrypt( secretKey, input );
	}


	@Override
	public byte[] decrypt( String keyAlias, byte[] secret) throws EncryptionException{
		SecretKey secretKey = getSecretKey(keyAlias);

		return decrypt( secretKey, secret );
	}

	protected SecretKey getSecretKey(String keyAlias) throws EncryptionException {
		File keyStoreFile = new File(keyStorePath);

        try {
            // Asked for on every lookup and not kept, so the password strategy is consulted each
            // time.
            char [] keyStorePassword = keyStorePasswordStrategy.getPassword(KEYSTORE_PASSWORD_ALIAS);

            KeyStore keyStore = getKeyStore(keyStoreFile, keyStorePassword);

            return KeyStoreUtils.getSecretKey(keyStore, keyAlias, keyStorePassword);
        } catch (KeyStoreException e) {
            throw new EncryptionException(e);
        }
    }

	/**
	 * Lazy loaded and cached; reloaded after a key has been stored.
	 */
	protected synchronized KeyStore getKeyStore(File keyStoreFile, char[] password) throws KeyStoreException {
		// Once a store is cached, later calls get it back whatever file or password they pass,
		// until storeKey marks it changed.
		if ( keyStore == null || keyStoreChanged ) {
			try {
				this.keyStore = KeyStoreUtils.getKeyStore(keyStoreFile, password);
				// Cleared only after a load succeeds, so a failed reload is tried again on the
				// next call.
				keyStoreChanged = false;
			} catch (NoSuchAlgorithmException e) {
				throw new KeyStoreException(e);
			} catch (CertificateException e) {
				throw new KeyStoreException(e);
			} catch (IOException e) {
				throw new KeyStoreException(e);
			}
		}
		
		return keyStore;
	}

	@Override
	public synchronized void storeKey(String keyAlias, SecretKey secretKey) throws EncryptionException {
        try {
        	// Checked before anything is written, so a key of the wrong algorithm never reaches
        	// the file.
        	validateKey(secretKey);
            char [] password = keyStorePasswordStrategy.getPassword(KEYSTORE_PASSWORD_ALIAS);
            KeyStoreUtils.addSecretKey(new File(keyStorePath), secretKey, keyAlias, password);
            // Set only after addSecretKey returns, so if writing throws, the cached store is still
            // used.
            keyStoreChanged=true;
		} catch (KeyStoreException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeyException e) {
			throw new EncryptionException(e);
		}
	}

}
