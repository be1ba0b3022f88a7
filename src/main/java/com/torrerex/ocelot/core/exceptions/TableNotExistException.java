/*
 * DaoAccessException that keeps the missing table's name in a field; the name is not passed to the
 * superclass constructor.
 */
package com.torrerex.ocelot.core.exceptions;

public class TableNotExistException extends DaoAccessException {

    private final String tableName;

    public TableNotExistException(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }
}
