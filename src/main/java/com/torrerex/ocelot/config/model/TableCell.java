/*
 * Holds one table cell's xOrdinate, cell type and optional scale, decimals and rounding mode, with
 * a back-reference to its Table.
 */
package com.torrerex.ocelot.config.model;

import com.torrerex.ocelot.core.constants.RoundingMode;

public class TableCell {

	private Table table;

	private String xOrdinate;
	
	private Integer scale;

	private String cellType;

	private Integer decimals;

	private RoundingMode roundingMode;

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	

	/**
	 * The lowercase x in getxOrdinate and setxOrdinate gives the bean property name xOrdinate
	 * under JavaBeans introspection; getXOrdinate would instead yield XOrdinate.
	 */
	public String getxOrdinate() {
		return xOrdinate;
	}

	public void setxOrdinate(String xOrdinate) {
		this.xOrdinate = xOrdinate;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public String getCellType() {
		return cellType;
	}

	public void setCellType(String cellType) {
		this.cellType = cellType;
	}

	public Integer getDecimals() {
		return decimals;
	}

	public void setDecimals(Integer decimals) {
		this.decimals = decimals;
	}

	public RoundingMode getRoundingMode() {
		return roundingMode;
	}

	public void setRoundingMode(RoundingMode roundingMode) {
		this.roundingMode = roundingMode;
	}
}
