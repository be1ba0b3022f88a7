/*
 * A checked exception raised when an authentication token cannot be turned back into credentials;
 * its four constructors pass message and cause straight to Exception.
 */
package com.torrerex.security.auth;

public class InvalidAuthenticationCredentials extends Exception {

	public InvalidAuthenticationCredentials() {
		super();
    }

	public InvalidAuthenticationCredentials(final String message, final Throwable cause) {
		super(message, cause);
	}

	public InvalidAuthenticationCredentials(final String message) {
		super(message);
	}

	public InvalidAuthenticationCredentials(final Throwable cause) {
		super(cause);
	}
}
