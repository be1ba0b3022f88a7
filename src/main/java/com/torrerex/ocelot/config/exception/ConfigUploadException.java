/*
 * Config upload failure, typed as a ConfigCheckException so handlers for that type catch it; the
 * constructors only forward message and cause.
 */
package com.torrerex.ocelot.config.exception;

/**
 * This exception a config upload error.
 */
public class ConfigUploadException extends ConfigCheckException {

    public ConfigUploadException() {
    }

    public ConfigUploadException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigUploadException(String message) {
        super(message);
    }

    public ConfigUploadException(Throwable cause) {
        super(cause);
    }

}
