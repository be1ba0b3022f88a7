/*
 * Checked exception that ConfigPackageUtil.encrypt can throw and the signing tool catches and
 * logs; each constructor passes its message, cause and flags straight to the matching Exception
 * constructor.
 */
package com.torrerex.ocelot.config.signcoreException;

public class ConfigPackageEncryptException extends Exception {

	public ConfigPackageEncryptException() {
		super();
	}

	public ConfigPackageEncryptException(String message) {
		super(message);
	}

	public ConfigPackageEncryptException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigPackageEncryptException(Throwable cause) {
		super(cause);
	}

	public ConfigPackageEncryptException(String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
