/*
 * Signals a failure while processing config; it extends BusinessCheckedException directly, outside
 * the ConfigCheckException branch, and its constructors only forward message and cause.
 */
package com.torrerex.ocelot.config.exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

/**
 * This exception a config process error.
 */
public class ConfigProcessException extends BusinessCheckedException {

    public ConfigProcessException() {
    }

    public ConfigProcessException(String msg) {
        super(msg);
    }

    public ConfigProcessException(Throwable cause) {
        super(cause);
    }

    public ConfigProcessException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
