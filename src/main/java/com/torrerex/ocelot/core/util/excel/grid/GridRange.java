package com.torrerex.ocelot.core.util.excel.grid;

import com.torrerex.ocelot.core.util.excel.CellAddress;

import org.apache.poi.xssf.usermodel.XSSFTable;

/**
 * The data area of an Excel table: from its first data cell (below the header row) to the table's end cell,
 * on the table's sheet.
 */
public class GridRange {

	private final CellAddress firstDataCell;
	private final int lastRowIndex;
	private final int lastColumnIndex;

	public GridRange(CellAddress firstDataCell, XSSFTable table) {
		this.firstDataCell = firstDataCell;
		// Read once here, so a table resized later is not seen. POI indexes rows and columns from
		// zero.
		this.lastRowIndex = table.getEndCellReference().getRow();
		this.lastColumnIndex = table.getEndCellReference().getCol();
	}

	public boolean inGridRange(CellAddress cellAddress) {
		// All bounds are inclusive. The sheet name must match exactly, including case.
		return firstDataCell.getSheetName().equals(cellAddress.getSheetName())
				&& cellAddress.getRowIndex() >= firstDataCell.getRowIndex() && cellAddress.getRowIndex() <= lastRowIndex
				&& cellAddress.getColumnIndex() >= firstDataCell.getColumnIndex()
				&& cellAddress.getColumnIndex() <= lastColumnIndex;
	}

	public boolean isFirstCell(CellAddress cellAddress) {
		return firstDataCell.equals(cellAddress);
	}
}
