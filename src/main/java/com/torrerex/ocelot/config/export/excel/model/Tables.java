package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'Tables': a list of table elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Tables", propOrder = {
        "table"
})
public class Tables {

    // Null until first read. There is no setter, so the getter is the only way to fill it.
    protected List<Table> table;

    // Never returns null; the live list, so additions here are marshalled.
    public List<Table> getTable() {
        if (this.table == null) {
            this.table = new ArrayList<Table>();
        }
        return this.table;
    }

}
