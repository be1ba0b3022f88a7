/*
 * Maps one ord attribute to how a value is found and shaped: an offset or a location mapping, an
 * optional numeric scale and an optional data converter, written as child elements in that order.
 * Each child is a plain nullable field, and the ord string is kept as read.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XorYAxisOrdMapEntry", propOrder = {
        "offsetMapping",
        "locationMapping",
        "numericScale",
        "dataConverter"
})
public class XorYAxisOrdMapEntry {

    // Both offsetMapping and locationMapping may be set at once; this class does not make them
    // exclusive and leaves their precedence to the code that reads it.
    protected OffsetOrdMapEntry offsetMapping;
    protected LocationOrdMapEntry locationMapping;
    protected NumericScale numericScale;
    protected DataConverter dataConverter;
    // The ord value is an attribute on the entry element, not a child element, so it sits outside
    // propOrder.
    @XmlAttribute(name = "ord")
    protected String ord;


    public OffsetOrdMapEntry getOffsetMapping() {
        return this.offsetMapping;
    }


    public void setOffsetMapping(OffsetOrdMapEntry value) {
        this.offsetMapping = value;
    }


    public LocationOrdMapEntry getLocationMapping() {
        return this.locationMapping;
    }


    public void setLocationMapping(LocationOrdMapEntry value) {
        this.locationMapping = value;
    }


    public NumericScale getNumericScale() {
        return this.numericScale;
    }


    public void setNumericScale(NumericScale value) {
        this.numericScale = value;
    }


    public DataConverter getDataConverter() {
        return this.dataConverter;
    }


    public void setDataConverter(DataConverter value) {
        this.dataConverter = value;
    }


    public String getOrd() {
        return this.ord;
    }


    public void setOrd(String value) {
        this.ord = value;
    }

}
