/*
 * Describes one table by an expand setting, an origin location and optional x-axis, y-axis and
 * finalize parts, all bound through fields and written in the propOrder sequence. Both axis maps
 * share the XorYAxisOrdMap type, so the same entry structure serves either axis.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Table", propOrder = {
        "expand",
        "originLocation",
        "xAxisOrdMap",
        "yAxisOrdMap",
        "finalize"
})
public class Table {

    // Marked required in the type's schema, but no check in this class enforces it, so the field
    // can still be null after reading.
    @XmlElement(required = true)
    protected Expand expand;
    @XmlElement(required = true)
    protected String originLocation;
    // Both axis maps are optional; their getters return null when the element is absent rather
    // than an empty map.
    protected XorYAxisOrdMap xAxisOrdMap;
    protected XorYAxisOrdMap yAxisOrdMap;
    protected Finalize finalize;

    public Expand getExpand() {
        return this.expand;
    }

    public void setExpand(Expand value) {
        this.expand = value;
    }

    public String getOriginLocation() {
        return this.originLocation;
    }

    public void setOriginLocation(String value) {
        this.originLocation = value;
    }

    public XorYAxisOrdMap getXAxisOrdMap() {
        return this.xAxisOrdMap;
    }

    public void setXAxisOrdMap(XorYAxisOrdMap value) {
        this.xAxisOrdMap = value;
    }

    public XorYAxisOrdMap getYAxisOrdMap() {
        return this.yAxisOrdMap;
    }

    public void setYAxisOrdMap(XorYAxisOrdMap value) {
        this.yAxisOrdMap = value;
    }

    public Finalize getFinalize() {
        return this.finalize;
    }

    public void setFinalize(Finalize value) {
        this.finalize = value;
    }

}
