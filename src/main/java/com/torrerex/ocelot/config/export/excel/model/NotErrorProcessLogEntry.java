package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>Java class for NotErrorProcessLogEntry complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="NotErrorProcessLogEntry"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
 *       &lt;attribute name="level" type="{http://www.torrerex.com/message}NotErrorLevelText" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotErrorProcessLogEntry", namespace = "http://www.torrerex.com/message", propOrder = {
    "value"
})
public class NotErrorProcessLogEntry {

    // The element's text content is bound to this field. XmlValue requires every other field in
    // the class to be an attribute.
    @XmlValue
    protected String value;
    // This is an optional attribute. A null value means no level attribute is written, and an
    // unknown level name fails when the XML is read.
    @XmlAttribute(name = "level")
    protected NotErrorLevelText level;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the level property.
     *
     * @return
     *     possible object is
     *     {@link NotErrorLevelText }
     */
    public NotErrorLevelText getLevel() {
        return level;
    }

    /**
     * Sets the value of the level property.
     *
     * @param value
     *     allowed object is
     *     {@link NotErrorLevelText }
     */
    public void setLevel(NotErrorLevelText value) {
        this.level = value;
    }
}
