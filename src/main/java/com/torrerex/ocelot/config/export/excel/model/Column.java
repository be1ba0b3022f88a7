package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'Column'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Column", propOrder = {
        "offset",
        "columnLetter"
})
public class Column {

    // BigInteger matches an unbounded schema integer; it may be null when the element is absent.
    protected BigInteger offset;
    // Kept alongside offset; either may be null, so callers must handle both being missing.
    protected String columnLetter;

    /**
     * Gets the value of the offset property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getOffset() {
        // May return null.
        return offset;
    }

    /**
     * Sets the value of the offset property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setOffset(BigInteger value) {
        this.offset = value;
    }

    /**
     * Gets the value of the columnLetter property.
     *
     * @return possible object is {@link String }
     */
    public String getColumnLetter() {
        return columnLetter;
    }

    /**
     * Sets the value of the columnLetter property.
     *
     * @param value allowed object is {@link String }
     */
    public void setColumnLetter(String value) {
        this.columnLetter = value;
    }

}
