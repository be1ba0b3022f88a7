/*
 * Wraps a message bus failure for a process instance. It copies the failed message's original
 * destination and id, and the bus exception's friendly message, into the inherited fields, and
 * always marks the destination as a queue.
 */
package com.torrerex.reform.exception;

import com.torrerex.reform.integration.exception.MessageBusException;

public final class IntegrationWorkflowException extends FaultedProcessException {
	private static final long serialVersionUID = -8600568190351076613L;

	public IntegrationWorkflowException(final Long processInstanceId, 
			final MessageBusException cause) {
		super(processInstanceId, cause);
		this.lastMessageDestinationName = cause.getOriginalDestination();
		this.lastMessageId = cause.getOriginalMessageId();
		this.lastMessageQueueOrTopic = QueueOrTopic.QUEUE;
		this.friendlyErrorMessage = cause.getFriendlyErrorMessage();
	}

	@Override
	public String getFriendlyErrorMessage() {
		return this.friendlyErrorMessage;
	}
}
