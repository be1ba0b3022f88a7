package com.torrerex.ocelot.config.export.excel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MessageHeader complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="MessageHeader"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;choice maxOccurs="unbounded" minOccurs="0"&gt;
 *         &lt;element name="requesterSystemId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="correlationId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="idempotentRequest" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="receiverServiceName" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="senderSystemId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="messageId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/choice&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageHeader", namespace = "http://www.torrerex.com/message", propOrder = {
    "content"
})
@SuppressWarnings({
    "squid:ClassVariableVisibilityCheck",
    "squid:S00116"
})
public class MessageHeader {

    // Each header field is kept as a JAXBElement in one mixed list, so the element name survives
    // the round trip. The choice is unbounded, which means the same name may repeat and the order
    // of elements is preserved.
    @XmlElementRefs({
        // Every name listed here needs a matching XmlElementDecl scoped to MessageHeader in
        // ObjectFactory. Without one, that element cannot be bound.
        @XmlElementRef(name = "requesterSystemId", namespace = "http://www.torrerex.com/message", type = JAXBElement.class),
        @XmlElementRef(name = "correlationId", namespace = "http://www.torrerex.com/message", type = JAXBElement.class),
        @XmlElementRef(name = "idempotentRequest", namespace = "http://www.torrerex.com/message", type = JAXBElement.class),
        @XmlElementRef(name = "receiverServiceName", namespace = "http://www.torrerex.com/message", type = JAXBElement.class),
        @XmlElementRef(name = "senderSystemId", namespace = "http://www.torrerex.com/message", type = JAXBElement.class),
        @XmlElementRef(name = "messageId", namespace = "http://www.torrerex.com/message", type = JAXBElement.class)
    })
    protected List<JAXBElement<? extends Serializable>> content;

    /**
     * Gets the value of the content property.
     *
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the content property.
     *
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContent().add(newItem);
     * </pre>
     *
     *
     * <p>Objects of the following type(s) are allowed in the list
     * {@link JAXBElement<String> }
     * {@link JAXBElement<String> }
     * {@link JAXBElement<Boolean> }
     * {@link JAXBElement<String> }
     * {@link JAXBElement<String> }
     * {@link JAXBElement<String> }
     *
     *
     */
    public List<JAXBElement<? extends Serializable>> getContent() {
        // The list is created lazily, so callers never receive null. Absent or empty header
        // content both give an empty list.
        if (content == null) {
            // The caller gets this live list. Adding to it changes what is marshalled, which is
            // why no setter exists.
            content = new ArrayList<>();
        }
        return this.content;
    }

}
