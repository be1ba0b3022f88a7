/*
 * Holds one sheetName attribute bound from its field; it stays null if the attribute is absent,
 * and no check here requires it.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "WithoutZord")
public class WithoutZord {

    @XmlAttribute(name = "sheetName")
    protected String sheetName;


    public String getSheetName() {
        return this.sheetName;
    }


    public void setSheetName(String value) {
        this.sheetName = value;
    }

}
