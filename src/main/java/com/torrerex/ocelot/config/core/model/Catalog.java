/*
 * Holds an OASIS XML catalog read by JAXB: every child element goes unparsed into entries as a DOM
 * element, and the catalog's prefer attribute is bound to SystemOrPublic.
 */
package com.torrerex.ocelot.config.core.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

/**
 * An OASIS XML catalog (the XBRL taxonomy's): its entries are kept as they are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "catalog", namespace = "urn:oasis:names:tc:entity:xmlns:xml:catalog", propOrder = {
    "entries"
})
public class Catalog {

    @XmlAnyElement
    protected List<Element> entries;
    @XmlAttribute(name = "prefer")
    protected SystemOrPublic prefer;

    public List<Element> getEntries() {
        // Creates the list on first use, so it never returns null and elements added to it are
        // marshalled with the catalog.
        if (entries == null) {
            entries = new ArrayList<Element>();
        }
        return this.entries;
    }

    public SystemOrPublic getPrefer() {
        return prefer;
    }

    public void setPrefer(SystemOrPublic value) {
        this.prefer = value;
    }
}
