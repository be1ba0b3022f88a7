/*
 * Contract for writing XML one node at a time from XmlNode models. Namespaces and attributes
 * belong right after their start tag, each start is matched by an end, and close finishes the
 * document. getXMLStreamWriter exposes the raw StAX writer underneath.
 */
package com.torrerex.ocelot.core.xml;

import javax.xml.stream.XMLStreamWriter;

public interface XmlStreamWriter {
    
    XMLStreamWriter getXMLStreamWriter();
    
    void writeNS(XmlNamespace ns) throws XmlStreamException;
    
    void writeStartElement(XmlElement element) throws XmlStreamException;
    
    void writeEndElement(XmlElement element) throws XmlStreamException;
    
    void writeAttribute(XmlAttribute attribute) throws XmlStreamException;
    
    void writeValue(XmlNodeValue value) throws XmlStreamException;
    
    void writeComment(String comment) throws XmlStreamException;
    
    void close() throws XmlStreamException;
    
}
