package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'CopyColumn'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CopyColumn")
public class CopyColumn {

    /**
     * Both attributes are optional strings; no check that start and end are set together or in
     * order.
     */
    @XmlAttribute(name = "startColumn")
    protected String startColumn;
    @XmlAttribute(name = "endColumn")
    protected String endColumn;

    /**
     * Gets the value of the startColumn property.
     *
     * @return possible object is {@link String }
     */
    public String getStartColumn() {
        // May return null.
        return startColumn;
    }

    /**
     * Sets the value of the startColumn property.
     *
     * @param value allowed object is {@link String }
     */
    public void setStartColumn(String value) {
        this.startColumn = value;
    }

    /**
     * Gets the value of the endColumn property.
     *
     * @return possible object is {@link String }
     */
    public String getEndColumn() {
        // May return null.
        return endColumn;
    }

    /**
     * Sets the value of the endColumn property.
     *
     * @param value allowed object is {@link String }
     */
    public void setEndColumn(String value) {
        this.endColumn = value;
    }

}
