/*
 * Signals that a configuration package failed a validation check; each constructor passes its
 * message and cause on to ConfigCheckException.
 */
package com.torrerex.ocelot.config.exception;

/**
 * A configuration package failed a validation.
 */
public class ConfigValidateException extends ConfigCheckException {

    public ConfigValidateException() {
    }

    public ConfigValidateException(String msg) {
        super(msg);
    }

    public ConfigValidateException(Throwable cause) {
        super(cause);
    }

    public ConfigValidateException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
