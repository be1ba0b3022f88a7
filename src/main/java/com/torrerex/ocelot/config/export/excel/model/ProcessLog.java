/*
 * Holds a list of process log entries, under a type placed in its own namespace instead of the
 * package default.
 */
package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessLog", namespace = "http://www.torrerex.com/message", propOrder = {
        "logEntry"
})
public class ProcessLog {

    protected List<ProcessLogEntry> logEntry;


    // Creates the list lazily and returns it live, so an empty log yields an empty list, never
    // null.
    public List<ProcessLogEntry> getLogEntry() {
        if (this.logEntry == null) {
            this.logEntry = new ArrayList<ProcessLogEntry>();
        }
        return this.logEntry;
    }

}
