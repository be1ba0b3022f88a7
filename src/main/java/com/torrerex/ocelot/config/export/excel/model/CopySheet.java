package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'CopySheet'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopySheet", propOrder = {
        "zAxisOrdMap"
})
public class CopySheet {

    // Optional child element; null when absent.
    protected ZAxisOrdMap zAxisOrdMap;
    // Attribute values are kept as read; nothing here checks that the named sheet exists.
    @XmlAttribute(name = "originalSheetToCopy")
    protected String originalSheetToCopy;
    @XmlAttribute(name = "outputSheetName")
    protected String outputSheetName;

    /**
     * Gets the value of the zAxisOrdMap property.
     *
     * @return possible object is {@link ZAxisOrdMap }
     */
    public ZAxisOrdMap getZAxisOrdMap() {
        // May return null.
        return zAxisOrdMap;
    }

    /**
     * Sets the value of the zAxisOrdMap property.
     *
     * @param value allowed object is {@link ZAxisOrdMap }
     */
    public void setZAxisOrdMap(ZAxisOrdMap value) {
        this.zAxisOrdMap = value;
    }

    /**
     * Gets the value of the originalSheetToCopy property.
     *
     * @return possible object is {@link String }
     */
    public String getOriginalSheetToCopy() {
        // May return null.
        return originalSheetToCopy;
    }

    /**
     * Sets the value of the originalSheetToCopy property.
     *
     * @param value allowed object is {@link String }
     */
    public void setOriginalSheetToCopy(String value) {
        this.originalSheetToCopy = value;
    }

    /**
     * Gets the value of the outputSheetName property.
     *
     * @return possible object is {@link String }
     */
    public String getOutputSheetName() {
        // May return null; nothing here checks that the name is unique.
        return outputSheetName;
    }

    /**
     * Sets the value of the outputSheetName property.
     *
     * @param value allowed object is {@link String }
     */
    public void setOutputSheetName(String value) {
        this.outputSheetName = value;
    }

}
