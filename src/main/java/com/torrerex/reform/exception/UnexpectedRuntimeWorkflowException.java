/*
 * A faulted-process exception for a process id whose friendly message is the inherited field; the
 * two-argument form takes its message from the cause.
 */
package com.torrerex.reform.exception;

public final class UnexpectedRuntimeWorkflowException extends FaultedProcessException {
    private static final long serialVersionUID = -4712003732736270157L;
    
	public UnexpectedRuntimeWorkflowException(Long processId, String message, Throwable cause) {
		super(processId, message, cause);
	}

	public UnexpectedRuntimeWorkflowException(Long processId, Throwable cause) {
		this(processId, cause.getMessage(), cause);
	}

	@Override
	public String getFriendlyErrorMessage() {
		return this.friendlyErrorMessage;
	}

}
