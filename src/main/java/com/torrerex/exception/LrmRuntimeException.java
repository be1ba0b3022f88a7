/*
 * Unchecked counterpart of LrmException, carrying its own random UUID id from the same generator.
 */
package com.torrerex.exception;

public class LrmRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    protected final String id;

    {
        // Reuses LrmException's package-private generator; the initializer runs before any
        // constructor body.
        this.id = LrmException.generateId();
    }

    public LrmRuntimeException() {
        this(null, null);
    }

    public LrmRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public LrmRuntimeException(String message) {
        this(message, null);
    }

    public LrmRuntimeException(Throwable cause) {
        this(null, cause);
    }

    public String getId() {
        return id;
    }

}
