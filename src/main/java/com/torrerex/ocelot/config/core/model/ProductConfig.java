package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Javaクラス ProductConfig complex typeapp のスキーマが含意するクラス。
 * 
 * 次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="ProductConfig"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="prefix" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="version" type="{http://www.torrerex.com/ocelot/config/2}Version"/&gt;
 *         &lt;element name="toolsetProduct" type="{http://www.torrerex.com/ocelot/config/2}ToolsetProduct" minOccurs="0"/&gt;
 *         &lt;element name="hasForm" type="{http://www.torrerex.com/ocelot/config/2}hasForm" minOccurs="0"/&gt;
 *         &lt;element name="assets" type="{http://www.torrerex.com/ocelot/config/2}Assets" minOccurs="0"/&gt;
 *         &lt;element name="requiredAliases" type="{http://www.torrerex.com/ocelot/config/2}RequiredAliases" minOccurs="0"/&gt;
 *         &lt;element name="isTrial" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductConfig", propOrder = {
    "prefix",
    "name",
    "version",
    "toolsetProduct",
    "hasForm",
    "assets",
    "requiredAliases",
    "isTrial"
})
public class ProductConfig {

    // The three required elements are not enforced on unmarshal. Any of them may be null if the
    // document omits it.
    @XmlElement(required = true)
    protected String prefix;
    @XmlElement(required = true)
    protected String name;
    // This points to a nested Version with its own two required strings. A null here means the
    // whole version element was missing.
    @XmlElement(required = true)
    protected Version version;
    // This is null when the product has no toolset element. It carries its own requiredAliases,
    // separate from the requiredAliases field of this class.
    protected ToolsetProduct toolsetProduct;
    // HasForm has no content, so only presence is meaningful: non-null when the element appears,
    // null when it is absent.
    protected HasForm hasForm;
    protected Assets assets;
    // This is distinct from the requiredAliases of ToolsetProduct. Both may be present, and either
    // may be null.
    protected RequiredAliases requiredAliases;
    // This is a Boolean wrapper and may be null when the element is absent. Unboxing it without a
    // null check throws.
    protected Boolean isTrial;

    /**
     * prefix プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * prefix プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrefix(String value) {
        this.prefix = value;
    }

    /**
     * name プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * name プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * version プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link Version }
     *     
     */
    public Version getVersion() {
        return version;
    }

    /**
     * version プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link Version }
     *     
     */
    public void setVersion(Version value) {
        this.version = value;
    }

    /**
     * toolsetProduct プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link ToolsetProduct }
     *     
     */
    public ToolsetProduct getToolsetProduct() {
        return toolsetProduct;
    }

    /**
     * toolsetProduct プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link ToolsetProduct }
     *     
     */
    public void setToolsetProduct(ToolsetProduct value) {
        this.toolsetProduct = value;
    }

    /**
     * hasForm プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link HasForm }
     *     
     */
    public HasForm getHasForm() {
        return hasForm;
    }

    /**
     * hasForm プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link HasForm }
     *     
     */
    public void setHasForm(HasForm value) {
        this.hasForm = value;
    }

    /**
     * assets プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link Assets }
     *     
     */
    public Assets getAssets() {
        return assets;
    }

    /**
     * assets プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link Assets }
     *     
     */
    public void setAssets(Assets value) {
        this.assets = value;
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

    /**
     * isTrial プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isIsTrial() {
        // The accessor is named isIsTrial because the field name already starts with is. Renaming
        // it breaks callers.
        return isTrial;
    }

    /**
     * isTrial プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setIsTrial(Boolean value) {
        this.isTrial = value;
    }

}
