/*
 * Config error built on BusinessRuntimeException and the parent of
 * InvalidConfigPackageRuntimeException; the constructors forward any message and cause unchanged
 * to the superclass.
 */
package com.torrerex.ocelot.config.exception;

import com.torrerex.ocelot.core.exceptions.BusinessRuntimeException;

/**
 * This exception a config runtime error.
 */
public class ConfigRuntimeException extends BusinessRuntimeException {

    public ConfigRuntimeException() {
    }

    public ConfigRuntimeException(String msg) {
        super(msg);
    }

    public ConfigRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ConfigRuntimeException(Throwable cause) {
        super(cause);
    }
}
