/*
 * Subclass of BusinessRuntimeException, so it gets the id-suffixed getMessage and the cause-chain
 * helpers; its four constructors only forward their arguments.
 */
package com.torrerex.ocelot.core.exceptions;

public class JNDINotfoundException extends BusinessRuntimeException {

    public JNDINotfoundException() {
        super();
    }

    public JNDINotfoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public JNDINotfoundException(String message) {
        super(message);
    }

    public JNDINotfoundException(Throwable cause) {
        super(cause);
    }
}
