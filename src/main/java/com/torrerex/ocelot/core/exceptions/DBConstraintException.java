/*
 * Business checked exception carrying only a message, passed straight to the
 * BusinessCheckedException constructor.
 */
package com.torrerex.ocelot.core.exceptions;

public class DBConstraintException extends BusinessCheckedException {

    private static final long serialVersionUID = -5303444758164422364L;

    public DBConstraintException(String msg) {
        super(msg);
    }
}
