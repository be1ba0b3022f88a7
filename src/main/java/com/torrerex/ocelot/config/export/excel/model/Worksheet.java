/*
 * Groups a worksheet's description: a required sheet configuration followed by optional items,
 * tables and cells with array formulas, in that element order. It links down to
 * SheetConfiguration, which carries the withoutZord and withZord forms, and to the table
 * descriptions. All state lives in four fields that are read and written directly during binding.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Worksheet", propOrder = {
        "sheetConfiguration",
        "items",
        "tables",
        "cellsWithArrayFormula"
})
public class Worksheet {

    // Marked required in the type's schema; the field itself can still be null, so callers should
    // not assume it is set.
    @XmlElement(required = true)
    protected SheetConfiguration sheetConfiguration;
    protected Items items;
    protected Tables tables;
    protected CellsWithArrayFormula cellsWithArrayFormula;


    public SheetConfiguration getSheetConfiguration() {
        return this.sheetConfiguration;
    }


    public void setSheetConfiguration(SheetConfiguration value) {
        this.sheetConfiguration = value;
    }


    public Items getItems() {
        return this.items;
    }


    public void setItems(Items value) {
        this.items = value;
    }


    public Tables getTables() {
        return this.tables;
    }


    public void setTables(Tables value) {
        this.tables = value;
    }


    public CellsWithArrayFormula getCellsWithArrayFormula() {
        return this.cellsWithArrayFormula;
    }


    public void setCellsWithArrayFormula(CellsWithArrayFormula value) {
        this.cellsWithArrayFormula = value;
    }

}
