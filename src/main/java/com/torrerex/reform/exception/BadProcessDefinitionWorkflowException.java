/*
 * A faulted-process exception tied to a process instance id; it passes both constructors to
 * FaultedProcessException and returns the inherited friendlyErrorMessage field unchanged as its
 * friendly message.
 */
package com.torrerex.reform.exception;

public final class BadProcessDefinitionWorkflowException extends FaultedProcessException {
	private static final long serialVersionUID = 572781219538756031L;

	public BadProcessDefinitionWorkflowException(final Long processInstanceId,
			final String message, final Throwable cause) {
		super(processInstanceId, message, cause);
	}

	public BadProcessDefinitionWorkflowException(final Long processInstanceId,
			final Throwable cause) {
		super(processInstanceId, cause);
	}

	@Override
	public String getFriendlyErrorMessage() {
		return this.friendlyErrorMessage;
	}
}
