package com.torrerex.security.exception;

/**
 * Checked exception wrapping failures of the keystore, cipher and hash operations.
 */
public class EncryptionException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a cause can be given; the message is then the cause's toString, or null for a null
	 * cause.
	 */
	public EncryptionException(Throwable cause) {
		super(cause);
	}
}
