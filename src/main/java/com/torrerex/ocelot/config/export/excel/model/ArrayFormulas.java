package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'ArrayFormulas'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArrayFormulas", propOrder = {
        "columns"
})
public class ArrayFormulas {

    // Optional child; null when absent in the XML.
    protected Columns columns;

    /**
     * Gets the value of the columns property.
     *
     * @return possible object is {@link Columns }
     */
    public Columns getColumns() {
        // May return null; callers must check.
        return columns;
    }

    /**
     * Sets the value of the columns property.
     *
     * @param value allowed object is {@link Columns }
     */
    public void setColumns(Columns value) {
        this.columns = value;
    }

}
