/*
 * Business checked exception carrying only a message, passed straight to the
 * BusinessCheckedException constructor.
 */
package com.torrerex.ocelot.core.exceptions;

public class DuplicateRecordException extends BusinessCheckedException {

    private static final long serialVersionUID = 788348752239380939L;

    public DuplicateRecordException(String msg) {
        super(msg);
    }
}
