package com.torrerex.ocelot.config.export.excel.model;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NumericScale complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="NumericScale"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="reuseNumericScale" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="numericMultiplier" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NumericScale", propOrder = {
    "reuseNumericScale",
    "numericMultiplier"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class NumericScale {

    // This is an optional string holding a reference as written in the XML. This class does not
    // resolve it.
    protected String reuseNumericScale;
    // An xs:decimal maps to BigDecimal, so the multiplier keeps its exact decimal value. Null
    // means the element was absent, and zero or negative values are not rejected here.
    protected BigDecimal numericMultiplier;

    /**
     * Gets the value of the reuseNumericScale property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getReuseNumericScale() {
        return reuseNumericScale;
    }

    /**
     * Sets the value of the reuseNumericScale property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setReuseNumericScale(String value) {
        this.reuseNumericScale = value;
    }

    /**
     * Gets the value of the numericMultiplier property.
     *
     * @return
     *     possible object is
     *     {@link BigDecimal }
     */
    public BigDecimal getNumericMultiplier() {
        return numericMultiplier;
    }

    /**
     * Sets the value of the numericMultiplier property.
     *
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     */
    public void setNumericMultiplier(BigDecimal value) {
        this.numericMultiplier = value;
    }
}
