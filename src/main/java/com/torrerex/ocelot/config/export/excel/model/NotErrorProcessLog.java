package com.torrerex.ocelot.config.export.excel.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NotErrorProcessLog complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="NotErrorProcessLog"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="logEntry" type="{http://www.torrerex.com/message}NotErrorProcessLogEntry" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotErrorProcessLog", namespace = "http://www.torrerex.com/message", propOrder = {
    "logEntry"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class NotErrorProcessLog {

    // This is optional and unbounded. It stays null until first accessed through getLogEntry.
    protected List<NotErrorProcessLogEntry> logEntry;

    /**
     * Gets the value of the logEntry property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the logEntry property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getLogEntry().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link NotErrorProcessLogEntry }
     *
     *
     */
    public List<NotErrorProcessLogEntry> getLogEntry() {
        // Lazy creation means callers can add entries straight away, and they never see null.
        if (logEntry == null) {
            logEntry = new ArrayList<>();
        }
        return this.logEntry;
    }

}
