package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'Columns': a list of column elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Columns", propOrder = {
        "column"
})
public class Columns {

    // Null until first read. There is no setter, so the getter is the only way to fill it.
    protected List<Column> column;

    // Never returns null; the live list, so additions here are marshalled.
    public List<Column> getColumn() {
        if (this.column == null) {
            this.column = new ArrayList<Column>();
        }
        return this.column;
    }

}
