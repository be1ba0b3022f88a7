package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The java representation for XML schema type 'Items': a list of item elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Items", propOrder = {
        "item"
})
public class Items {

    // Null until first read. There is no setter, so the getter is the only way to fill it.
    protected List<Item> item;

    // Never returns null; the live list, so additions here are marshalled.
    public List<Item> getItem() {
        if (this.item == null) {
            this.item = new ArrayList<Item>();
        }
        return this.item;
    }

}
