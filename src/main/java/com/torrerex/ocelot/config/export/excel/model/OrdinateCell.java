/*
 * Holds one pair of XML attributes, a cell location and a cell value, each bound straight from its
 * field; each stays null when its attribute is absent from the input.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrdinateCell")
public class OrdinateCell {

    /**
     * The attribute name is fixed here, so renaming the field does not change the XML.
     */
    @XmlAttribute(name = "cellLocation")
    protected String cellLocation;
    @XmlAttribute(name = "cellValue")
    protected String cellValue;


    public String getCellLocation() {
        return this.cellLocation;
    }


    public void setCellLocation(String value) {
        this.cellLocation = value;
    }


    public String getCellValue() {
        return this.cellValue;
    }


    public void setCellValue(String value) {
        this.cellValue = value;
    }

}
