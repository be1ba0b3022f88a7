/*
 * Holds the list of z-axis entries, each pairing an ord with an output string; unlike the x and y
 * axes, this list has its own entry type.
 */
package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZAxisOrdMap", propOrder = {
        "zAxisOrdMapEntry"
})
public class ZAxisOrdMap {

    @XmlElement(required = true)
    protected List<ZAxisOrdMapEntry> zAxisOrdMapEntry;


    // Creates the list lazily and returns it live, so input with no entries gives an empty list.
    public List<ZAxisOrdMapEntry> getZAxisOrdMapEntry() {
        if (this.zAxisOrdMapEntry == null) {
            this.zAxisOrdMapEntry = new ArrayList<ZAxisOrdMapEntry>();
        }
        return this.zAxisOrdMapEntry;
    }

}
