/*
 * Exception for a missing config package; the constructors hand any message and cause unchanged to
 * BusinessCheckedException.
 */
package com.torrerex.ocelot.config.exception;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

public class ConfigPackageMissingException extends BusinessCheckedException {

    /**
     * The no-argument form passes neither a message nor a cause to the superclass.
     */
    public ConfigPackageMissingException() {
    }

    public ConfigPackageMissingException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigPackageMissingException(String message) {
        super(message);
    }

    public ConfigPackageMissingException(Throwable cause) {
        super(cause);
    }
}
