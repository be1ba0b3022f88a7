/*
 * Reads a password stored as hex cipher text on the first line of a file and decrypts it with a
 * key that the AES strategy from EncryptorFactory creates from the alias and
 * EncryptorFactory.DEFAULT_SALT. writePassword does the reverse step and overwrites the file. The
 * constructor resolves the path once through ResourcePathResolver, so classpath: and ${name} forms
 * are accepted. After the first successful read, the decrypted password is cached in the instance.
 */
package com.torrerex.security.strategy;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.utils.ResourcePathResolver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetPasswordFromFileStrategy implements GetPasswordStrategy {
	
	protected static final Logger LOG = LoggerFactory.getLogger(GetPasswordFromFileStrategy.class);
	private final static String FILE_STRATEGY_PARAM = "file";
	private final String passwordFilePath;
	/**
	 * Cached result; once it is set, later calls return this same array for any alias.
	 */
	private transient char[] passwordChars;

	public GetPasswordFromFileStrategy(Map<String, String> params) {
		// The map needs a "file" entry, and unlike the String constructor this one does not trim
		// its value.
		if (params == null || params.get(FILE_STRATEGY_PARAM) == null) {
			throw new IllegalArgumentException("Paremeters is empty");
		}
		String path = params.get(FILE_STRATEGY_PARAM);
		passwordFilePath = ResourcePathResolver.resolve(path);
	}

	public GetPasswordFromFileStrategy(String passwordFilePath) {
		if (passwordFilePath == null || passwordFilePath.trim().length() == 0) {
			throw new IllegalArgumentException("File path is null");
		}
		this.passwordFilePath = ResourcePathResolver.resolve(passwordFilePath.trim());
	}

	@Override
	public char[] getPassword(String passwordAlias) {
		// A null or empty cache means nothing has been read yet, so the file is read again; a
		// failed read leaves the cache unset and is retried on the next call.
		if(this.passwordChars != null && this.passwordChars.length > 0){
			return this.passwordChars;
		}
		
		BufferedReader bufferReader = null;
		try {
			bufferReader = new BufferedReader(new FileReader(passwordFilePath));
			String line = bufferReader.readLine();
			// A missing or blank first line leaves the cache null, and that null is returned.
			if (line != null && line.trim().length() != 0) {
				String plainText = transfer(Cipher.DECRYPT_MODE, passwordAlias,
						line.trim());
				this.passwordChars = plainText.toCharArray();
			}
		} catch (IOException ie) {
			LOG.error("Fail to get password", ie);
			return null;
		} catch (EncryptionException e) {
			LOG.error("Fail to decrypt password", e);
			return null;
		} finally {
			if (bufferReader != null) {
				try {
					bufferReader.close();
				} catch (IOException e) {
					LOG.error("Fail to close file", e);
				}
			}
		}

		return this.passwordChars;
	}

	/**
	 * 
	 * Description: Encrypts the password and writes it to the password file
	 * 
	 * @param passwordAlias
	 * 
	 * @param password
	 * 
	 * @throws IOException
	 * 
	 * @throws EncryptionException
	 */
	public void writePassword(String passwordAlias, String password)
			throws IOException, EncryptionException {
		// The cache is left unchanged, so an instance that has already read a password keeps
		// returning the old one.
		FileWriter fileWriter = null;
		try {
			String cipherText = transfer(Cipher.ENCRYPT_MODE, passwordAlias,
					password);
			fileWriter = new FileWriter(passwordFilePath);
			fileWriter.write(cipherText);
		} finally {
			if (fileWriter != null) {
				fileWriter.close();
			}
		}
	}

	private String transfer(int mode, String passwordAlias, String input)
			throws EncryptionException {
		EncryptionStrategy encryptor = EncryptorFactory
				.create(EncryptorFactory.CipherAlgorithm.AES.name());
		SecretKey secretKey = encryptor.createKey(passwordAlias,
				EncryptorFactory.DEFAULT_SALT);
		String result = null;
		// A mode other than DECRYPT_MODE or ENCRYPT_MODE gives null. Encrypted output is printed
		// as upper-case hex, which parseHexBinary reads back on decrypt.
		if (Cipher.DECRYPT_MODE == mode) {
			byte[] decodeBytes = encryptor.decrypt(secretKey,
					DatatypeConverter.parseHexBinary(input));
			result = new String(decodeBytes);
		} else if (Cipher.ENCRYPT_MODE == mode) {
			byte[] encodeBytes = encryptor.encrypt(secretKey, input.getBytes());
			result = DatatypeConverter.printHexBinary(encodeBytes);
		}

		return result;
	}
}
