package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'CreateNewRow'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreateNewRow")
public class CreateNewRow {

    /**
     * Optional unbounded integer; null when absent, and nothing here forbids zero or negative
     * values.
     */
    @XmlAttribute(name = "size")
    protected BigInteger size;

    /**
     * Gets the value of the size property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getSize() {
        // May return null.
        return size;
    }

    /**
     * Sets the value of the size property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setSize(BigInteger value) {
        this.size = value;
    }

}
