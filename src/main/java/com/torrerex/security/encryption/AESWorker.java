package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.EncryptionStrategy;
import com.torrerex.security.strategy.GetPasswordStrategy;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Handles AES encryption/decryption with the fixed IV of EncryptDecryptUtils, so the same text encrypts the same way.
 */
public class AESWorker extends AbstractKeyStoreSupport implements EncryptionStrategy {

    /**
     * Only keys that report exactly this algorithm name pass validateKey.
     */
    private static final String ALGORITHM = "AES";

    public AESWorker() {
    }

    /**
     * Stores the keystore path and the strategy that supplies its password in inherited fields.
     */
    public AESWorker(final String keyStoreFilePath, final GetPasswordStrategy passwordStrategy) {
        this.keyStorePath = keyStoreFilePath;
        this.keyStorePasswordStrategy = passwordStrategy;
    }

    /**
     * The returned cipher is stateful and not thread safe. It should be used within a thread and not cached.
     */
    @Override
    public Cipher getCipher(final int opmode, SecretKey secretKey) throws EncryptionException {
        try {
            // Checked before the cipher is made, so a key of another algorithm fails with
            // InvalidKeyException, which is wrapped below; a null key throws NullPointerException.
            validateKey(secretKey);
            Cipher cipher = Cipher.getInstance(EncryptDecryptUtils.DEFAULT_SYMMETRIC_TRANSFORMATION);
            // The same IV on every call means equal plaintext under the same key gives equal
            // ciphertext, and decryption needs this same IV.
            cipher.init(opmode, secretKey, new IvParameterSpec(EncryptDecryptUtils.DEFAULT_IV));
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (NoSuchPaddingException e) {
            throw new EncryptionException(e);
        } catch (InvalidKeyException e) {
            throw new EncryptionException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * Derives the key from the text and the salt with PBKDF2, as EncryptDecryptUtils does.
     */
    @Override
    public SecretKey createKey(final String key, final byte[] salt) throws EncryptionException {
        // Null key text throws NullPointerException at toCharArray.
        return EncryptDecryptUtils.createSecretKey(key.toCharArray(), salt);
    }

    @Override
    protected void validateKey(SecretKey secretKey) throws InvalidKeyException {
        // Compared exactly and case-sensitively with "AES".
        if (!ALGORITHM.equals(secretKey.getAlgorithm())) {
            throw new InvalidKeyException("The " + secretKey.getAlgorithm() + " algorithm is not supported");
        }
    }
}
