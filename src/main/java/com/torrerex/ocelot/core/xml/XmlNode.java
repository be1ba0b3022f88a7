/*
 * Common view of an XML node: its namespace, local name, value and a display name.
 */
package com.torrerex.ocelot.core.xml;

public interface XmlNode {
    
    String FORMAT_FULLNAME = "%s(%s:%s)";
    
    XmlNamespace getNamespace();
    
    String getNodeLocalName();
    
    XmlNodeValue getNodeValue();
    
    String fullName();
}
