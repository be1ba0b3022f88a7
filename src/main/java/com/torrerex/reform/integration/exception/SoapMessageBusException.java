/*
 * A message bus failure reported as a SOAP fault. It keeps the fault code, actor, string and
 * detail beside the original message context. Its friendly message lists the four fault fields one
 * per line.
 */
package com.torrerex.reform.integration.exception;

public class SoapMessageBusException extends MessageBusException {

    private static final long serialVersionUID = 1L;

    /* SOAP Fault properties */
    private final String soapFaultCode;
    private final String soapFaultActor;
    private final String soapFaultString;
    private final String soapFaultDetail;

    public SoapMessageBusException(final String message, final String soapFaultCode,
            final String soapFaultActor, final String soapFaultString, final String soapFaultDetail,
            final String originalDestinationName, final String originalMessageId,
            final String originalCorrelationId, final String messageBody) {

        // No cause is passed, so getCause() is null for this exception and the fault fields carry
        // the error detail instead.
        super(message, null, originalDestinationName, originalMessageId, originalCorrelationId, messageBody);

        this.soapFaultCode = soapFaultCode;
        this.soapFaultActor = soapFaultActor;
        this.soapFaultDetail = soapFaultDetail;
        this.soapFaultString = soapFaultString;
    }

    @Override
    public String getFriendlyErrorMessage() {
        // Example: code Server, actor null, string bad and detail x give FaultCode: Server,
        // FaultActor: null, FaultString: bad and FaultDetail: x, each on its own line.
        return "FaultCode: " + this.soapFaultCode + "\n"
                + "FaultActor: " + this.soapFaultActor + "\n"
                + "FaultString: " + this.soapFaultString + "\n"
                + "FaultDetail: " + this.soapFaultDetail;
    }
}
