/*
 * Failure while processing form metadata; it extends BusinessCheckedException directly, so
 * ConfigCheckException handlers do not catch it, and its constructors only forward message and
 * cause.
 */
package com.torrerex.ocelot.config.exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

/**
 * This exception a form process error.
 */
public class FormMetaProcessException extends BusinessCheckedException {

    public FormMetaProcessException() {
    }

    public FormMetaProcessException(String msg) {
        super(msg);
    }

    public FormMetaProcessException(Throwable cause) {
        super(cause);
    }

    public FormMetaProcessException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
