/*
 * Wraps a runtime exception in an LrmException; the one-argument form reuses the cause's message
 * as its own.
 */
package com.torrerex.reform.exception;

import com.torrerex.exception.LrmException;

public final class OperationFailedException extends LrmException {
	private static final long serialVersionUID = 1L;

	public OperationFailedException(final RuntimeException cause) {
		this(cause.getMessage(), cause);
	}
	
	public OperationFailedException(final String message, final RuntimeException cause) {
		super(message, cause);
	}
}
