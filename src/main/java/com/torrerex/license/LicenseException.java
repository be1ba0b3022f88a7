/*
 * Checked exception for licensing failures; its constructors accept only EncryptionException,
 * IOException, JAXBException or IllegalArgumentException as causes, each with or without a
 * message.
 */
package com.torrerex.license;

import com.torrerex.ppi.EncryptionException;

import java.io.IOException;

import javax.xml.bind.JAXBException;

/**
 * Generic exception for handling licensing issues in the application.
 *
 */
public class LicenseException extends Exception {
	public LicenseException() {
		super();
	}

	public LicenseException(String msg) {
		super(msg);
	}

	public LicenseException(EncryptionException e) {
		super(e);
	}

	public LicenseException(String msg, EncryptionException e) {
		super(msg, e);
	}

	public LicenseException(IOException e) {
		super(e);
	}

	public LicenseException(String msg, IOException e) {
		super(msg, e);
	}

	public LicenseException(JAXBException e) {
		super(e);
	}

	public LicenseException(String msg, JAXBException e) {
		super(msg, e);
	}

	public LicenseException(IllegalArgumentException e) {
		super(e);
	}

	/**
	 * License wraps the IllegalArgumentException from LicenseType.valueOf through this overload
	 * when a type name is unknown.
	 */
	public LicenseException(String msg, IllegalArgumentException e) {
		super(msg, e);
	}
}
