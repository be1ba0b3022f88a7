package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス ArbitraryExcelExport complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="ArbitraryExcelExport"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="arbitraryExcelExportTemplate" type="{http://www.torrerex.com/ocelot/config/2}FileTemplateDefintion"/&gt;
 *         &lt;element name="arbitraryExcelExportDescriptor" type="{http://www.torrerex.com/ocelot/config/2}FileTemplateDefintion"/&gt;
 *       &lt;/sequence&gt;
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}anySimpleType" default="arbitraryExcelExport" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArbitraryExcelExport", propOrder = {
    "arbitraryExcelExportTemplate",
    "arbitraryExcelExportDescriptor"
})
public class ArbitraryExcelExport {

    // Required only affects the generated schema. Unmarshalling a document that lacks this element
    // still succeeds and leaves the field null.
    @XmlElement(required = true)
    protected FileTemplateDefintion arbitraryExcelExportTemplate;
    @XmlElement(required = true)
    protected FileTemplateDefintion arbitraryExcelExportDescriptor;
    // When the attribute is absent this stays null. The schema default is applied by getPath, not
    // stored here.
    @XmlAttribute(name = "path")
    protected String path;

    /**
     * arbitraryExcelExportTemplate プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public FileTemplateDefintion getArbitraryExcelExportTemplate() {
        return arbitraryExcelExportTemplate;
    }

    /**
     * arbitraryExcelExportTemplate プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public void setArbitraryExcelExportTemplate(FileTemplateDefintion value) {
        this.arbitraryExcelExportTemplate = value;
    }

    /**
     * arbitraryExcelExportDescriptor プロパティの値を取得します。
     * 
     * @return
     *     possible object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public FileTemplateDefintion getArbitraryExcelExportDescriptor() {
        return arbitraryExcelExportDescriptor;
    }

    /**
     * arbitraryExcelExportDescriptor プロパティの値を設定します。
     * 
     * @param value
     *     allowed object is
     *     {@link FileTemplateDefintion }
     *     
     */
    public void setArbitraryExcelExportDescriptor(FileTemplateDefintion value) {
        this.arbitraryExcelExportDescriptor = value;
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
        // This returns the schema default when no path was read or set. The field itself stays
        // null, so marshalling omits the attribute.
        if (path == null) {
            return "arbitraryExcelExport";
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
        // Passing null restores the default that getPath reports.
        this.path = value;
    }

}
