/*
 * A ConfigCheckException for a config resource that cannot be found, so ConfigCheckException
 * handlers catch it too; the constructors only forward their arguments.
 */
package com.torrerex.ocelot.config.exception;

public class ConfigResourceNotFoundException extends ConfigCheckException {

    public ConfigResourceNotFoundException() {
    }

    public ConfigResourceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConfigResourceNotFoundException(String message) {
        super(message);
    }

    public ConfigResourceNotFoundException(Throwable cause) {
        super(cause);
    }
}
