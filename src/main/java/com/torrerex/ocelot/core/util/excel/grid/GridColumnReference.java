/*
 * Immutable pair naming a column within a grid: the grid's defined name and the column's name,
 * both fixed at construction.
 */
package com.torrerex.ocelot.core.util.excel.grid;

public class GridColumnReference {

    private String gridDefinedName;

    private String columnName;

    public GridColumnReference(String gridDefinedName, String columnName) {
        this.gridDefinedName = gridDefinedName;
        this.columnName = columnName;
    }

    public String getGridDefinedName() {
        return gridDefinedName;
    }

    public String getColumnName() {
        return columnName;
    }

}
