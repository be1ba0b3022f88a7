package com.torrerex.security.strategy;

import com.torrerex.security.exception.EncryptionException;

import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

/**
 * Encrypts and decrypts through the cipher that the subclass makes for its algorithm.
 */
public abstract class AbstractEncryptionStrategy implements EncryptionStrategy {

	@Override
	public byte[] encrypt(SecretKey secretKey, byte[] clearText) throws EncryptionException {
		return doFinal(Cipher.ENCRYPT_MODE, secretKey, clearText);
	}

	@Override
	public byte[] decrypt(SecretKey secretKey, byte[] encryptedText) throws EncryptionException {
		return doFinal(Cipher.DECRYPT_MODE, secretKey, encryptedText);
	}

	/**
	 * A new cipher is made for each call because a cipher keeps state. doFinal takes the whole
	 * input in one pass.
	 */
	private byte[] doFinal(int opmode, SecretKey secretKey, byte[] input) throws EncryptionException {
		try {
			return getCipher(opmode, secretKey).doFinal(input);
		} catch (IllegalBlockSizeException e) {
			throw new EncryptionException(e);
		} catch (BadPaddingException e) {
			throw new EncryptionException(e);
		}
	}

	/**
	 * @return a new cipher initialised for the mode with the key, after {@link #validateKey(SecretKey)}
	 */
	public abstract Cipher getCipher(int opmode, SecretKey secretKey) throws EncryptionException;

	/**
	 * @throws InvalidKeyException
	 *             when the key is not one of this strategy's algorithm
	 */
	protected abstract void validateKey(SecretKey secretKey) throws InvalidKeyException;
}
