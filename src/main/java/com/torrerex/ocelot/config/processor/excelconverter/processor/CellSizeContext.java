/*
 * Holds the cell and its converter CellType, which CellSizeProcessor reads when adjusting that
 * cell's pixel size; both can be replaced through the setters.
 */
package com.torrerex.ocelot.config.processor.excelconverter.processor;

import com.torrerex.ocelot.config.processor.excelconverter.model.CellType;

import org.apache.poi.xssf.usermodel.XSSFCell;

public class CellSizeContext {
    private XSSFCell cell;
    private CellType cellType;

    public CellSizeContext(XSSFCell cell, CellType cellType) {
        this.cell = cell;
        this.cellType = cellType;
    }

    public XSSFCell getCell() {
        return cell;
    }

    public void setCell(XSSFCell cell) {
        this.cell = cell;
    }

    public CellType getCellType() {
        return cellType;
    }

    public void setCellType(CellType cellType) {
        this.cellType = cellType;
    }
}
