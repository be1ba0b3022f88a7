package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Item complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Item"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="location" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element ref="{http://www.torrerex.com/ocelot/formInstance/export/descriptor}numericScale" minOccurs="0"/&gt;
 *         &lt;element ref="{http://www.torrerex.com/ocelot/formInstance/export/descriptor}dataConverter" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="itemCode" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Item", propOrder = {
    "location",
    "numericScale",
    "dataConverter"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class Item {

    // Marked required, so the schema expects every item to carry a location. Nothing in this class
    // checks it, though, so a null here is only caught by schema validation, if that runs.
    @XmlElement(required = true)
    protected String location;
    // This is optional, and a null value leaves the numericScale element out of the marshalled
    // XML.
    protected NumericScale numericScale;
    // This is optional too, and a null value leaves the dataConverter element out. Its place after
    // numericScale follows the propOrder declared on this type.
    protected DataConverter dataConverter;
    // This maps to an XML attribute, not to a child element. A null value means no itemCode
    // attribute is written.
    @XmlAttribute(name = "itemCode")
    protected String itemCode;

    /**
     * Gets the value of the location property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the numericScale property.
     *
     * @return
     *     possible object is
     *     {@link NumericScale }
     */
    public NumericScale getNumericScale() {
        return numericScale;
    }

    /**
     * Sets the value of the numericScale property.
     *
     * @param value
     *     allowed object is
     *     {@link NumericScale }
     */
    public void setNumericScale(NumericScale value) {
        this.numericScale = value;
    }

    /**
     * Gets the value of the dataConverter property.
     *
     * @return
     *     possible object is
     *     {@link DataConverter }
     */
    public DataConverter getDataConverter() {
        return dataConverter;
    }

    /**
     * Sets the value of the dataConverter property.
     *
     * @param value
     *     allowed object is
     *     {@link DataConverter }
     */
    public void setDataConverter(DataConverter value) {
        this.dataConverter = value;
    }

    /**
     * Gets the value of the itemCode property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getItemCode() {
        return itemCode;
    }

    /**
     * Sets the value of the itemCode property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setItemCode(String value) {
        this.itemCode = value;
    }
}
