/*
 * Pairs a POI cell reference with the workbook it belongs to, so cells can be hashed, compared and
 * sorted. Equality and hash use only sheet name, column and row, so neither the workbook nor the
 * external flag affects them. Ordering goes by the sheet's position in the workbook, then row,
 * then column.
 */
package com.torrerex.ocelot.core.util.excel;

import com.google.common.base.Objects;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;

public class CellAddress implements Comparable<CellAddress> {

	private Workbook workbook;
	private CellReference cellRef;

	private boolean refersToExternal;

	/**
	 * Delegates to the two-argument constructor for its null checks, then sets the flag, which is
	 * otherwise false.
	 */
	public CellAddress(Workbook wb, CellReference cellRef, boolean refersToExternal) {
		this(wb, cellRef);
		this.refersToExternal = refersToExternal;
	}

	public CellAddress(Workbook wb, CellReference cellRef) {
		if (wb == null) {
			throw new IllegalArgumentException("Workbook can't be null for CellAddress.");
		}

		if (cellRef == null) {
			throw new IllegalArgumentException("CellReference can't be null for CellAddress.");
		}
		this.workbook = wb;
		this.cellRef = cellRef;
	}


	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof CellAddress)) {
			return false;
		}

		CellAddress that = (CellAddress) o;

		return Objects.equal(cellRef.getSheetName(), that.cellRef.getSheetName()) &&
				Objects.equal(cellRef.getCol(), that.cellRef.getCol()) &&
				Objects.equal(cellRef.getRow(), that.cellRef.getRow());
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(cellRef.getSheetName(), cellRef.getCol(), cellRef.getRow());
	}

	@Override
	public String toString() {

		// According to the Excel specs, if the sheet name contains any special characters or
		// spaces (aka whitespace) then the sheet names need to be quoted.
		return cellRef.formatAsString();
	}

	@Override
	public int compareTo(CellAddress cellAddress) {
		// A null argument sorts before every address.
		if (cellAddress == null) {
			return 1;
		}
		// Both indices are looked up in this address's workbook; the other address's workbook is
		// never consulted.
		int sheetIndex = workbook.getSheetIndex(this.getSheetName());
		int otherSheetIndex = workbook.getSheetIndex(cellAddress.getSheetName());
		if (sheetIndex != otherSheetIndex) {
			return sheetIndex < otherSheetIndex ? -1 : 1;
		}

		// Row is compared before column, so B1 (row 0, column 1) sorts before A2 (row 1, column
		// 0).
		if (this.getRowIndex() == cellAddress.getRowIndex()) {
			if (this.getColumnIndex() == cellAddress.getColumnIndex()) {
				return 0;
			}
			return this.getColumnIndex() < cellAddress.getColumnIndex() ? -1 : 1;
		}
		return this.getRowIndex() < cellAddress.getRowIndex() ? -1 : 1;
	}

	public Workbook getWorkbook() {
		return workbook;
	}

	public CellReference getCellRef() {
		return cellRef;
	}

	public String getSheetName() {
		return cellRef.getSheetName();
	}

	public int getColumnIndex() {
		return cellRef.getCol();
	}

	public String getColumnLabel() {
		// Turns the zero-based index into letters, for example 0 gives "A" and 27 gives "AB".
		return CellReference.convertNumToColString(getColumnIndex());
	}

	public int getRowIndex() {
		return cellRef.getRow();
	}

	public boolean isRefersToExternal() {
		return refersToExternal;
	}
}
