/*
 * Pairs an ord attribute with an output attribute, both plain strings kept exactly as read and
 * null when absent; the class has no child elements, so its type declares no propOrder.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ZAxisOrdMapEntry")
public class ZAxisOrdMapEntry {

    @XmlAttribute(name = "ord")
    protected String ord;
    @XmlAttribute(name = "output")
    protected String output;


    public String getOrd() {
        return this.ord;
    }


    public void setOrd(String value) {
        this.ord = value;
    }


    public String getOutput() {
        return this.output;
    }


    public void setOutput(String value) {
        this.output = value;
    }

}
