package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス FormConfig complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="FormConfig"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="presentationTemplate" type="{http://www.torrerex.com/ocelot/config/2}FileTemplateDefintion" minOccurs="0"/&gt;
 *         &lt;element name="excelExportTemplate" type="{http://www.torrerex.com/ocelot/config/2}FileTemplateDefintion" minOccurs="0"/&gt;
 *         &lt;element name="arbitraryExcelExport" type="{http://www.torrerex.com/ocelot/config/2}ArbitraryExcelExport" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" default="forms" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FormConfig", propOrder = {
    "presentationTemplate",
    "excelExportTemplate",
    "arbitraryExcelExport"
})
public class FormConfig {

    // All three template elements are optional and may be null.
    protected FileTemplateDefintion presentationTemplate;
    protected FileTemplateDefintion excelExportTemplate;
    // This is a nested object with its own path default, independent of the path of this
    // FormConfig.
    protected ArbitraryExcelExport arbitraryExcelExport;
    // When the attribute is absent this stays null. getPath supplies the schema default instead.
    @XmlAttribute(name = "path")
    protected String path;

    /**
     * presentationTemplate プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public FileTemplateDefintion getPresentationTemplate() {
        return presentationTemplate;
    }

    /**
     * presentationTemplate プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public void setPresentationTemplate(FileTemplateDefintion value) {
        this.presentationTemplate = value;
    }

    /**
     * excelExportTemplate プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public FileTemplateDefintion getExcelExportTemplate() {
        return excelExportTemplate;
    }

    /**
     * excelExportTemplate プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public void setExcelExportTemplate(FileTemplateDefintion value) {
        this.excelExportTemplate = value;
    }

    /**
     * arbitraryExcelExport プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link ArbitraryExcelExport }
     *     
     */
    public ArbitraryExcelExport getArbitraryExcelExport() {
        return arbitraryExcelExport;
    }

    /**
     * arbitraryExcelExport プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link ArbitraryExcelExport }
     *     
     */
    public void setArbitraryExcelExport(ArbitraryExcelExport value) {
        this.arbitraryExcelExport = value;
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
        // This returns "forms" when no path is stored, without writing it back into the field.
        if (path == null) {
            return "forms";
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

}
