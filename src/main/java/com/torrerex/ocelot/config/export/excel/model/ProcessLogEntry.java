/*
 * Binds one log line of the message namespace through JAXB field access: the element's text
 * content is the entry's text and its level attribute is its error level.
 */
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * One entry of a process log: its text and its error level.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessLogEntry", namespace = "http://www.torrerex.com/message", propOrder = {
    "value"
})
public class ProcessLogEntry {

    @XmlValue
    protected String value;
    // Stays null when the element carries no level attribute.
    @XmlAttribute(name = "level")
    protected ErrorLevelText level;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public ErrorLevelText getLevel() {
        return level;
    }

    public void setLevel(ErrorLevelText value) {
        this.level = value;
    }
}
