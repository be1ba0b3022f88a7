/*
 * Text of a node or attribute, optionally qualified by a namespace whose prefix is prepended when
 * the value is rendered.
 */
package com.torrerex.ocelot.core.xml;

public class XmlNodeValue {
    
    private String value;
    private XmlNamespace valueNS;
    
    public XmlNodeValue(String value) {
        super();
        this.value = value;
    }
    
    public XmlNodeValue(String value, XmlNamespace valueNS) {
        super();
        this.value = value;
        this.valueNS = valueNS;
    }
    
    @Override
    public String toString() {
        // Builds prefix:value when a namespace is set, e.g. prefix "xs" and value "string" give
        // "xs:string"; without a namespace only the value is used. StringBuilder.append turns a
        // null value into the text "null".
        StringBuilder res = new StringBuilder();
        if (valueNS != null) {
            res.append(valueNS.getPrefix()).append(XmlConstant.COLON);
        }
        return res.append(value).toString();
    }
    
    public String getValue() {
        return value;
    }
    
    public void setValue(String value) {
        this.value = value;
    }
    
    public XmlNamespace getValueNS() {
        return valueNS;
    }
    
    public void setValueNS(XmlNamespace valueNS) {
        this.valueNS = valueNS;
    }
    
    
    
}
