/*
 * Abstract runtime base for workflow failures. It also records details of the last message
 * handled: its destination name, id, queue-or-topic kind, body and headers, all set through
 * setters after construction. Subclasses must supply getFriendlyErrorMessage, and the protected
 * friendlyErrorMessage field filled by the constructor is available to them.
 */
package com.torrerex.reform.exception;

import com.torrerex.exception.LrmRuntimeException;

import java.util.HashMap;
import java.util.Map;

public abstract class WorkflowException extends LrmRuntimeException {
	private static final long serialVersionUID = 1L;
	protected String lastMessageDestinationName;
	protected String lastMessageId;
	protected QueueOrTopic lastMessageQueueOrTopic;
	protected String friendlyErrorMessage;
	protected String messageBody;
	/**
	 * Starts as an empty map, so setMessageHeader needs no setup; a repeated name replaces the
	 * earlier value.
	 */
	protected Map<String, String> messageHeaders = new HashMap<String, String>();
	
	public WorkflowException(final String message, final Throwable cause) {
		super(message, cause);
		// Falls back to the cause's message when message is null; if both are null, the field
		// stays null.
		this.friendlyErrorMessage = message == null ? cause.getMessage() : message;
	}

	public WorkflowException(final Throwable cause) {
		// Throwable.getLocalizedMessage returns getMessage unless a subclass overrides it.
		this(cause.getLocalizedMessage(), cause);
	}

	public abstract String getFriendlyErrorMessage();

	public String getLastMessageDestinationName() {
		return lastMessageDestinationName;
	}

	public void setLastMessageDestinationName(String lastMessageDestinationName) {
		this.lastMessageDestinationName = lastMessageDestinationName;
	}

	public String getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	public QueueOrTopic getLastMessageQueueOrTopic() {
		return lastMessageQueueOrTopic;
	}

	public void setLastMessageQueueOrTopic(QueueOrTopic lastMessageQueueOrTopic) {
		this.lastMessageQueueOrTopic = lastMessageQueueOrTopic;
	}
	
	public void setMessageHeader(String name, String value) {
		this.messageHeaders.put(name, value);
	}

	/**
	 * Returns the field itself, so changes a caller makes to the map show up here.
	 */
	public Map<String, String> getMessageHeaders() {
		return messageHeaders;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}
	
}
