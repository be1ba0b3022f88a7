/*
 * Holds a single dateFormat attribute; the string is stored as read, and this class does not parse
 * or check the pattern.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StringToDateConverter")
public class StringToDateConverter {

    @XmlAttribute(name = "dateFormat")
    protected String dateFormat;


    public String getDateFormat() {
        return this.dateFormat;
    }


    public void setDateFormat(String value) {
        this.dateFormat = value;
    }

}
