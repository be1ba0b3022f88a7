/*
 * A concrete message bus failure with no protocol detail: it passes the message and the failed
 * message's context to MessageBusException and reuses the message text as its friendly message.
 */
package com.torrerex.reform.integration.exception;

public final class GenericMessageBusException extends MessageBusException {

    private static final long serialVersionUID = 1L;

    public GenericMessageBusException(final String message, final Throwable cause, final String originalDestinationName,
            final String originalMessageId, final String originalCorrelationId, final String messageBody) {

        super(message, cause, originalDestinationName, originalMessageId, originalCorrelationId, messageBody);
        // Set after super because friendlyErrorMessage is the inherited protected field;
        // getFriendlyErrorMessage returns it unchanged.
        this.friendlyErrorMessage = message;
    }

    @Override
    public String getFriendlyErrorMessage() {
        return this.friendlyErrorMessage;
    }
}
