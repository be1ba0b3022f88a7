package com.torrerex.ocelot.config.dpm.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A column of an MS Access table (from) and the column of the database table it goes to (to).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "columnMapper")
public class ColumnMapper {

    /**
     * Name of the source column in the MS Access table.
     */
    @XmlAttribute(name = "from")
    protected String from;
    /**
     * Name of the database table column that the from column's values are written to.
     */
    @XmlAttribute(name = "to")
    protected String to;

    public String getFrom() {
        return from;
    }

    public void setFrom(String value) {
        this.from = value;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String value) {
        this.to = value;
    }
}
