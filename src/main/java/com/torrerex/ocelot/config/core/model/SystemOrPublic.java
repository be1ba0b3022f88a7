/*
 * Maps the two strings of the catalog namespace's systemOrPublic type to enum constants and back,
 * with value() giving the text form and fromValue parsing it.
 */
package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス systemOrPublic.
 * 
 * <p>以下のスキーマ断片は、このクラス内に含まれる予期されるコンテンツを指定します。
 * <p>
 * <pre>
 * &lt;simpleType name="systemOrPublic"&gt;
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string"&gt;
 *     &lt;enumeration value="system"/&gt;
 *     &lt;enumeration value="public"/&gt;
 *   &lt;/restriction&gt;
 * &lt;/simpleType&gt;
 * </pre>
 * 
 */
@XmlType(name = "systemOrPublic", namespace = "urn:oasis:names:tc:entity:xmlns:xml:catalog")
@XmlEnum
public enum SystemOrPublic {

    @XmlEnumValue("system")
    SYSTEM("system"),
    @XmlEnumValue("public")
    PUBLIC("public");
    /**
     * Holds the exact XML text each constant is written and read as.
     */
    private final String value;

    SystemOrPublic(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Scans the constants with case-sensitive exact matching, so "System" or a null argument
     * matches nothing and reaches the throw.
     */
    public static SystemOrPublic fromValue(String v) {
        for (SystemOrPublic c: SystemOrPublic.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
