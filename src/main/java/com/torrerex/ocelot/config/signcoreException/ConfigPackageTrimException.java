/*
 * Checked exception with the same five constructors as ConfigPackageEncryptException, each handing
 * its arguments unchanged to the matching Exception constructor.
 */
package com.torrerex.ocelot.config.signcoreException;

public class ConfigPackageTrimException extends Exception {

	public ConfigPackageTrimException() {
		super();
	}

	public ConfigPackageTrimException(String message) {
		super(message);
	}

	public ConfigPackageTrimException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigPackageTrimException(Throwable cause) {
		super(cause);
	}

	public ConfigPackageTrimException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
