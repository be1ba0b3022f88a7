package com.torrerex.reform.integration.exception;

import java.util.Map;

public final class HttpMessageBusException extends MessageBusException {

    private static final long serialVersionUID = 1L;

    /* properties */
    private final int httpStatusCode;
    private final String responseBody; // could contain useful application error messages
    private final Map<String, String> repsonseHeaders;

    public HttpMessageBusException(final String message, final Throwable cause,
            final String originalDestinationName, final String originalMessageId, final String originalCorrelationId,
            final String messageBody, final int httpStatusCode, final String responseBody,
            final Map<String, String> repsonseHeaders) {

        super(message, cause, originalDestinationName, originalMessageId, originalCorrelationId, messageBody);
        this.httpStatusCode = httpStatusCode;
        this.responseBody = responseBody;
        this.repsonseHeaders = repsonseHeaders;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    public Map<String, String> getRepsonseHeaders() {
        return this.repsonseHeaders;
    }

    public int getHttpStatusCode() {
        return this.httpStatusCode;
    }

    @Override
    public String getFriendlyErrorMessage() {
        return "HTTP STATUS : " + this.httpStatusCode + "\n" + "HEADERS : " + this.repsonseHeaders + "\n"
                + "RESPONSE BODY : " + this.responseBody;
    }
}
