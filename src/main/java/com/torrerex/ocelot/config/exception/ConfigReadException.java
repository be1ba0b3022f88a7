package com.torrerex.ocelot.config.exception;

/**
 * A configuration package or its manifest could not be read.
 */
public class ConfigReadException extends ConfigCheckException {

    public ConfigReadException(String msg) {
        super(msg);
    }

    /**
     * Keeps the underlying read failure, for example an I/O error, as the cause.
     */
    public ConfigReadException(Throwable cause) {
        super(cause);
    }

    public ConfigReadException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
