/*
 * Pairs a workbook defined name with the cell it points to and, when that cell lies inside a grid,
 * with that grid. Three factory methods build the plain, grid and unnamed variants, and inGrid and
 * noDefinedName tell them apart afterwards. Instances sort by cell address alone, but two are
 * equal only when both the address and the defined-name text match.
 */
package com.torrerex.ocelot.core.util.excel;

import com.torrerex.ocelot.core.util.excel.grid.ExtGrid;

import org.apache.poi.ss.usermodel.Name;

public class NamedCell implements Comparable<NamedCell> {

    private Name definedName;
    private CellAddress cellAddress;
    private ExtGrid extGrid;

    public static NamedCell createPlain(Name definedName, CellAddress cellAddress) {
        NamedCell nc = new NamedCell();
        nc.setDefinedName(definedName);
        nc.setCellAddress(cellAddress);
        return nc;
    }

    public static NamedCell createExtGrid(Name definedName, CellAddress cellAddress, ExtGrid extGrid) {
        NamedCell nc = new NamedCell();
        nc.setDefinedName(definedName);
        nc.setCellAddress(cellAddress);
        nc.setExtGrid(extGrid);
        return nc;
    }

    /**
     * Leaves definedName null. toString, equals, hashCode and getDefinedNameName all read the name
     * text, so they need a defined name.
     */
    public static NamedCell createNoDefinedName(CellAddress cellAddress) {
        NamedCell nc = new NamedCell();
        nc.setCellAddress(cellAddress);
        return nc;
    }

    public boolean noDefinedName() {
        return this.definedName == null;
    }

    public boolean inGrid() {
        return this.extGrid != null;
    }

    @Override
    public String toString() {
        if (inGrid()) {
            return String.format("%s (%s), in grid %s", this.definedName.getNameName(),
                    this.cellAddress.toString(), this.extGrid.getGridName());
        } else {
            return String.format("%s (%s)", this.definedName.getNameName(), this.cellAddress.toString());
        }
    }

    /**
     * Orders by cell address alone, so two cells at one address with different names compare as 0
     * even though equals says they differ. A sorted set keeps only one of them.
     */
    @Override
    public int compareTo(NamedCell namedCell) {
        return this.cellAddress.compareTo(namedCell.getCellAddress());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NamedCell)) {
            return false;
        }

        NamedCell namedCell = (NamedCell) o;
        if (!this.cellAddress.equals(namedCell.cellAddress)) {
            return false;
        }

        // Compares the name text, not the POI Name objects.
        if (!this.definedName.getNameName().equals(namedCell.definedName.getNameName())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computed as 31 × name-text hash + address hash, from the same two parts that equals
        // checks, so equal cells hash alike.
        int result = definedName.getNameName().hashCode();
        result = 31 * result + cellAddress.hashCode();
        return result;
    }

    public String getDefinedNameName() {
        return this.definedName.getNameName();
    }

    public String getSheetName() {
        return this.cellAddress.getSheetName();
    }

    public String getColumnLabel() {
        return this.cellAddress.getColumnLabel();
    }

    /**
     * Turns the zero-based row index into the one-based row number, e.g. index 0 gives row 1.
     */
    public Integer getRowNum() {
        return this.cellAddress.getRowIndex() + 1;
    }

    public Name getDefinedName() {
        return definedName;
    }

    public CellAddress getCellAddress() {
        return cellAddress;
    }

    public void setDefinedName(Name definedName) {
        this.definedName = definedName;
    }

    public void setCellAddress(CellAddress cellAddress) {
        this.cellAddress = cellAddress;
    }

    public ExtGrid getExtGrid() {
        return extGrid;
    }

    public void setExtGrid(ExtGrid extGrid) {
        this.extGrid = extGrid;
    }
}
