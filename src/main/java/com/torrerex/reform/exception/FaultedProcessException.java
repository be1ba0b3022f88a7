package com.torrerex.reform.exception;

/**
 * Base of the failures that leave a running process instance faulted; it keeps the instance id.
 */
public abstract class FaultedProcessException extends WorkflowException {
	private static final long serialVersionUID = 1L;
	/**
	 * Not checked, so it may be null.
	 */
	protected final Long processInstanceId;

	public FaultedProcessException(final Long processInstanceId, final String message, final Throwable cause) {
		super(message, cause);
		this.processInstanceId = processInstanceId;
	}

	public FaultedProcessException(final Long processInstanceId, final Throwable cause) {
		super(cause);
		this.processInstanceId = processInstanceId;
	}
}
