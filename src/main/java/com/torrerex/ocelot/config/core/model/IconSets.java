package com.torrerex.ocelot.config.core.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス IconSets complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="IconSets"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="iconSet" type="{http://www.torrerex.com/ocelot/config/2}FileTemplateDefintion" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IconSets", propOrder = {
    "iconSet"
})
public class IconSets {

    // The list is created lazily, and no setter exists. Callers change the contents through the
    // list returned by getIconSet.
    protected List<FileTemplateDefintion> iconSet;

    /**
     * Gets the value of the iconSet property.
     * 
     * <p>
     * このメソッドによって返される実際のオブジェクトへの参照を取得します。返されるリストへの変更は、JAXB オブジェクトの getA プロパティに対する実際の変更になります。このことは、プロパティのゲッタ メソッドが、単に基底となる実装クラスによって維持されるオブジェクトではなく一意のリストを返すので有益です (java.util.ArrayList java.util.Vector から継承されます) 。
     * 
     * <p>
     * <pre>
     * getIconSet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * このオブジェクトで提供されるメソッドのリストは、以下のタイプのオブジェクトを含みます:
     * {@link FileTemplateDefintion }
     * 
     * 
     */
    public List<FileTemplateDefintion> getIconSet() {
        // This never returns null, so callers can add items directly. An element with no iconSet
        // children yields an empty list.
        if (iconSet == null) {
            iconSet = new ArrayList<FileTemplateDefintion>();
        }
        return this.iconSet;
    }

}
