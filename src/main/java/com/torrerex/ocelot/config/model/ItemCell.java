/*
 * Holds one item cell's code, cell type and optional scale, decimals and rounding mode, plus a
 * reference to its owning Form. Setters store values as given with no checks.
 */
package com.torrerex.ocelot.config.model;

import com.torrerex.ocelot.core.constants.RoundingMode;

public class ItemCell {
    /**
     * Back-reference to the parent Form; Form.setItemCells does not set it, so both sides are
     * linked separately.
     */
    private Form form;
    
    private String itemCode;
    
    /**
     * Boxed, so it can stay null when no scale is set on this cell.
     */
    private Integer scale;
    
    private String cellType;
    
    private Integer decimals;
    
    private RoundingMode roundingMode;

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }

    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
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
