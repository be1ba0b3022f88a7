package com.torrerex.ocelot.core.exceptions;

/**
 * Checked business exception for failures while accessing the database.
 */
public class DaoAccessException extends BusinessCheckedException {

    private static final long serialVersionUID = 1L;

    /**
     * This constructor carries no message and no cause.
     */
    public DaoAccessException() {
    }
}
