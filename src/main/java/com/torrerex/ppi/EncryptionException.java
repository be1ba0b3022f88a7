package com.torrerex.ppi;

/**
 * Checked exception wrapping the security provider's failures while making, converting or using keys.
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
