package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.EncryptionStrategy;
import com.torrerex.security.strategy.GetPasswordStrategy;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles AES encryption/decryption with a fixed IV, so the same text encrypts the same way.
 */
public class AESWorker extends AbstractKeyStoreSupport implements EncryptionStrategy {

    private static final String ALGORITHM = "AES";
    private static final String CIPHER_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEYGEN_SPEC = "PBKDF2WithHmacSHA1";
    private static final int ITERATION_COUNT = 65536;
    private static final int KEY_LENGTH = 128;
    private static final byte[] IV = Arrays.copyOf("ShArEdInIt".getBytes(), 16);

    public AESWorker() {
    }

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
            validateKey(secretKey);
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(opmode, secretKey, new IvParameterSpec(IV));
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
     * Derives the key from the text and the salt with PBKDF2.
     */
    @Override
    public SecretKey createKey(final String key, final byte[] salt) throws EncryptionException {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(KEYGEN_SPEC);
            KeySpec spec = new PBEKeySpec(key.toCharArray(), salt, ITERATION_COUNT, KEY_LENGTH);
            return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (InvalidKeySpecException e) {
            throw new EncryptionException(e);
        }
    }

    @Override
    protected void validateKey(SecretKey secretKey) throws InvalidKeyException {
        if (!ALGORITHM.equals(secretKey.getAlgorithm())) {
            throw new InvalidKeyException("The " + secretKey.getAlgorithm() + " algorithm is not supported");
        }
    }
}
