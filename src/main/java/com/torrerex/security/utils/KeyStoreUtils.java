package com.torrerex.security.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.SecretKey;

/**
 * 
 * KeyStore utility class.
 * 
 */
public class KeyStoreUtils {
	/**
	 * JCEKS keystore type - used for secret keys.
	 */
	public static final String KEYSTORE_TYPE = "JCEKS";

	/**
	 * 
	 * Creates a Key store of the type represented by the file extension.
	 * 
	 * @param keyStoreFile
	 *            Keystore file.
	 * @param password
	 *            Keystore password.
	 * @return Key Store
	 * @throws KeyStoreException
	 */
	public static KeyStore createKeyStore(File keyStoreFile, char[] password)
			throws KeyStoreException {
		// The type comes from the file name: "keys.p12" gives PKCS12, "keys.jks" gives "jks", and
		// a name with no extension gives JCEKS.
		String storeType = getKeyStoreType(keyStoreFile.getName());
		try {
			KeyStore keyStore = initializeKeyStore(storeType, password);
			// The empty store is written at once, replacing any file already at that path.
			saveKeyStore(keyStore, keyStoreFile, password);
			return keyStore;
		} catch (NoSuchAlgorithmException e) {
			throw new KeyStoreException(e);
		} catch (CertificateException e) {
			throw new KeyStoreException(e);
		} catch (IOException e) {
			throw new KeyStoreException(e);
		}
	}

	/**
	 * 
	 * Get key store from file.
	 * 
	 * @param keyStoreFile
	 *            Keystore file.
	 * @param password
	 *            Keystore password.
	 * 
	 * @return KeyStore.
	 * @throws IOException
	 * @throws CertificateException
	 * @throws NoSuchAlgorithmException
	 * 
	 * 
	 * @throws KeyStoreException
	 */
	public static KeyStore getKeyStore(File keyStoreFile, char[] password)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		// Same name-to-type rule as createKeyStore; an extension no provider knows fails in
		// KeyStore.getInstance.
		String storeType = getKeyStoreType(keyStoreFile.getName());
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(keyStoreFile);
			return getKeyStore(fis, storeType, password);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * 
	 * Load keyStore from input stream.
	 * 
	 * @param inputStream
	 *            input stream.
	 * @param keyStoreType
	 *            jceks
	 * @param password
	 *            Keystore password.
	 * @return KeyStore
	 * 
	 * @throws IOException
	 * @throws CertificateException
	 * @throws NoSuchAlgorithmException
	 * 
	 * 
	 * @throws KeyStoreException
	 */
	public static KeyStore getKeyStore(InputStream inputStream,
			String keyStoreType, char[] password) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {
		KeyStore keyStore;

		if (inputStream == null) {
			throw new IllegalArgumentException(
					"Keystore input stream cannot be null");
		}

		// A null type falls back to JCEKS. A wrong password makes load throw an IOException.
		String storeType = keyStoreType;
		if (keyStoreType == null) {
			storeType = KEYSTORE_TYPE;
		}
		keyStore = KeyStore.getInstance(storeType);
		keyStore.load(inputStream, password);
		return keyStore;

	}

	/**
	 * 
	 * Add Secret Key to Key store.
	 * 
	 * @param keyStoreFile
	 *            Key Store file.
	 * @param secretKey
	 *            Secret Key.
	 * @param secretKeyAlias
	 *            Alias for the secret key.
	 * @param keyStorePassword
	 *            Keystore password.
	 * @throws KeyStoreException
	 */
	public static void addSecretKey(File keyStoreFile, SecretKey secretKey,
			String secretKeyAlias, char[] keyStorePassword)
			throws KeyStoreException {
		try {
			// Loads, adds and rewrites the whole file. The entry is protected with the key store
			// password, and an existing entry under the alias is replaced.
			KeyStore keyStore = getKeyStore(keyStoreFile, keyStorePassword);
			keyStore.setEntry(secretKeyAlias, new KeyStore.SecretKeyEntry(
					secretKey), new KeyStore.PasswordProtection(
					keyStorePassword));
			saveKeyStore(keyStore, keyStoreFile, keyStorePassword);
		} catch (NoSuchAlgorithmException e) {
			throw new KeyStoreException(e);
		} catch (CertificateException e) {
			throw new KeyStoreException(e);
		} catch (IOException e) {
			throw new KeyStoreException(e);
		}
	}

	/**
	 * 
	 * Get Secret Key from Key Store.
	 * 
	 * @param keyStoreFile
	 *            Key Store file.
	 * @param secretKeyAlias
	 *            Alias for the secret key.
	 * @param keyStorePassword
	 *            Key Store password.
	 * 
	 * @return SecretKey.
	 * @throws KeyStoreException
	 */
	public static SecretKey getSecretKey(File keyStoreFile,
			String secretKeyAlias, char[] keyStorePassword)
			throws KeyStoreException {
		// A missing or unreadable file is reported as a KeyStoreException rather than an IO error.
		if (keyStoreFile.exists() && keyStoreFile.canRead()) {
			try {
				KeyStore keyStore = getKeyStore(keyStoreFile, keyStorePassword);
				return getSecretKey(keyStore, secretKeyAlias, keyStorePassword);
			} catch (NoSuchAlgorithmException e) {
				throw new KeyStoreException(e);
			} catch (CertificateException e) {
				throw new KeyStoreException(e);
			} catch (IOException e) {
				throw new KeyStoreException(e);
			}
		} else {
			throw new KeyStoreException(
					"Key store is not existed or can't be read");
		}
	}

	/**
	 * 
	 * Get Secret Key from Key Store.
	 * 
	 * @param keyStore
	 *            Key Store.
	 * @param secretKeyAlias
	 *            Alias for the secret key.
	 * @param keyStorePassword
	 *            Key Store password.
	 * @return SecretKey.
	 * @throws KeyStoreException
	 */
	public static SecretKey getSecretKey(KeyStore keyStore,
			String secretKeyAlias, char[] keyStorePassword)
			throws KeyStoreException {
		try {
			// Entries are read with the key store password, matching how addSecretKey protects
			// them; an absent alias gives null and is turned into an exception.
			Key key = keyStore.getKey(secretKeyAlias, keyStorePassword);
			if (key == null) {
				throw new KeyStoreException("Could not find key "
						+ secretKeyAlias + " in keystore");
			}
			// A non-secret key under the alias makes this cast throw ClassCastException.
			return (SecretKey) key;
		} catch (NoSuchAlgorithmException e) {
			throw new KeyStoreException(e);
		} catch (UnrecoverableKeyException e) {
			throw new KeyStoreException(e);
		}
	}

	private static KeyStore initializeKeyStore(String keyStoreType,
			char[] keyStorePassword) throws KeyStoreException,
			NoSuchAlgorithmException, CertificateException, IOException {
		KeyStore keyStore;
		String storeType = keyStoreType;
		if (keyStoreType == null) {
			storeType = KEYSTORE_TYPE;
		}
		keyStore = KeyStore.getInstance(storeType);
		// load with no stream to create the keystore
		keyStore.load(null, keyStorePassword);
		return keyStore;
	}

	private static void saveKeyStore(KeyStore keyStore, File keyStoreFile,
			char[] keyStorePassword) throws IOException, KeyStoreException,
			NoSuchAlgorithmException, CertificateException {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(keyStoreFile);
			keyStore.store(fos, keyStorePassword);
			// Closing inside the try lets a close failure propagate; clearing fos keeps the
			// finally block from closing twice.
			fos.close();
			fos = null;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	private static String getKeyStoreType(String filename) {
		if (filename == null) {
			return null;
		}
		// Both separators count, so Unix and Windows paths work alike.
		int lastSeparator = Math.max(filename.lastIndexOf('/'),
				filename.lastIndexOf('\\'));
		int extensionIndex = filename.lastIndexOf('.');
		// No dot gives -1, which never exceeds the separator index, so the default applies; a dot
		// only in a directory, as in "dir.d/keys", defaults too.
		if (lastSeparator >= extensionIndex) {
			return KEYSTORE_TYPE; // default
		}
		String extension = filename.substring(extensionIndex + 1);
		// Any other extension is used as the type name as written. A trailing dot gives an empty
		// type.
		return "p12".equalsIgnoreCase(extension) ? "PKCS12" : extension;
	}
}
