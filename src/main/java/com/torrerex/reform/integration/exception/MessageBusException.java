/*
 * Abstract base for failures on the message bus. It passes the message and cause to LrmException
 * and keeps the failed message's destination name, JMS message id, JMS correlation id and body as
 * read-only fields. Each subclass supplies getFriendlyErrorMessage and may fill the protected
 * friendlyErrorMessage field.
 */
package com.torrerex.reform.integration.exception;

import com.torrerex.exception.LrmException;

public abstract class MessageBusException extends LrmException {

    private static final long serialVersionUID = 1L;

    // properties
    private final String originalDestinationName;
    private final String originalMessageId; // JMS message id
    private final String originalCorrelationId; // JMS correlation id
    private final String messageBody;

    /**
     * Not set here, so it stays null unless a subclass assigns it, as GenericMessageBusException
     * does.
     */
    protected String friendlyErrorMessage;

    public MessageBusException(final String message, final Throwable cause, final String originalDestinationName,
            final String originalMessageId, final String originalCorrelationId, final String messageBody) {
        super(message, cause);

        this.originalDestinationName = originalDestinationName;
        this.originalMessageId = originalMessageId;
        this.originalCorrelationId = originalCorrelationId;
        this.messageBody = messageBody;
    }

    public String getOriginalMessageId() {
        return this.originalMessageId;
    }

    /**
     * Returns the value passed to the constructor as originalCorrelationId; the getter's name
     * differs from the field's.
     */
    public String getJMSCorrelationID() {
        return this.originalCorrelationId;
    }

    public String getOriginalDestination() {
        return this.originalDestinationName;
    }


    public String getMessageBody() {
        return this.messageBody;
    }

    public abstract String getFriendlyErrorMessage();
}
