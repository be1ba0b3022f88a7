package com.torrerex.ocelot.core.exceptions;

import com.torrerex.exception.LrmException;

/**
 * Checked twin of {@link BusinessRuntimeException}: a business failure the caller must handle.
 */
public abstract class BusinessCheckedException extends LrmException {

    /**
     * Kept fixed so serialized forms stay compatible across builds while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Protected constructors in an abstract class mean only a concrete subclass can be thrown.
     */
    protected BusinessCheckedException() {
    }

    protected BusinessCheckedException(String msg) {
        super(msg);
    }

    protected BusinessCheckedException(String msg, Throwable cause) {
        super(msg, cause);
    }

    protected BusinessCheckedException(Throwable cause) {
        super(cause);
    }
}
