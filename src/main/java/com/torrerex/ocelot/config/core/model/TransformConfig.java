package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス TransformConfig complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="TransformConfig"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" default="transforms" /&gt;
 *       &lt;attribute name="suffixName" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" default=".xslt" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransformConfig")
public class TransformConfig {

    /**
     * Both attributes have schema defaults that are supplied by the getters. The fields stay null
     * when the attributes are absent.
     */
    @XmlAttribute(name = "path")
    protected String path;
    @XmlAttribute(name = "suffixName")
    protected String suffixName;

    /**
     * path プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPath() {
        // This returns "transforms" when unset, and the field is not modified.
        if (path == null) {
            return "transforms";
        } else {
            return path;
        }
    }

    /**
     * path プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * suffixName プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuffixName() {
        // This returns ".xslt" when unset, so callers always get a non-null suffix.
        if (suffixName == null) {
            return ".xslt";
        } else {
            return suffixName;
        }
    }

    /**
     * suffixName プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuffixName(String value) {
        this.suffixName = value;
    }

}
