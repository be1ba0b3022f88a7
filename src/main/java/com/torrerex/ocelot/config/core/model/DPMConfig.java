package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス DPMConfig complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="DPMConfig"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="accessFile" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="version" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="supportsNativeXbrl" type="{http://www.w3.org/2001/XMLSchema}boolean" /&gt;
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" /&gt;
 *       &lt;attribute name="mappingVersion" use="required" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DPMConfig", propOrder = {
    "accessFile",
    "version"
})
public class DPMConfig {

    // Required is not enforced on read, so a document without accessFile yields null here.
    @XmlElement(required = true)
    protected String accessFile;
    @XmlElement(required = true)
    protected String version;
    // This is a Boolean wrapper, so there are three states. Null means the attribute was absent,
    // and callers that unbox it must handle null.
    @XmlAttribute(name = "supportsNativeXbrl")
    protected Boolean supportsNativeXbrl;
    // Unlike the path of FormConfig or TransformConfig, this path has no schema default. getPath
    // returns null when the attribute is absent.
    @XmlAttribute(name = "path")
    protected String path;
    // The attribute is marked required, but a missing attribute still unmarshals to null rather
    // than failing.
    @XmlAttribute(name = "mappingVersion", required = true)
    protected String mappingVersion;

    /**
     * accessFile プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAccessFile() {
        return accessFile;
    }

    /**
     * accessFile プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAccessFile(String value) {
        this.accessFile = value;
    }

    /**
     * version プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * version プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * supportsNativeXbrl プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSupportsNativeXbrl() {
        // This may return null. Unboxing the result directly throws a NullPointerException when
        // the attribute was absent.
        return supportsNativeXbrl;
    }

    /**
     * supportsNativeXbrl プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSupportsNativeXbrl(Boolean value) {
        this.supportsNativeXbrl = value;
    }

    /**
     * path プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPath() {
        return path;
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
     * mappingVersion プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMappingVersion() {
        return mappingVersion;
    }

    /**
     * mappingVersion プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMappingVersion(String value) {
        this.mappingVersion = value;
    }

}
