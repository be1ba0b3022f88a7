package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessagePayload.NegativeReply complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MessagePayload.NegativeReply"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="originalRequest" type="{http://www.torrerex.com/message}UnprocessedAny" minOccurs="0"/&gt;
 *         &lt;element name="originalRequestString" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="processLog" type="{http://www.torrerex.com/message}ProcessLog"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessagePayload.NegativeReply", namespace = "http://www.torrerex.com/message", propOrder = {
    "originalRequest",
    "originalRequestString",
    "processLog"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public abstract class MessagePayloadNegativeReply
    extends MessagePayload {

    // This is optional, and is kept as UnprocessedAny so a request that could not be processed can
    // still be echoed back.
    protected UnprocessedAny originalRequest;
    // This is an optional alternative form of the original request, held as text. Both this and
    // originalRequest may be null.
    protected String originalRequestString;
    // Required by the schema: a negative reply must carry a process log, even when the original
    // request is absent.
    @XmlElement(required = true)
    protected ProcessLog processLog;

    /**
     * Gets the value of the originalRequest property.
     *
     * @return
     *     possible object is
     *     {@link UnprocessedAny }
     */
    public UnprocessedAny getOriginalRequest() {
        return originalRequest;
    }

    /**
     * Sets the value of the originalRequest property.
     *
     * @param value
     *     allowed object is
     *     {@link UnprocessedAny }
     */
    public void setOriginalRequest(UnprocessedAny value) {
        this.originalRequest = value;
    }

    /**
     * Gets the value of the originalRequestString property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getOriginalRequestString() {
        return originalRequestString;
    }

    /**
     * Sets the value of the originalRequestString property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setOriginalRequestString(String value) {
        this.originalRequestString = value;
    }

    /**
     * Gets the value of the processLog property.
     *
     * @return
     *     possible object is
     *     {@link ProcessLog }
     */
    public ProcessLog getProcessLog() {
        return processLog;
    }

    /**
     * Sets the value of the processLog property.
     *
     * @param value
     *     allowed object is
     *     {@link ProcessLog }
     */
    public void setProcessLog(ProcessLog value) {
        this.processLog = value;
    }
}
