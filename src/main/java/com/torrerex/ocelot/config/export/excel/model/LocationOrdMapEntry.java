package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for LocationOrdMapEntry complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="LocationOrdMapEntry"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="rowNumber" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/&gt;
 *         &lt;element name="columnLetter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LocationOrdMapEntry", propOrder = {
    "rowNumber",
    "columnLetter"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class LocationOrdMapEntry {

    // An xs:integer maps to BigInteger, so any row number is held without overflow. A null value
    // means the element was absent, since it is optional.
    protected BigInteger rowNumber;
    // The column is kept as letters as they appear in the XML. No format is checked here.
    protected String columnLetter;

    /**
     * Gets the value of the rowNumber property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     */
    public BigInteger getRowNumber() {
        return rowNumber;
    }

    /**
     * Sets the value of the rowNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     */
    public void setRowNumber(BigInteger value) {
        // No range check is made here, so a zero or negative row number is stored exactly as
        // given.
        this.rowNumber = value;
    }

    /**
     * Gets the value of the columnLetter property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getColumnLetter() {
        return columnLetter;
    }

    /**
     * Sets the value of the columnLetter property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setColumnLetter(String value) {
        this.columnLetter = value;
    }
}
