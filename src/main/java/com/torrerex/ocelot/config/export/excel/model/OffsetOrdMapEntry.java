package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for OffsetOrdMapEntry complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="OffsetOrdMapEntry"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="rowOffset" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/&gt;
 *         &lt;element name="columnOffset" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OffsetOrdMapEntry", propOrder = {
    "rowOffset",
    "columnOffset"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})

public class OffsetOrdMapEntry {

    // An xs:integer maps to BigInteger. Being optional, null means absent, and negative offsets
    // are not rejected here.
    protected BigInteger rowOffset;
    // This is null when columnOffset is absent. The class does not fall back to zero, so callers
    // must check for null.
    protected BigInteger columnOffset;

    /**
     * Gets the value of the rowOffset property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     */
    public BigInteger getRowOffset() {
        return rowOffset;
    }

    /**
     * Sets the value of the rowOffset property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     */
    public void setRowOffset(BigInteger value) {
        this.rowOffset = value;
    }

    /**
     * Gets the value of the columnOffset property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     */
    public BigInteger getColumnOffset() {
        return columnOffset;
    }

    /**
     * Sets the value of the columnOffset property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     */
    public void setColumnOffset(BigInteger value) {
        this.columnOffset = value;
    }
}
