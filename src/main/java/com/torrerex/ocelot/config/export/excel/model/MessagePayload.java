package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessagePayload complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MessagePayload"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessagePayload", namespace = "http://www.torrerex.com/message")
@XmlSeeAlso({
    // This lists the subtypes so the JAXB context knows them when it is built from this base type.
    // A payload subtype left out of this list cannot be bound.
    MessagePayloadRequest.class,
    MessagePayloadBroadcast.class,
    MessagePayloadNegativeReply.class,
    MessagePayloadPostiveReply.class
})
public abstract class MessagePayload {

}
