package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'DateToStringConverter'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DateToStringConverter")
public class DateToStringConverter {

    /**
     * Stored as written; nothing here checks that the pattern is valid.
     */
    @XmlAttribute(name = "dateFormat")
    protected String dateFormat;

    /**
     * Gets the value of the dateFormat property.
     *
     * @return possible object is {@link String }
     */
    public String getDateFormat() {
        // May return null.
        return dateFormat;
    }

    /**
     * Sets the value of the dateFormat property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDateFormat(String value) {
        this.dateFormat = value;
    }

}
