/*
 * Builds Blowfish ciphers in CBC mode with PKCS5 padding and encrypts with them, using the
 * keystore lookup from AbstractKeyStoreSupport when called by alias. Each call gets a fresh Cipher
 * from getCipher, which checks the key's algorithm name and then starts the cipher with a constant
 * IV, the first 8 bytes of a fixed string. Because of that constant IV, no IV has to travel with
 * the cipher text. Keys from createKey are the raw bytes of a string. The no-argument constructor
 * leaves the keystore path and password strategy unset, so calls by alias need the two-argument
 * constructor.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.EncryptionStrategy;
import com.torrerex.security.strategy.GetPasswordStrategy;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * 
 * Handles Blowfish encryption/decryption.
 * 
 */
public class BlowfishWorker extends AbstractKeyStoreSupport implements EncryptionStrategy {

    /**
     * Used both as the algorithm name of keys from createKey and in the check in validateKey, so
     * keys from createKey pass that check.
     */
    private static final String ALGORITHM = "Blowfish";
    /**
     * Padding rounds output up to the next multiple of 8 bytes, plus a full block when already
     * aligned: 10 input bytes give 16, and 16 give 24.
     */
    private static final String CIPHER_TRANSFORMATION = "Blowfish/CBC/PKCS5Padding";
    /**
     * CBC with a fixed IV, so that decryption can use the IV of the encryption.
     */
    private static final byte[] IV = Arrays.copyOf("ShArEdInIt".getBytes(), 8);

    public BlowfishWorker() {
    }
    
	/**
	 * Required for encrypt and decrypt by alias, which read the keystore at this path.
	 */
	public BlowfishWorker(final String keyStoreFilePath, final GetPasswordStrategy passwordStrategy) {
		this.keyStorePath = keyStoreFilePath;
		this.keyStorePasswordStrategy = passwordStrategy;
	}
    
	@Override
	public byte[] encrypt(SecretKey secretKey, byte[] input) throws EncryptionException {
        try {
            final Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, secretKey);
            // Encrypts the whole input as one message on a cipher that is not used again.
            return cipher.doFinal(input);
		} catch (IllegalBlockSizeException e) {
			throw new EncryptionException(e);
		} catch (BadPaddingException e) {
			throw new EncryptionException(e);
		}
     }

	/**
	 * Encrypts the string and returns the cipher text as a hexadecimal number.
	 */
	public String encrypt(SecretKey secretKey, final String input) throws EncryptionException {
        try {
            final Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, secretKey);
            // The bytes encrypted come from the platform default charset, so the same text can
            // give different bytes on another platform.
            final byte[] encoding = cipher.doFinal(input.getBytes());
            // Two hex digits a byte, so the hex text keeps every cipher byte.
            return Hex.encodeHexString(encoding);
		} catch (IllegalBlockSizeException e) {
			throw new EncryptionException(e);
		} catch (BadPaddingException e) {
			throw new EncryptionException(e);
		}
     }


    /** 
     * The returned cipher is stateful and not thread safe.  It should be used
     * within a thread and not cached. */
	@Override
    public Cipher getCipher(final int opmode, SecretKey secretKey) throws EncryptionException {
        final Cipher cipher;
        try {
            // Checked before Cipher.getInstance, so a key of another algorithm fails as an
            // EncryptionException that wraps an InvalidKeyException.
            validateKey(secretKey);
            cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            // The IV is the same on every call, so equal plaintexts under one key give equal
            // cipher text.
            cipher.init(opmode, secretKey, new IvParameterSpec(IV));
		} catch (NoSuchAlgorithmException e) {
			throw new EncryptionException(e);
		} catch (NoSuchPaddingException e) {
			throw new EncryptionException(e);
		} catch (InvalidKeyException e) {
			throw new EncryptionException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new EncryptionException(e);
		}
        return cipher;
    }

    @Override
    public SecretKey createKey(final String key, final byte[] salt) throws EncryptionException {
        // The key is exactly the string's default-charset bytes, with no derivation step.
        return new SecretKeySpec(key.getBytes(), ALGORITHM);
	}

	/* (non-Javadoc)
	 * @see com.torrerex.security.strategy.AbstractEncryptionStrategy#validateKey(javax.crypto.SecretKey)
	 */
	@Override
	protected void validateKey(SecretKey secretKey) throws InvalidKeyException {
		 // The match is exact and case-sensitive: "Blowfish" passes, while "BLOWFISH" or "AES"
		 // throws.
		 if (!ALGORITHM.equals(secretKey.getAlgorithm()) ) {
        	 throw new InvalidKeyException("The" + secretKey.getAlgorithm()+" algorithm is not supported");
         }
	}

}
