/*
 * Bundles a POI XSSFTable with its GridAddress and a map from column name to column index. Each
 * field stays null until its setter is called, and getDefinedName reads the name from the wrapped
 * table, so it needs setTable first.
 */
package com.torrerex.ocelot.core.util.excel.grid;

import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFTable;

public class ETHXSSFTable {

	private XSSFTable table;

	private GridAddress gridAddress;

	private Map<String, Integer> columnIndexMap;

	public String getDefinedName() {
		return table.getName();
	}

	public XSSFTable getTable() {
		return table;
	}

	public void setTable(XSSFTable table) {
		this.table = table;
	}

	public GridAddress getGridAddress() {
		return gridAddress;
	}

	public void setGridAddress(GridAddress gridAddress) {
		this.gridAddress = gridAddress;
	}

	public Map<String, Integer> getColumnIndexMap() {
		return columnIndexMap;
	}

	public void setColumnIndexMap(Map<String, Integer> columnIndexMap) {
		this.columnIndexMap = columnIndexMap;
	}
}
