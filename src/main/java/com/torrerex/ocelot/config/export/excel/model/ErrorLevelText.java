package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for ErrorLevelText.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <pre>
 * &lt;simpleType name="ErrorLevelText">
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 * &lt;enumeration value="ERROR"/>
 * &lt;enumeration value="SEVERE"/>
 * &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 */
@XmlType(name = "ErrorLevelText", namespace = "http://www.torrerex.com/message")
@XmlEnum
public enum ErrorLevelText {

    /**
     * Constant names equal the XML values, so value and fromValue map by name.
     */
    ERROR,
    SEVERE;

    public String value() {
        return name();
    }

    /**
     * valueOf throws IllegalArgumentException on an unknown string and NullPointerException on
     * null.
     */
    public static ErrorLevelText fromValue(String v) {
        return valueOf(v);
    }

}
