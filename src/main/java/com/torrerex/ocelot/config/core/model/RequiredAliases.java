package com.torrerex.ocelot.config.core.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Javaクラス RequiredAliases complex typeapp のスキーマが含意するクラス。
 * 
 * <p>次のスキーマ断片は、このクラスに含まれる予期されるコンテンツを指定します。
 * 
 * <pre>
 * &lt;complexType name="RequiredAliases"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="aliasName" type="{http://www.torrerex.com/ocelot/config/2}AliasName" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequiredAliases", propOrder = {
    "aliasName"
})
public class RequiredAliases {

    // The list is created lazily with no setter, and changes go through the returned list.
    protected List<AliasName> aliasName;

    /**
     * Gets the value of the aliasName property.
     * 
     * <p>
     * このメソッドによって返される実際のオブジェクトへの参照を取得します。返されるリストへの変更は、JAXB オブジェクトの getA プロパティに対する実際の変更になります。このことは、プロパティのゲッタ メソッドが、単に基底となる実装クラスによって維持されるオブジェクトではなく一意のリストを返すので有益です (java.util.ArrayList java.util.Vector から継承されます) 。
     * 
     * <p>
     * <pre>
     * getAliasName().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * このオブジェクトで提供されるメソッドのリストは、以下のタイプのオブジェクトを含みます:
     * {@link AliasName }
     * 
     * 
     */
    public List<AliasName> getAliasName() {
        // This never returns null; an element with no aliasName children yields an empty list.
        if (aliasName == null) {
            aliasName = new ArrayList<AliasName>();
        }
        return this.aliasName;
    }

}
