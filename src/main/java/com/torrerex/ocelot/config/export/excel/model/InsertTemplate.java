package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'InsertTemplate'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InsertTemplate", propOrder = {
        "copyRow",
        "copyColumn"
})
public class InsertTemplate {

    // Both are optional; nothing here stops copyRow and copyColumn being set together.
    protected CopyRow copyRow;
    protected CopyColumn copyColumn;

    /**
     * Gets the value of the copyRow property.
     *
     * @return possible object is {@link CopyRow }
     */
    public CopyRow getCopyRow() {
        // May return null.
        return copyRow;
    }

    /**
     * Sets the value of the copyRow property.
     *
     * @param value allowed object is {@link CopyRow }
     */
    public void setCopyRow(CopyRow value) {
        this.copyRow = value;
    }

    /**
     * Gets the value of the copyColumn property.
     *
     * @return possible object is {@link CopyColumn }
     */
    public CopyColumn getCopyColumn() {
        // May return null.
        return copyColumn;
    }

    /**
     * Sets the value of the copyColumn property.
     *
     * @param value allowed object is {@link CopyColumn }
     */
    public void setCopyColumn(CopyColumn value) {
        this.copyColumn = value;
    }

}
