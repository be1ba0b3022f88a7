/*
 * An LrmException subtype with no state of its own; its four constructors pass a message, a cause,
 * both or neither straight to the superclass.
 */
package com.torrerex.reform.exception;

import com.torrerex.exception.LrmException;

public class CouldNotRecoverException extends LrmException {
	private static final long serialVersionUID = -6710035919831161373L;

	public CouldNotRecoverException(){
		super();
	}
	
	public CouldNotRecoverException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public CouldNotRecoverException(final String message) {
		super(message);
	}

	public CouldNotRecoverException(final Throwable cause) {
		super(cause);
	}
	
}
