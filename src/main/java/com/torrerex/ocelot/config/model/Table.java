/*
 * Mutable holder for one table of a Form: its code, its ordered list of cells, and a
 * back-reference to the owning Form. Values are stored as given, and nothing keeps the two sides
 * linked.
 */
package com.torrerex.ocelot.config.model;

import java.util.List;

public class Table {

	private Form form;

	private String tableCode;
	
	private List<TableCell> tableCells;

	public Form getForm() {
		return form;
	}

	public void setForm(Form form) {
		this.form = form;
	}

	public List<TableCell> getTableCells() {
		return tableCells;
	}

	public void setTableCells(List<TableCell> tableCells) {
		this.tableCells = tableCells;
	}

	public String getTableCode() {
		return tableCode;
	}

	public void setTableCode(String tableCode) {
		this.tableCode = tableCode;
	}
}
