package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス Assets complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="Assets"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="formConfig" type="{http://www.torrerex.com/ocelot/config/2}FormConfig" minOccurs="0"/&gt;
 *         &lt;element name="xbrlConfig" type="{http://www.torrerex.com/ocelot/config/2}XBRLConfig" minOccurs="0"/&gt;
 *         &lt;element name="dpmConfig" type="{http://www.torrerex.com/ocelot/config/2}DPMConfig" minOccurs="0"/&gt;
 *         &lt;element name="transforms" type="{http://www.torrerex.com/ocelot/config/2}TransformConfig" minOccurs="0"/&gt;
 *         &lt;element name="iconSets" type="{http://www.torrerex.com/ocelot/config/2}IconSets" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Assets", propOrder = {
    "formConfig",
    "xbrlConfig",
    "dpmConfig",
    "transforms",
    "iconSets"
})
public class Assets {

    // Every child here is optional (minOccurs 0). Any of these fields may be null after
    // unmarshalling, and callers must check before use.
    protected FormConfig formConfig;
    protected XBRLConfig xbrlConfig;
    protected DPMConfig dpmConfig;
    // The field is named transforms, not transformConfig, so the XML element name is transforms.
    // Renaming the field changes the element name, because access is by field.
    protected TransformConfig transforms;
    // Fields are written in propOrder sequence. Reordering the propOrder list changes the element
    // order that the schema sequence expects.
    protected IconSets iconSets;

    /**
     * formConfig プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link FormConfig }
     *     
     */
    public FormConfig getFormConfig() {
        return formConfig;
    }

    /**
     * formConfig プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link FormConfig }
     *     
     */
    public void setFormConfig(FormConfig value) {
        this.formConfig = value;
    }

    /**
     * xbrlConfig プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link XBRLConfig }
     *     
     */
    public XBRLConfig getXbrlConfig() {
        return xbrlConfig;
    }

    /**
     * xbrlConfig プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link XBRLConfig }
     *     
     */
    public void setXbrlConfig(XBRLConfig value) {
        this.xbrlConfig = value;
    }

    /**
     * dpmConfig プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link DPMConfig }
     *     
     */
    public DPMConfig getDpmConfig() {
        return dpmConfig;
    }

    /**
     * dpmConfig プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link DPMConfig }
     *     
     */
    public void setDpmConfig(DPMConfig value) {
        this.dpmConfig = value;
    }

    /**
     * transforms プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link TransformConfig }
     *     
     */
    public TransformConfig getTransforms() {
        return transforms;
    }

    /**
     * transforms プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link TransformConfig }
     *     
     */
    public void setTransforms(TransformConfig value) {
        this.transforms = value;
    }

    /**
     * iconSets プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link IconSets }
     *     
     */
    public IconSets getIconSets() {
        return iconSets;
    }

    /**
     * iconSets プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link IconSets }
     *     
     */
    public void setIconSets(IconSets value) {
        this.iconSets = value;
    }

}
