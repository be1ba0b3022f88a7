package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'DataConverter'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataConverter", propOrder = {
        "dateToStringConverter",
        "stringToDateConverter",
        "numericToStringConverter",
        "stringToNumericConverter"
})
public class DataConverter {

    // No XmlElement name, so this binds to lowercase dateToStringConverter while the other three
    // use capitalised element names.
    protected DateToStringConverter dateToStringConverter;
    // Capitalised element name; a lowercase tag in the XML will not bind here.
    @XmlElement(name = "StringToDateConverter")
    protected StringToDateConverter stringToDateConverter;
    // Element text is kept as a plain string; nothing here parses or checks it.
    @XmlElement(name = "NumericToStringConverter")
    protected String numericToStringConverter;
    // Same as above: capitalised name, raw string.
    @XmlElement(name = "StringToNumericConverter")
    protected String stringToNumericConverter;

    /**
     * Gets the value of the dateToStringConverter property.
     *
     * @return possible object is {@link DateToStringConverter }
     */
    public DateToStringConverter getDateToStringConverter() {
        // Any of the four converters may be null; more than one may be set.
        return dateToStringConverter;
    }

    /**
     * Sets the value of the dateToStringConverter property.
     *
     * @param value allowed object is {@link DateToStringConverter }
     */
    public void setDateToStringConverter(DateToStringConverter value) {
        this.dateToStringConverter = value;
    }

    /**
     * Gets the value of the stringToDateConverter property.
     *
     * @return possible object is {@link StringToDateConverter }
     */
    public StringToDateConverter getStringToDateConverter() {
        // May return null.
        return stringToDateConverter;
    }

    /**
     * Sets the value of the stringToDateConverter property.
     *
     * @param value allowed object is {@link StringToDateConverter }
     */
    public void setStringToDateConverter(StringToDateConverter value) {
        this.stringToDateConverter = value;
    }

    /**
     * Gets the value of the numericToStringConverter property.
     *
     * @return possible object is {@link String }
     */
    public String getNumericToStringConverter() {
        // May return null.
        return numericToStringConverter;
    }

    /**
     * Sets the value of the numericToStringConverter property.
     *
     * @param value allowed object is {@link String }
     */
    public void setNumericToStringConverter(String value) {
        this.numericToStringConverter = value;
    }

    /**
     * Gets the value of the stringToNumericConverter property.
     *
     * @return possible object is {@link String }
     */
    public String getStringToNumericConverter() {
        // May return null.
        return stringToNumericConverter;
    }

    /**
     * Sets the value of the stringToNumericConverter property.
     *
     * @param value allowed object is {@link String }
     */
    public void setStringToNumericConverter(String value) {
        this.stringToNumericConverter = value;
    }

}
