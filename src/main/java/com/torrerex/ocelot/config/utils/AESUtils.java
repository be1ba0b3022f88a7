/*
 * Password-based AES helper: keygen stretches a password and salt with PBKDF2 into a 128-bit AES
 * key, and getCipher builds an AES/CBC/PKCS5Padding Cipher from that key and the fixed DEFAULT_IV.
 * The byte-array encrypt and decrypt run one doFinal over the whole input, while the stream
 * overloads feed the cipher in BUFFER_SIZE chunks. Every path goes through getCipher, so each call
 * derives the key again; checked crypto exceptions are rewrapped as EncryptionException, while
 * stream IOException passes through.
 */
package com.torrerex.ocelot.config.utils;

import com.torrerex.security.exception.EncryptionException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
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

/**
 * A utility class for AES encryption and decryption with keys derived from a
 * password and salt.
 */
public final class AESUtils {

  private AESUtils() {
  }

  private static final String CIPHER_SPEC = "AES/CBC/PKCS5Padding";

  private static final String KEYGEN_SPEC = "PBKDF2WithHmacSHA1";

  public static final int BUFFER_SIZE = 1024;

  /**
   * 2^16 gives 65536 PBKDF2 rounds; changing this, KEY_LENGTH or DEFAULT_IV makes earlier output
   * undecryptable with the same password and salt.
   */
  protected static final int DEFAULT_ITERATION_COUNT = (int) (Math.pow(2, 16));

  /**
   * Length in bits, so the derived AES key is 16 bytes.
   */
  protected static final int KEY_LENGTH = 128;

  /**
   * copyOf pads the literal's bytes with zeros to exactly 16, the block size AES/CBC requires of
   * an IV; another length would make cipher init throw InvalidAlgorithmParameterException.
   */
  protected static final byte[] DEFAULT_IV = Arrays.copyOf(
      "ShArEdInIt".getBytes(), 16);

  /**
   * PKCS5 padding always adds 1 to 16 bytes, so 20 input bytes encrypt to 32 and 32 bytes to 48.
   */
  public static byte[] encrypt(char[] password, byte[] salt, byte[] input)
      throws EncryptionException {
    try {
      Cipher cipher = AESUtils.getCipher(password, salt, Cipher.ENCRYPT_MODE);
      return cipher.doFinal(input);
    } catch (IllegalBlockSizeException e) {
      throw new EncryptionException(e);
    } catch (BadPaddingException e) {
      throw new EncryptionException(e);
    }

  }

  /**
   * A wrong password or salt usually surfaces as BadPaddingException, rethrown as
   * EncryptionException.
   */
  public static byte[] decrypt(char[] password, byte[] salt, byte[] input)
      throws EncryptionException {
    try {
      Cipher cipher = AESUtils.getCipher(password, salt, Cipher.DECRYPT_MODE);

      return cipher.doFinal(input);
    } catch (IllegalBlockSizeException e) {
      throw new EncryptionException(e);
    } catch (BadPaddingException e) {
      throw new EncryptionException(e);
    }
  }

  /**
   * Derives the PBKDF2 secret, then rewraps its raw bytes under the algorithm name AES for use
   * with Cipher.
   */
  public static SecretKey keygen(char[] password, byte[] salt)
      throws EncryptionException {
    try {
      SecretKeyFactory factory = SecretKeyFactory.getInstance(KEYGEN_SPEC);
      KeySpec spec = new PBEKeySpec(password, salt, DEFAULT_ITERATION_COUNT,
          KEY_LENGTH);
      SecretKey derivedKey = factory.generateSecret(spec);
      return new SecretKeySpec(derivedKey.getEncoded(), "AES");
    } catch (NoSuchAlgorithmException e) {
      throw new EncryptionException(e);
    } catch (InvalidKeySpecException e) {
      throw new EncryptionException(e);
    }
  }

  public static Cipher getDecryptCipher(char[] password, byte[] salt)
      throws EncryptionException {
    return AESUtils.getCipher(password, salt, Cipher.DECRYPT_MODE);
  }

  public static Cipher getEncryptCipher(char[] password, byte[] salt)
      throws EncryptionException {
    return AESUtils.getCipher(password, salt, Cipher.ENCRYPT_MODE);
  }

  /**
   * Builds a new Cipher with a freshly derived key on each call; the returned Cipher keeps CBC
   * state across update calls until doFinal.
   */
  public static Cipher getCipher(char[] password, byte[] salt, int mode)
      throws EncryptionException {
    try {
      Cipher cipher = Cipher.getInstance(CIPHER_SPEC);
      cipher.init(mode, keygen(password, salt), new IvParameterSpec(DEFAULT_IV));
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
   * Salt comes before password here, the reverse of the byte-array overloads. Neither stream is
   * closed; the caller owns both.
   */
  public static void encrypt(byte salt[], char[] password, InputStream input,
      OutputStream output) throws IOException, EncryptionException {
    try {
      Cipher encrypt = getCipher(password, salt, Cipher.ENCRYPT_MODE);
      byte[] buffer = new byte[BUFFER_SIZE];
      int numRead = 0;
      // update emits only whole 16-byte blocks, so a short read can return null; doFinal then
      // writes the remaining bytes plus padding. The loop ends when read returns -1.
      while ((numRead = input.read(buffer)) > 0) {
        byte[] encryptData = encrypt.update(buffer, 0, numRead);
        if (encryptData != null) {
          output.write(encryptData);
        }
      }
      byte[] encryptData = encrypt.doFinal();
      if (encryptData != null) {
        output.write(encryptData);
      }
    } catch (BadPaddingException e) {
      throw new EncryptionException(e);
    } catch (IllegalBlockSizeException e) {
      throw new EncryptionException(e);
    }
  }

  /**
   * Inverse of the stream encrypt, with the same salt-first order; the last plaintext block is
   * written only by doFinal, after its padding is checked and removed.
   */
  public static void decrypt(byte salt[], char[] password, InputStream input,
      OutputStream output) throws IOException, EncryptionException {
    try {
      Cipher decrypt = getCipher(password, salt, Cipher.DECRYPT_MODE);
      byte[] buffer = new byte[BUFFER_SIZE];
      int numRead = 0;
      while ((numRead = input.read(buffer)) > 0) {
        byte[] decrypted = decrypt.update(buffer, 0, numRead);
        if (decrypted != null) {
          output.write(decrypted);
        }
      }
      byte[] decrypted = decrypt.doFinal();
      if (decrypted != null) {
        output.write(decrypted);
      }
    } catch (BadPaddingException e) {
      throw new EncryptionException(e);
    } catch (IllegalBlockSizeException e) {
      throw new EncryptionException(e);
    }
  }

}
