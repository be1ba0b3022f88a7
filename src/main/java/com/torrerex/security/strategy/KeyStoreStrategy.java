package com.torrerex.security.strategy;

import com.torrerex.security.exception.EncryptionException;

import javax.crypto.SecretKey;

/**
 * Adds key-store access: callers pass the alias of a stored secret key instead of the key itself,
 * and can store new keys under an alias.
 */
public interface KeyStoreStrategy extends EncryptionStrategy {
	/**
	 * @param passwordAlias descrption PasswordAlias name is name of the secret
	 * key entry in key store
	 * @param clearText
	 * @return
	 * @throws EncryptionException
	 */
	byte[] encrypt(String passwordAlias, byte[] clearText) throws EncryptionException;
	/**
	 * @param passwordAlias descrption PasswordAlias name is name of the secret
	 * key entry in key store
	 * @param encryptedText
	 * @return
	 * @throws EncryptionException
	 */
	byte[] decrypt(String passwordAlias, byte[] encryptedText) throws EncryptionException;
	/**
	 * @param passwordAlias descrption PasswordAlias name is name of the secret
	 * key entry in key store
	 * @param secretKey
	 * @throws EncryptionException
	 */
	void storeKey(String passwordAlias, SecretKey secretKey) throws EncryptionException;
}
