/*
 * Abstract checked exception tagging each instance with a random UUID string, exposed by getId.
 */
package com.torrerex.exception;

import java.util.UUID;

public abstract class LrmException extends Exception {

    private static final long serialVersionUID = 1L;
    protected final String id;

    static String generateId() {
        return UUID.randomUUID().toString();
    }

    {
        // Instance initializer runs for every constructor, so id is set however the exception is
        // built.
        this.id = generateId();
    }

    public LrmException() {
        this(null, null);
    }

    public LrmException(String message, Throwable cause) {
        super(message, cause);
    }

    public LrmException(String message) {
        this(message, null);
    }

    public LrmException(Throwable cause) {
        this(null, cause);
    }

    public String getId() {
        return id;
    }

}
