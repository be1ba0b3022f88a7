/*
 * Maps an element whose text content is the alias and whose type attribute is its kind, through
 * JAXB field access; two instances are equal when both alias and type match, so duplicates
 * collapse in a set.
 */
package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * A datasource alias a product needs, with its type (see ConfigPackageAlias); equal by both.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AliasName", propOrder = {
    "value"
})
public class AliasName {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "type")
    protected String type;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test and gives false; both fields are then compared
        // null-safely.
        if (!(o instanceof AliasName)) {
            return false;
        }
        AliasName other = (AliasName) o;
        return java.util.Objects.equals(value, other.value) && java.util.Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal aliases share a hash code.
        return java.util.Objects.hash(value, type);
    }
}
