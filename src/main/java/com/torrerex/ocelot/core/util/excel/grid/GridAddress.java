/*
 * Value object for a grid's location, with all three fields set once in the constructor and no
 * setters.
 */
package com.torrerex.ocelot.core.util.excel.grid;

import com.torrerex.ocelot.core.util.excel.CellAddress;

/**
 * Represents a grid in the workbook by its defined name, first cell address
 * and grid range.
 */
public class GridAddress {

	private String gridDefinedName;

	private CellAddress firstCellAddress;

	private GridRange gridRange;

	/**
	 * Any argument may be null, since equals and hashCode check each field they use for null
	 * before reading it.
	 */
	public GridAddress(String gridDefinedName, CellAddress firstCellAddress, GridRange gridRange) {
		this.gridDefinedName = gridDefinedName;
		this.firstCellAddress = firstCellAddress;
		this.gridRange = gridRange;
	}

	@Override
	public String toString() {
		return new StringBuilder("Grid:[").append(gridDefinedName).append(", ")
				.append(firstCellAddress).append("]").toString();
	}

	/**
	 * Uses only the defined name and first cell address, with 0 for a null field, matching the
	 * parts equals compares so that equal addresses hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((gridDefinedName == null)? 0 : gridDefinedName.hashCode());
		result = prime * result + ((firstCellAddress == null)? 0 : firstCellAddress.hashCode());
		return result;
	}

	/**
	 * The grid range is ignored, so two addresses with the same name and first cell are equal even
	 * when their ranges differ. getClass is compared rather than instanceof, so a subclass
	 * instance never equals a plain GridAddress.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		GridAddress other = (GridAddress) obj;
		if (gridDefinedName == null) {
			if (other.gridDefinedName != null) {
				return false;
			}
		} else if (!gridDefinedName.equals(other.gridDefinedName)) {
			return false;
		}
		if (firstCellAddress == null) {
			if (other.firstCellAddress != null) {
				return false;
			}
		} else if (!firstCellAddress.equals(other.firstCellAddress)) {
			return false;
		}
		return true;
	}

	public String getGridDefinedName() {
		return gridDefinedName;
	}

	public CellAddress getFirstCellAddress() {
		return firstCellAddress;
	}

	public GridRange getGridRange() {
		return gridRange;
	}
}
