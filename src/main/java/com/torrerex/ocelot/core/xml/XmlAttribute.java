/*
 * Marker type for attribute nodes; it adds nothing to XmlNode.
 */
package com.torrerex.ocelot.core.xml;

public interface XmlAttribute extends XmlNode {

}
