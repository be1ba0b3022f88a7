/*
 * Keeps one arbitrary child element as a raw DOM Element rather than binding it to a class, under
 * a type in its own namespace.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "UnprocessedAny", namespace = "http://www.torrerex.com/message", propOrder = {
        "any"
})
public class UnprocessedAny {

    // Content that is not matched by a typed field lands here as a DOM Element, so callers must
    // walk it with the DOM API.
    @XmlAnyElement
    protected Element any;


    public Element getAny() {
        return this.any;
    }


    public void setAny(Element value) {
        this.any = value;
    }

}
