package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Message complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="Message"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.torrerex.com/message}header"/&gt;
 *         &lt;element ref="{http://www.torrerex.com/message}body"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Message", namespace = "http://www.torrerex.com/message", propOrder = {
    "header",
    "body"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"

})
public class Message {

    // Required by the schema, and the header must come before the body, as propOrder fixes that
    // sequence. A null value is not rejected by this class.
    @XmlElement(required = true)
    protected MessageHeader header;
    // Required by the schema, but only schema validation enforces it, not this class.
    @XmlElement(required = true)
    protected MessageBody body;

    /**
     * Gets the value of the header property.
     *
     * @return
     *     possible object is
     *     {@link MessageHeader }
     */
    public MessageHeader getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageHeader }
     */
    public void setHeader(MessageHeader value) {
        this.header = value;
    }

    /**
     * Gets the value of the body property.
     *
     * @return
     *     possible object is
     *     {@link MessageBody }
     */
    public MessageBody getBody() {
        return body;
    }

    /**
     * Sets the value of the body property.
     *
     * @param value
     *     allowed object is
     *     {@link MessageBody }
     */
    public void setBody(MessageBody value) {
        this.body = value;
    }
}
