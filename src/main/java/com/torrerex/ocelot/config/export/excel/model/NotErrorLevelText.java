package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for NotErrorLevelText simple type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;simpleType name="NotErrorLevelText"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="INFO"/&gt;
 *     &lt;enumeration value="WARNING"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 *
 */
@XmlType(name = "NotErrorLevelText", namespace = "http://www.torrerex.com/message")
@XmlEnum
public enum NotErrorLevelText {
    /**
     * The constant names are the XML values themselves, so renaming a constant changes the
     * accepted XML.
     */
    INFO,
    WARNING;

    /**
     * Gets the XML value of this constant.
     *
     * @return
     *     the constant name
     */
    public String value() {
        return name();
    }

    /**
     * Gets the constant for the given XML value.
     *
     * @param v
     *     the constant name
     */
    public static NotErrorLevelText fromValue(String v) {
        // valueOf throws IllegalArgumentException for an unknown name, such as "ERROR" or "info",
        // and NullPointerException when given null.
        return valueOf(v);
    }

}
