/*
 * Invalid config package reported through the ConfigRuntimeException branch, so handlers for that
 * type or BusinessRuntimeException catch it; the constructors just forward message and cause.
 */
package com.torrerex.ocelot.config.exception;

/**
 * This exception a config error.
 */
public class InvalidConfigPackageRuntimeException extends ConfigRuntimeException {

    public InvalidConfigPackageRuntimeException() {
    }

    public InvalidConfigPackageRuntimeException(String msg) {
        super(msg);
    }

    public InvalidConfigPackageRuntimeException(Throwable cause) {
        super(cause);
    }

    public InvalidConfigPackageRuntimeException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
