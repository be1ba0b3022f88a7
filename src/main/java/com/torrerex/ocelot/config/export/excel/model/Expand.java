package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'Expand'
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Expand", propOrder = {
        "createRow",
        "insertTemplate",
        "doNotExpand"
})
public class Expand {

    // Child elements are written in propOrder order; any, all or none may be set.
    protected CreateNewRow createRow;
    protected InsertTemplate insertTemplate;
    protected DoNotExpand doNotExpand;
    // Free-form string; nothing here restricts the allowed directions.
    @XmlAttribute(name = "direction")
    protected String direction;

    /**
     * Gets the value of the createRow property.
     *
     * @return possible object is {@link CreateNewRow }
     */
    public CreateNewRow getCreateRow() {
        // May return null.
        return createRow;
    }

    /**
     * Sets the value of the createRow property.
     *
     * @param value allowed object is {@link CreateNewRow }
     */
    public void setCreateRow(CreateNewRow value) {
        this.createRow = value;
    }

    /**
     * Gets the value of the insertTemplate property.
     *
     * @return possible object is {@link InsertTemplate }
     */
    public InsertTemplate getInsertTemplate() {
        // May return null.
        return insertTemplate;
    }

    /**
     * Sets the value of the insertTemplate property.
     *
     * @param value allowed object is {@link InsertTemplate }
     */
    public void setInsertTemplate(InsertTemplate value) {
        this.insertTemplate = value;
    }

    /**
     * Gets the value of the doNotExpand property.
     *
     * @return possible object is {@link DoNotExpand }
     */
    public DoNotExpand getDoNotExpand() {
        // May return null.
        return doNotExpand;
    }

    /**
     * Sets the value of the doNotExpand property.
     *
     * @param value allowed object is {@link DoNotExpand }
     */
    public void setDoNotExpand(DoNotExpand value) {
        this.doNotExpand = value;
    }

    /**
     * Gets the value of the direction property.
     *
     * @return possible object is {@link String }
     */
    public String getDirection() {
        // May return null.
        return direction;
    }

    /**
     * Sets the value of the direction property.
     *
     * @param value allowed object is {@link String }
     */
    public void setDirection(String value) {
        this.direction = value;
    }

}
