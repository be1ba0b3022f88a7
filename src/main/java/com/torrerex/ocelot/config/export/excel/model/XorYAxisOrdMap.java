/*
 * Lists the mapping entries for one axis; Table uses this same type for both its x and y axes.
 */
package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XorYAxisOrdMap", propOrder = {
        "axisOrdMapEntry"
})
public class XorYAxisOrdMap {

    @XmlElement(required = true)
    protected List<XorYAxisOrdMapEntry> axisOrdMapEntry;


    // Builds an empty list on first call and hands back that live list, so adding to the returned
    // list changes this map.
    public List<XorYAxisOrdMapEntry> getAxisOrdMapEntry() {
        if (this.axisOrdMapEntry == null) {
            this.axisOrdMapEntry = new ArrayList<XorYAxisOrdMapEntry>();
        }
        return this.axisOrdMapEntry;
    }

}
