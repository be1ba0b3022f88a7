/*
 * A workflow exception not tied to a process instance. Its friendly message is a multi-line report
 * with a fixed lead-in, the exception's own message or else its cause's message, and then the
 * stored message body and user headers.
 */
package com.torrerex.reform.exception;

public final class NoProcessException extends WorkflowException {
	private static final long serialVersionUID = 5320748505523450455L;

	public NoProcessException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public NoProcessException(final Throwable cause) {
		super(cause);
	}

	@Override
	public String getFriendlyErrorMessage() {
		StringBuilder friendlyMessage = new StringBuilder();
		// The headers map prints through its toString, and a body that was never set prints as
		// null.
		friendlyMessage.append("Some error occured before the process start.\n")
			.append("The error info:\n").append(
					super.getMessage() == null ? super.getCause().getMessage() :
						super.getMessage()).append("\n")
			.append("The jms message info:\n")
			.append("body = [").append(getMessageBody()).append("]\n")
			.append("userHeaders = [").append(getMessageHeaders()).append("]");
		return friendlyMessage.toString();
	}

}
