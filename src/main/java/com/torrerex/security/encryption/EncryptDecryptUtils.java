/*
 * Encrypts and decrypts bytes, strings and whole files with AES/CBC/PKCS5Padding. Keys come either
 * from PBKDF2 over a secret and salt, derived again on every static call, or by alias from a JCEKS
 * keystore that the constructor loads. Both kinds of key go through the private useCipher
 * overloads, which build a fresh Cipher per call with the shared default IV. The file methods
 * encrypt independent 10240-byte chunks, decrypt the matching 10256-byte chunks, then swap the
 * result into the original path.
 */
package com.torrerex.security.encryption;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.GetPasswordStrategy;
import com.torrerex.security.utils.LicenseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wrapper around Java Crypto library.
 *
 */
public class EncryptDecryptUtils {
    public static final String CHARSET_NAME = "UTF-8";
    /**
     * Shared by encryptString and decryptString so both directions use UTF-8 whatever the platform
     * default is.
     */
    private static final Charset CHARSET = Charset.forName(CHARSET_NAME);
    private static final Logger LOG = LoggerFactory.getLogger(EncryptDecryptUtils.class);

    // Set JCE ks type to hold secret keys
    public static final String KEYSTORE_TYPE = "JCEKS";

    /**
     * Alias given to the password strategy; that one password both opens the keystore and protects
     * every entry addSecretKey writes.
     */
    public static final String KEYSTORE_PASSWORD_ALIAS = "lrm-keystore-password";

    /**
     * Arrays.copyOf truncates or zero-pads the string's bytes to exactly 16, the AES block size
     * that a CBC IV must match; the bytes come from the platform default charset.
     */
    public static final byte[] DEFAULT_IV = Arrays.copyOf("ShArEdInIt".getBytes(), 16); // 16 bytes IV

    public static final String DEFAULT_SYMMETRIC_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Used by encryptFile and decryptFile, so a file decrypts only with the same key string and
     * this same salt.
     */
    public static final byte[] DEFAULT_SALT = "ExAmPlEsAlT".getBytes();

    /**
     * Being a multiple of 16, this chunk size fixes the decrypt chunk size below.
     */
    public static final int DEFAULT_BUFFER_SIZE_FOR_FILE_ENCRYPT = 10*1024;

    // Each 10240-byte plain chunk grows to 10256 bytes once padded and encrypted.
    public static final int DEFAULT_BUFFER_SIZE_FOR_FILE_DECRYPT = 10256;

    private final GetPasswordStrategy getPasswordStrategy;
    private KeyStore keyStore;
    /**
     * Holds the keystore password and serves as the protection for entries added by addSecretKey.
     */
    private KeyStore.PasswordProtection keyStorePP;

    /**
     * Under the KeyStore contract a null stream yields an empty keystore, and a wrong password or
     * corrupt stream surfaces as the declared IOException rather than as an EncryptionException.
     */
    public EncryptDecryptUtils(GetPasswordStrategy getPasswordStrategy, InputStream keyStoreInputStream)
        throws EncryptionException, IOException {
        this.getPasswordStrategy = getPasswordStrategy;
        final char[] password = getPasswordStrategy.getPassword(KEYSTORE_PASSWORD_ALIAS);
        try {
            this.keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            keyStore.load(keyStoreInputStream, password);
        } catch (KeyStoreException e) {
            throw new EncryptionException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (CertificateException e) {
            throw new EncryptionException(e);
        }

        this.keyStorePP = new KeyStore.PasswordProtection(password);
    }

    /**
     * Derives a 128-bit key with PBKDF2-HMAC-SHA1 over 65536 iterations, so the same secret and
     * salt always give the same key and static decrypt can undo static encrypt. The result is
     * rewrapped as a SecretKeySpec labelled AES so the AES cipher gets a key of its own algorithm.
     */
    static SecretKey createSecretKey(char[] encryptionSecret, byte[] salt) throws EncryptionException {
        SecretKeyFactory factory;
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(encryptionSecret, salt, 65536, 128);
            SecretKey derivedKey = factory.generateSecret(spec);
            return new SecretKeySpec(derivedKey.getEncoded(), "AES");
        }
        catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (InvalidKeySpecException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * The password is fetched from the strategy again on each lookup; an entry under the alias
     * that is not a secret key fails the cast with ClassCastException.
     */
    public SecretKey getSecretKey(String secretKeyAlias) throws UnrecoverableKeyException, EncryptionException{
        try {
            Key key = this.keyStore.getKey(secretKeyAlias, this.getPasswordStrategy
                    .getPassword(KEYSTORE_PASSWORD_ALIAS));
            // KeyStore.getKey returns null for an unknown alias, so this check gives callers a
            // named checked error instead of passing null on to the cipher.
            if (key == null) throw new UnrecoverableKeyException("Could not find key " + secretKeyAlias + " in keystore");
            return (SecretKey) key;
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (KeyStoreException e) {
            throw new EncryptionException(e);
        }
    }

    /**
     * Derives the key exactly as createSecretKey does and stores it under the alias, replacing any
     * existing entry; only the in-memory keystore changes, and saving it is left to whoever holds
     * getKeyStore.
     */
    public void addSecretKey(String secretKeyAlias, String encryptionKey, byte[] salt)
        throws NoSuchAlgorithmException, EncryptionException {
        SecretKeyFactory factory;
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec(encryptionKey.toCharArray(), salt,
                    65536, 128);
            SecretKey derivedKey = factory.generateSecret(spec);
            SecretKey secretKey = new SecretKeySpec(derivedKey.getEncoded(),
                    "AES");
            this.keyStore.setEntry(secretKeyAlias, new KeyStore.SecretKeyEntry(secretKey), this.keyStorePP);
        } catch (NoSuchAlgorithmException e) {
            throw new EncryptionException(e);
        } catch (KeyStoreException e) {
            throw new EncryptionException(e);
        } catch (InvalidKeySpecException e) {
            throw new EncryptionException(e);
        }

    }

    /**
     * A new Cipher per call means calls share no state and each output is a complete ciphertext.
     * On decrypt, a wrong key or corrupt data usually raises BadPaddingException, and a length
     * that is not a multiple of 16 raises IllegalBlockSizeException; both are rethrown as
     * EncryptionException.
     */
    private static byte[] useCipher(int cipherMode, String transformation, byte[] iv,
                                                     SecretKey secretKey, byte[] input) throws EncryptionException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
            cipher.init(cipherMode, secretKey, new IvParameterSpec(iv));
            return cipher.doFinal(input);
        } catch (IllegalBlockSizeException e) {
            throw new EncryptionException(e);
        } catch (BadPaddingException e) {
            throw new EncryptionException(e);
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
     * Processes only input[offset, offset + length), so the file loops can pass their reused
     * buffer together with the count actually read.
     */
    private static byte[] useCipher(int cipherMode, String transformation, byte[] iv,
                                                     SecretKey secretKey, byte[] input, int offset, int length) throws EncryptionException {

        Cipher cipher;
        try {
            cipher = Cipher.getInstance(transformation);
            cipher.init(cipherMode, secretKey, new IvParameterSpec(iv));
            return cipher.doFinal(input, offset, length);
        } catch (IllegalBlockSizeException e) {
            throw new EncryptionException(e);
        } catch (BadPaddingException e) {
            throw new EncryptionException(e);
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
     * Fixes the transformation and IV, so across this class only the key varies.
     */
    private static byte[] useCipher(int cipherMode, SecretKey secretKey, byte[] input)
            throws EncryptionException
    {
        return useCipher(cipherMode, DEFAULT_SYMMETRIC_TRANSFORMATION, DEFAULT_IV,
                secretKey, input);
    }

    private static byte[] useCipher(int cipherMode, SecretKey secretKey,
            byte[] input, int offset, int length) throws EncryptionException
    {
        return useCipher(cipherMode, DEFAULT_SYMMETRIC_TRANSFORMATION, DEFAULT_IV,
                secretKey, input, offset, length);
    }

    /**
     * Each invocation pays the full 65536-iteration PBKDF2 cost.
     */
    public static byte[] encrypt(char[] encryptionSecret, byte[] salt, byte[] input
            , int offset, int length) throws EncryptionException {
        SecretKey secretKey = createSecretKey(encryptionSecret, salt);
        return useCipher(Cipher.ENCRYPT_MODE, secretKey, input, offset, length);
    }


    public static byte[] encrypt(char[] encryptionSecret, byte[] salt, byte[] input
    ) throws EncryptionException {
        SecretKey secretKey = createSecretKey(encryptionSecret, salt);
        return useCipher(Cipher.ENCRYPT_MODE, secretKey, input);
    }

    /**
     * The secret is both the license string given to LicenseUtils and the PBKDF2 password; when
     * bNeedLicenseCheck is false, short-circuiting skips the check and this acts as the plain
     * offset overload.
     */
    public static byte[] encrypt(char[] encryptionSecret, byte[] salt, byte[] input
            , boolean bNeedLicenseCheck, int offset, int length) throws EncryptionException, InvalidKeyException, UnsupportedEncodingException, com.torrerex.ppi.EncryptionException {
        LicenseUtils licenseUtils = new LicenseUtils();
        if(bNeedLicenseCheck && !licenseUtils.licenseCheck(new String( encryptionSecret)))
            throw new InvalidKeyException("License key str whose value = " +"'"+new String( encryptionSecret)+"'" +" is invalid or has been tampered");
        else
            return encrypt(encryptionSecret, salt, input, offset, length);
    }

    public static byte[] decrypt(char[] encryptionSecret, byte[] salt, byte[] input)
            throws EncryptionException, UnrecoverableKeyException {
        SecretKey secretKey = createSecretKey(encryptionSecret, salt);
        return useCipher(Cipher.DECRYPT_MODE, secretKey, input);

    }

    public static byte[] decrypt(char[] encryptionSecret, byte[] salt, byte[] input, int offset, int length)
            throws EncryptionException, UnrecoverableKeyException {
        SecretKey secretKey = createSecretKey(encryptionSecret, salt);
        return useCipher(Cipher.DECRYPT_MODE, secretKey, input, offset, length);

    }

    public static byte[] decrypt(char[] encryptionSecret, byte[] salt, byte[] input
            , boolean bNeedLicenseCheck, int offset, int length)
            throws EncryptionException, UnrecoverableKeyException, InvalidKeyException, UnsupportedEncodingException, com.torrerex.ppi.EncryptionException {
        LicenseUtils licenseUtils = new LicenseUtils();
        if(bNeedLicenseCheck && !licenseUtils.licenseCheck(new String( encryptionSecret)))
            throw new InvalidKeyException("License key str whose value = " +"'"+new String( encryptionSecret)+"'" +" is invalid or has been tampered");
        else
            return decrypt(encryptionSecret, salt, input, offset, length);

    }




    /**
     * UTF-8 encoding here pairs with UTF-8 decoding in decryptString.
     */
    public static byte[] encryptString(char[] encryptionSecret, byte[] salt, String input)
            throws EncryptionException, UnrecoverableKeyException
    {
        SecretKey secretKey = createSecretKey(encryptionSecret, salt);
        return useCipher(Cipher.ENCRYPT_MODE, secretKey, input.getBytes(CHARSET));
    }

    public static String decryptString(char[] encryptionSecret, byte[] salt, byte[] input)
            throws EncryptionException, UnrecoverableKeyException {
        SecretKey secretKey = createSecretKey(encryptionSecret, salt);
        return new String(useCipher(Cipher.DECRYPT_MODE, secretKey, input), CHARSET);

    }

    /**
     * An alias missing from the keystore throws UnrecoverableKeyException from getSecretKey before
     * any cipher work.
     */
    public byte[] encrypt(String secretKeyAlias, byte[] input)
        throws EncryptionException, UnrecoverableKeyException {
        final SecretKey secretKey = getSecretKey(secretKeyAlias);
        return useCipher(Cipher.ENCRYPT_MODE, secretKey, input);
    }

    public byte[] decrypt(String secretKeyAlias, byte[] input) throws EncryptionException, UnrecoverableKeyException {
        final SecretKey secretKey = getSecretKey(secretKeyAlias);
        return useCipher(Cipher.DECRYPT_MODE, secretKey, input);
    }

    public byte[] encryptString(String secretKeyAlias, String input)
            throws EncryptionException, UnrecoverableKeyException
    {
        SecretKey secretKey = getSecretKey(secretKeyAlias);
        return useCipher(Cipher.ENCRYPT_MODE, secretKey, input.getBytes(CHARSET));
    }

    public String decryptString(String secretKeyAlias, byte[] input) throws EncryptionException, UnrecoverableKeyException {
        SecretKey secretKey = getSecretKey(secretKeyAlias);
        return new String(useCipher(Cipher.DECRYPT_MODE, secretKey, input), CHARSET);

    }

    /**
     * Returns the live keystore, so caller changes affect later lookups.
     */
    public KeyStore getKeyStore() {
        return this.keyStore;
    }

    /**
     * A null file is ignored. Output goes to the path with ".out" appended, and each read is
     * encrypted on its own with a license check and DEFAULT_SALT. An empty file yields an empty
     * output that still replaces the original.
     */
    public static void encryptFile(File inputFile, String keyStr) throws IOException,
            InvalidKeyException, EncryptionException, com.torrerex.ppi.EncryptionException {
        if (inputFile == null)
            return;

        File outputFile = new File(inputFile.getPath() + ".out");
        FileOutputStream fos = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(outputFile);

            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE_FOR_FILE_ENCRYPT];
            int len = 0;

            // Padding grows each chunk to the next multiple of 16, always by at least one byte: a
            // 25000-byte file reads as 10240, 10240 and 4520 bytes and is written as 10256, 10256
            // and 4528; a new key is derived per chunk.
            for (len = fis.read(buffer); len != -1; len = fis.read(buffer)) {
                byte[] encryptedData = EncryptDecryptUtils.encrypt(keyStr.toCharArray(), DEFAULT_SALT
                        , buffer, true, 0, len);
                fos.write(encryptedData);
            }

            fos.flush();
        } catch (IOException e) {
            // Only IOException is logged here; crypto and license exceptions pass up through the
            // finally block unlogged, which likewise leaves the original untouched.
            LOG.error(e.getMessage());
            // the input file stays as it was
            throw e;
        } finally {
            // Both streams close before the replacement step, and close failures are only logged
            // so the other stream still gets closed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LOG.error(e.getMessage());
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOG.error(e.getMessage());
                }
            }
        }

        // renameTo runs only if delete succeeded; if either returns false an IOException names
        // both files, and a failed rename after a successful delete leaves the data only in the
        // ".out" file.
        if (!inputFile.delete() || !outputFile.renameTo(new File(inputFile.getPath()))) {
            throw new IOException("Can't replace " + inputFile + " by " + outputFile);
        }
    }

    /**
     * Reads 10256-byte chunks so that each read lines up with one chunk encryptFile produced. Each
     * chunk is decrypted as a standalone ciphertext with DEFAULT_SALT, and the original is
     * replaced the same way; a different key string normally fails in useCipher.
     */
    public static void decryptFile(File inputFile, String keyStr) throws IOException,
            UnrecoverableKeyException, InvalidKeyException, EncryptionException, com.torrerex.ppi.EncryptionException {
        if (inputFile == null)
            return;

        File outputFile = new File(inputFile.getPath() + ".out");

        FileOutputStream fos = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(inputFile);
            fos = new FileOutputStream(outputFile);

            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE_FOR_FILE_DECRYPT];
            int len = 0;

            for (len = fis.read(buffer); len != -1; len = fis.read(buffer)) {
                // A full 10256-byte chunk decrypts back to 10240 bytes, and a final 4528-byte
                // chunk back to 4520.
                byte[] decryptedData = decrypt(keyStr.toCharArray(), DEFAULT_SALT, buffer, true, 0, len);
                fos.write(decryptedData);
            }

            fos.flush();
        } catch (IOException e) {
            LOG.error(e.getMessage());
            // the input file stays as it was
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LOG.error(e.getMessage());
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOG.error(e.getMessage());
                }
            }
        }

        if (!inputFile.delete() || !outputFile.renameTo(new File(inputFile.getPath()))) {
            throw new IOException("Can't replace " + inputFile + " by " + outputFile);
        }
    }
}
