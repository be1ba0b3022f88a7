/*
 * Carries two optional child elements, withoutZord and withZord, written in that order; either,
 * both or neither may be present, since no check here ties them together.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SheetConfiguration", propOrder = {
        "withoutZord",
        "withZord"
})
public class SheetConfiguration {

    // Null when the element is absent from the input.
    protected WithoutZord withoutZord;
    protected WithZord withZord;


    public WithoutZord getWithoutZord() {
        return this.withoutZord;
    }


    public void setWithoutZord(WithoutZord value) {
        this.withoutZord = value;
    }


    public WithZord getWithZord() {
        return this.withZord;
    }


    public void setWithZord(WithZord value) {
        this.withZord = value;
    }

}
