/*
 * An XML node that also carries its attributes and a comment.
 */
package com.torrerex.ocelot.core.xml;

import java.util.List;

public interface XmlElement extends XmlNode {
    
    List<XmlAttribute> getAttributes();
    
    String getComment();
}
