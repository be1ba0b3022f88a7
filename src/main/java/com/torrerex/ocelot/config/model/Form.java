/*
 * Mutable holder for one form: its return id, code and version, optional formatting settings
 * (scale, decimals, rounding mode), and the item cells and tables it owns. Setters store values as
 * given with no checks or copies, so callers share the collections. ItemCell and Table point back
 * to a Form, but nothing here sets that back-reference.
 */
package com.torrerex.ocelot.config.model;

import com.torrerex.ocelot.core.constants.RoundingMode;

import java.util.Set;

public class Form {

	private int returnId;

	private String formCode;

	private int formVersion;

	/**
	 * Boxed, like decimals and roundingMode, so an unset value stays null, whereas the primitive
	 * returnId and formVersion default to 0.
	 */
	private Integer scale;
	
	private Integer decimals;
	
	private RoundingMode roundingMode;
	
	private Set<ItemCell> itemCells;

	private Set<Table> tables;

	public Set<ItemCell> getItemCells() {
		return itemCells;
	}

	public void setItemCells(Set<ItemCell> itemCells) {
		this.itemCells = itemCells;
	}

	public Set<Table> getTables() {
		return tables;
	}

	public void setTables(Set<Table> tables) {
		this.tables = tables;
	}

	public String getFormCode() {
		return formCode;
	}

	public void setFormCode(String formCode) {
		this.formCode = formCode;
	}

	public int getFormVersion() {
		return formVersion;
	}

	public void setFormVersion(int formVersion) {
		this.formVersion = formVersion;
	}

	public Integer getScale() {
		return scale;
	}

	public void setScale(Integer scale) {
		this.scale = scale;
	}

	public int getReturnId() {
		return returnId;
	}

	public void setReturnId(int returnId) {
		this.returnId = returnId;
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
