package com.torrerex.ocelot.config.processor.excelconverter.model;

/**
 * How a template cell is rendered: as it is, or as the control its marker ({DROPDOWNLIST},
 * {CHECKBOX}) names. The label and its position are the text around the marker of the cell last
 * read (see ETHUtil.getCellType).
 */
public enum CellType {
    TEXT, DROPDOWNLIST, CHECKBOX;

    /**
     * Empty rather than null until withLabel is called.
     */
    private String label = "";

    private String labelPosition = "";

    public String getLabel() {
        return label;
    }

    public String getLabelPosition() {
        return labelPosition;
    }

    /**
     * The label and position live on the single constant, so each call replaces what the previous
     * call set.
     */
    public CellType withLabel(String label, String labelPosition) {
        this.label = label;
        this.labelPosition = labelPosition;
        return this;
    }
}
