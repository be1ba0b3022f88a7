/*
 * Describes a grid's size and starting position plus the cells of its columns, filled in through
 * setters and addGridColumn. The int fields stay 0 until set.
 */
package com.torrerex.ocelot.core.util.excel.grid;

import com.google.common.collect.Maps;
import com.torrerex.ocelot.core.util.excel.CellAddress;
import com.torrerex.ocelot.core.util.excel.ExcelNameUtil;

import java.util.Map;

public class ExtGrid {

    private String gridName;

    private int maxRows;

    private int colCount;

    private int startRowIndex;

    private int startColIndex;

    // Columns covered by table <CellAddress, Column Name>
    private Map<CellAddress, String> gridColumnsMap = Maps.newTreeMap();

    /**
     * The map is a TreeMap keyed by CellAddress, so columns come back in CellAddress order rather
     * than insertion order. Adding the same address again replaces the earlier column name.
     */
    public void addGridColumn(CellAddress cellAddress, String gridColumnName) {
        this.gridColumnsMap.put(cellAddress, gridColumnName);
    }

    public Map<CellAddress, String> getGridColumnsMap() {
        return gridColumnsMap;
    }

    /**
     * Stores the result of ExcelNameUtil.parseGridDefinedName rather than the raw argument, so
     * getGridName need not return the value passed here.
     */
    public void setGridName(String gridDefinedName) {
        this.gridName = ExcelNameUtil.parseGridDefinedName(gridDefinedName);
    }

    public String getGridName() {
        return gridName;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public int getColCount() {
        return colCount;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public int getStartRowIndex() {
        return startRowIndex;
    }

    public void setStartRowIndex(int startRowIndex) {
        this.startRowIndex = startRowIndex;
    }

    public int getStartColIndex() {
        return startColIndex;
    }

    public void setStartColIndex(int startColIndex) {
        this.startColIndex = startColIndex;
    }

}
