/*
 * Builds license key strings by joining the given fields with a separator, and checks a key by
 * signing its bytes and verifying that signature. Each check creates a new key pair through
 * PublicPrivateKeyUtils and signs and verifies with that pair through SignatureUtils, so no stored
 * key or previously issued signature takes part.
 */
package com.torrerex.security.utils;

import com.torrerex.ppi.PublicPrivateKeyUtils;
import com.torrerex.ppi.SignatureUtils;
import com.torrerex.security.exception.EncryptionException;

import java.io.UnsupportedEncodingException;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Date;

public class LicenseUtils {
	/**
	 * Goes between fields; the constructor that takes a separator replaces the default "_".
	 */
	private String licenseKeyElementSeperator = "_";

	public static final String DEFAULT_CHARSET_NAME = "UTF-8";

	public LicenseUtils() {
	}

	public LicenseUtils(String licenseKeyElementSeperator) {
		this.licenseKeyElementSeperator = licenseKeyElementSeperator;
	}

	/**
	 * 
	 * Description: To generate a license key according to input parameter
	 * strings
	 * 
	 * @param applicationName
	 * @param clientName
	 * @param versionNoStr
	 * @param realseDate
	 * @param expireDate
	 * @return
	 */
	public String generateLicenseKey(String applicationName,
			String clientName, String versionNoStr, Date realseDate,
			Date expireDate) {

		StringBuilder strBuilder = new StringBuilder();
		// Each string field that passes the check is trimmed and followed by the separator.
		if (StringUtils.isNotNullAndNotEmpty(applicationName)) {
			strBuilder.append(applicationName.trim()).append(
					licenseKeyElementSeperator);
		}
		if (StringUtils.isNotNullAndNotEmpty(clientName)) {
			strBuilder.append(clientName.trim()).append(
					licenseKeyElementSeperator);
		}
		if (StringUtils.isNotNullAndNotEmpty(versionNoStr)) {
			strBuilder.append(versionNoStr.trim()).append(
					licenseKeyElementSeperator);
		}
		if (realseDate != null) {
			// Dates are appended through Date.toString, so their text depends on the default time
			// zone.
			strBuilder.append(realseDate).append(licenseKeyElementSeperator);
		}
		if (expireDate != null) {
			strBuilder.append(expireDate).append(licenseKeyElementSeperator);
		}
		// Drops the separator after the last field: " App ", "Client" and "1.0" with no dates
		// build "App_Client_1.0_", which becomes "App_Client_1.0". An empty builder is left
		// unchanged.
		if (strBuilder.length() > 0) {
			strBuilder.delete(
					strBuilder.length() - licenseKeyElementSeperator.length(),
					strBuilder.length());
		}
		return strBuilder.toString();
	}

	/**
	 * 
	 * Description: check whether a licenseKey is valid
	 * 
	 * @param licenseKeyStr
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws EncryptionException
	 * @throws com.torrerex.ppi.EncryptionException
	 */
	public boolean licenseCheck(String licenseKeyStr)
			throws UnsupportedEncodingException, EncryptionException,
			com.torrerex.ppi.EncryptionException {
		return this.licenseCheck(licenseKeyStr, DEFAULT_CHARSET_NAME);
	}

	/**
	 * 
	 * Description: check whether a licenseKey is valid
	 * 
	 * @param licenseKeyStr
	 * 
	 * @param charsetName
	 * 
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws EncryptionException
	 * @throws com.torrerex.ppi.EncryptionException
	 */
	public boolean licenseCheck(String licenseKeyStr, String charsetName)
			throws UnsupportedEncodingException, EncryptionException,
			com.torrerex.ppi.EncryptionException {
		KeyPair keyPair = PublicPrivateKeyUtils.generatePublicPrivateKeyPair();
		PrivateKey privateKey = keyPair.getPrivate();
		PublicKey publicKey = keyPair.getPublic();

		// An unknown charset name throws UnsupportedEncodingException here; the one-argument
		// overload uses UTF-8.
		byte[] input = licenseKeyStr.getBytes(charsetName);

		byte[] encrypted = SignatureUtils.getSignature(input, privateKey);

		return SignatureUtils.verifySignature(input, encrypted, publicKey);
	}
}
