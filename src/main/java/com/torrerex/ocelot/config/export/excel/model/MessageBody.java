package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageBody complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MessageBody"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="{http://www.torrerex.com/message}payload"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageBody", namespace = "http://www.torrerex.com/message", propOrder = {
    "payload"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class MessageBody {

    // The declared type is the abstract MessagePayload. The concrete subtype is resolved through
    // the types listed in XmlSeeAlso on that class.
    @XmlElement(required = true)
    protected MessagePayload payload;

    /**
     * Gets the value of the payload property.
     *
     * @return
     *     possible object is
     *     {@link MessagePayload }
     */
    public MessagePayload getPayload() {
        return payload;
    }

    /**
     * Sets the value of the payload property.
     *
     * @param value
     *     allowed object is
     *     {@link MessagePayload }
     */
    public void setPayload(MessagePayload value) {
        this.payload = value;
    }
}
