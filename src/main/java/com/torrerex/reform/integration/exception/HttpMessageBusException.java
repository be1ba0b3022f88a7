/*
 * A message bus failure from an HTTP exchange. Besides the original message context kept by
 * MessageBusException, it holds the status code, the response body and the response headers. Its
 * friendly message joins all three in labelled lines.
 */
package com.torrerex.reform.integration.exception;

import java.util.Map;

public final class HttpMessageBusException extends MessageBusException {

    private static final long serialVersionUID = 1L;

    /* properties */
    private final int httpStatusCode;
    private final String responseBody; // could contain useful application error messages
    private final Map<String, String> responseHeaders;

    public HttpMessageBusException(final String message, final Throwable cause,
            final String originalDestinationName, final String originalMessageId, final String originalCorrelationId,
            final String messageBody, final int httpStatusCode, final String responseBody,
            final Map<String, String> responseHeaders) {

        super(message, cause, originalDestinationName, originalMessageId, originalCorrelationId, messageBody);
        this.httpStatusCode = httpStatusCode;
        this.responseBody = responseBody;
        this.responseHeaders = responseHeaders;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public Map<String, String> getResponseHeaders() {
        return this.responseHeaders;
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    @Override
    public String getFriendlyErrorMessage() {
        // Example: status 500, headers {a=b} and body oops give three lines: HTTP STATUS : 500,
        // HEADERS : {a=b}, RESPONSE BODY : oops. The headers text is the map's toString, and a
        // null body or map prints as null.
        return "HTTP STATUS : " + this.httpStatusCode + "\n" + "HEADERS : " + this.responseHeaders + "\n"
                + "RESPONSE BODY : " + this.responseBody;
    }
}
