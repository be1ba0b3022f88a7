package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MergeCells complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MergeCells"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.torrerex.com/ocelot/formInstance/export/descriptor}columns" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MergeCells", propOrder = {
    "columns"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class MergeCells {

    // This is optional. When it is null, marshalling writes an empty mergeCells element with no
    // columns child.
    protected Columns columns;

    /**
     * Gets the value of the columns property.
     *
     * @return
     *     possible object is
     *     {@link Columns }
     */
    public Columns getColumns() {
        return columns;
    }

    /**
     * Sets the value of the columns property.
     *
     * @param value
     *     allowed object is
     *     {@link Columns }
     */
    public void setColumns(Columns value) {
        this.columns = value;
    }
}
