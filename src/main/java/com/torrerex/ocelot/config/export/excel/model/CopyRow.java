package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'CopyRow'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopyRow")
public class CopyRow {

    /**
     * Optional unbounded integers; nothing here checks startRow is not greater than endRow.
     */
    @XmlAttribute(name = "startRow")
    protected BigInteger startRow;
    @XmlAttribute(name = "endRow")
    protected BigInteger endRow;

    /**
     * Gets the value of the startRow property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getStartRow() {
        // May return null.
        return startRow;
    }

    /**
     * Sets the value of the startRow property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setStartRow(BigInteger value) {
        this.startRow = value;
    }

    /**
     * Gets the value of the endRow property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getEndRow() {
        // May return null.
        return endRow;
    }

    /**
     * Sets the value of the endRow property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setEndRow(BigInteger value) {
        this.endRow = value;
    }

}
