package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessagePayload.PostiveReply complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MessagePayload.PostiveReply"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="originalRequest" type="{http://www.torrerex.com/message}MessagePayload.Request"/&gt;
 *         &lt;element name="processLog" type="{http://www.torrerex.com/message}NotErrorProcessLog"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessagePayload.PostiveReply", namespace = "http://www.torrerex.com/message", propOrder = {
    "originalRequest",
    "processLog"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public abstract class MessagePayloadPostiveReply
    extends MessagePayload {

    // Unlike the negative reply, this requires the original request and types it as a Request
    // payload, not as raw content.
    @XmlElement(required = true)
    protected MessagePayloadRequest originalRequest;
    // This uses NotErrorProcessLog, whose entries can only be INFO or WARNING, so a positive reply
    // cannot record an error level.
    @XmlElement(required = true)
    protected NotErrorProcessLog processLog;

    /**
     * Gets the value of the originalRequest property.
     *
     * @return
     *     possible object is
     *     {@link MessagePayloadRequest }
     */
    public MessagePayloadRequest getOriginalRequest() {
        return originalRequest;
    }

    /**
     * Sets the value of the originalRequest property.
     *
     * @param value
     *     allowed object is
     *     {@link MessagePayloadRequest }
     */
    public void setOriginalRequest(MessagePayloadRequest value) {
        this.originalRequest = value;
    }

    /**
     * Gets the value of the processLog property.
     *
     * @return
     *     possible object is
     *     {@link NotErrorProcessLog }
     */
    public NotErrorProcessLog getProcessLog() {
        return processLog;
    }

    /**
     * Sets the value of the processLog property.
     *
     * @param value
     *     allowed object is
     *     {@link NotErrorProcessLog }
     */
    public void setProcessLog(NotErrorProcessLog value) {
        this.processLog = value;
    }
}
