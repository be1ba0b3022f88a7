package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス ToolsetProduct complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="ToolsetProduct"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="regulatorId" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="minVersion" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="maxVersion" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="requiredAliases" type="{http://www.torrerex.com/ocelot/config/2}RequiredAliases" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ToolsetProduct", propOrder = {
    "regulatorId",
    "minVersion",
    "maxVersion",
    "requiredAliases"
})
public class ToolsetProduct {

    // All three strings are required in the schema but not checked on read, so any may be null.
    // The version bounds are held as plain strings, not parsed.
    @XmlElement(required = true)
    protected String regulatorId;
    @XmlElement(required = true)
    protected String minVersion;
    @XmlElement(required = true)
    protected String maxVersion;
    // This is optional and may be null.
    protected RequiredAliases requiredAliases;

    /**
     * regulatorId プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRegulatorId() {
        return regulatorId;
    }

    /**
     * regulatorId プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRegulatorId(String value) {
        this.regulatorId = value;
    }

    /**
     * minVersion プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinVersion() {
        return minVersion;
    }

    /**
     * minVersion プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinVersion(String value) {
        this.minVersion = value;
    }

    /**
     * maxVersion プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMaxVersion() {
        return maxVersion;
    }

    /**
     * maxVersion プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMaxVersion(String value) {
        this.maxVersion = value;
    }

    /**
     * requiredAliases プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link RequiredAliases }
     *     
     */
    public RequiredAliases getRequiredAliases() {
        return requiredAliases;
    }

    /**
     * requiredAliases プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link RequiredAliases }
     *     
     */
    public void setRequiredAliases(RequiredAliases value) {
        this.requiredAliases = value;
    }

}
