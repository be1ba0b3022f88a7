/*
 * Wraps a repeated ordinateCell element as a list of OrdinateCell entries, bound through the
 * field.
 */
package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrdinateCells", propOrder = {
        "ordinateCell"
})
public class OrdinateCells {

    @XmlElement(required = true)
    protected List<OrdinateCell> ordinateCell;


    // Creates the list on first call and returns that same live list, so callers add entries to it
    // directly, since there is no setter.
    public List<OrdinateCell> getOrdinateCell() {
        if (this.ordinateCell == null) {
            this.ordinateCell = new ArrayList<OrdinateCell>();
        }
        return this.ordinateCell;
    }

}
