package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'DoNotExpand'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DoNotExpand")
public class DoNotExpand {

    /**
     * Optional unbounded integer; null when absent, and its range is not checked.
     */
    @XmlAttribute(name = "numberOfPreInsertedElements")
    protected BigInteger numberOfPreInsertedElements;

    /**
     * Gets the value of the numberOfPreInsertedElements property.
     *
     * @return possible object is {@link BigInteger }
     */
    public BigInteger getNumberOfPreInsertedElements() {
        // May return null.
        return numberOfPreInsertedElements;
    }

    /**
     * Sets the value of the numberOfPreInsertedElements property.
     *
     * @param value allowed object is {@link BigInteger }
     */
    public void setNumberOfPreInsertedElements(BigInteger value) {
        this.numberOfPreInsertedElements = value;
    }

}
