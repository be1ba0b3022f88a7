/*
 * Implements XmlStreamWriter on a Stax2 writer obtained from XMLOutputFactory2. The constructor
 * writes the XML declaration and close writes the document end, so every other call belongs
 * between them. Each method reads prefixes, local names, URIs and values from the XmlNode model
 * and calls the matching StAX method. Any XMLStreamException is logged and rethrown as
 * XmlStreamException with a message naming what failed. Start elements write their own attributes
 * right after the tag.
 */
package com.torrerex.ocelot.core.xml.support;

import com.torrerex.ocelot.core.xml.XmlAttribute;
import com.torrerex.ocelot.core.xml.XmlElement;
import com.torrerex.ocelot.core.xml.XmlNamespace;
import com.torrerex.ocelot.core.xml.XmlNodeValue;
import com.torrerex.ocelot.core.xml.XmlStreamException;
import com.torrerex.ocelot.core.xml.XmlStreamWriter;

import java.io.OutputStream;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.codehaus.stax2.XMLOutputFactory2;
import org.codehaus.stax2.XMLStreamWriter2;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WoodXmlStreamWriter implements XmlStreamWriter {
    private static Logger log = LoggerFactory.getLogger(WoodXmlStreamWriter.class);
    
    /**
     * getXMLStreamWriter returns this writer, which lets a formatter write whitespace into the
     * same output.
     */
    private XMLStreamWriter2 writer;
    
    public WoodXmlStreamWriter(OutputStream out) throws XmlStreamException {
        
        XMLOutputFactory factory = XMLOutputFactory2.newInstance();
        
        try {
            // The cast requires the factory to produce a Stax2 writer; a ClassCastException here
            // is not caught, so it is not turned into an XmlStreamException.
            writer = (XMLStreamWriter2) factory.createXMLStreamWriter(out);
            // The declaration is written at once, so it precedes any element, namespace or
            // comment.
            writer.writeStartDocument("UTF-8", "1.0");
            log.debug("Write start document.");
        } catch (XMLStreamException e) {
            String msg = String.format("Failed to write start document.");
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
    }
    
    @Override
    public XMLStreamWriter getXMLStreamWriter() {
        return writer;
    }
    
    @Override
    public void writeNS(XmlNamespace ns) throws XmlStreamException {
        String prefix = ns.getPrefix();
        String uri = ns.getUri();
        try {
            writer.writeNamespace(prefix, uri);
        } catch (XMLStreamException e) {
            String msg = String.format("Failed to write name space (%s:%s)", prefix, uri);
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
        
    }
    
    @Override
    public void writeStartElement(XmlElement element) throws XmlStreamException {
        // The element must have a namespace; its prefix and URI qualify the tag.
        String nsPrefix = element.getNamespace().getPrefix();
        String tagName = element.getNodeLocalName();
        String nsUri = element.getNamespace().getUri();
        try {
            writer.writeStartElement(nsPrefix, tagName, nsUri);
        } catch (XMLStreamException e) {
            String msg = String.format("Failed to write start element [%s:%s](%s)", nsPrefix, tagName, nsUri);
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
        // Attributes are written while StAX still has the start tag open; a later value or child
        // element would close the tag.
        for (XmlAttribute attr : element.getAttributes()) {
            writeAttribute(attr);
        }
    }
    
    @Override
    public void writeEndElement(XmlElement element) throws XmlStreamException {
        // The names are read only to label an error. writeEndElement closes whichever element StAX
        // opened last, so the element passed should be the last one started.
        String nsPrefix = element.getNamespace().getPrefix();
        String tagName = element.getNodeLocalName();
        String nsUri = element.getNamespace().getUri();
        try {
            writer.writeEndElement();
        } catch (XMLStreamException e) {
            String msg = String.format("Failed to write end element [%s:%s](%s)", nsPrefix, tagName, nsUri);
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
    }
    
    @Override
    public void writeAttribute(XmlAttribute attribute) throws XmlStreamException {
        XmlNamespace ns = attribute.getNamespace();
        String attrName = attribute.getNodeLocalName();
        // The attribute must have a node value. It is rendered with toString, so a namespaced
        // value comes out as prefix:value.
        String attrValue = attribute.getNodeValue().toString();
        try {
            // Without a namespace the attribute is unqualified; with one, prefix "xsi" and name
            // "type" give xsi:type="...".
            if (ns == null) {
                writer.writeAttribute(attrName, attrValue);
            } else {
                String nsPrefix = attribute.getNamespace().getPrefix();
                String nsUri = attribute.getNamespace().getUri();
                writer.writeAttribute(nsPrefix, nsUri, attrName, attrValue);
            }
        } catch (XMLStreamException e) {
            String msg = "";
            if (ns == null) {
                msg = String.format("Failed to write attibute [%s=%s]", attrName, attrValue);
            } else {
                String nsPrefix = attribute.getNamespace().getPrefix();
                String nsUri = attribute.getNamespace().getUri();
                msg = String.format("Failed to write attibute [%s:%s=%s](%s)", nsPrefix, attrName, attrValue, nsUri);
            }
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
    }
    
    @Override
    public void writeValue(XmlNodeValue value) throws XmlStreamException {
        // A null value is written as empty text. StAX escapes characters such as < and & in the
        // text.
        String valStr = value == null ? "" : value.toString();
        try {
            writer.writeCharacters(valStr.toCharArray(), 0, valStr.length());
        } catch (XMLStreamException e) {
            String msg = String.format("Failed to write value [%s]", valStr);
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
    }
    
    @Override
    public void writeComment(String comment) throws XmlStreamException {
        try {
            // The text goes inside comment delimiters with no added whitespace; any indentation
            // comes from callers such as the formatting writer.
            writer.writeComment(comment);
        } catch (XMLStreamException e) {
            String msg = String.format("Failed to write comment [%s]", comment);
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
    }
    
    @Override
    public void close() throws XmlStreamException {
        try {
            // writeEndDocument closes any start tags still open before the writer is closed. Under
            // StAX, close does not close the OutputStream given to the constructor.
            writer.writeEndDocument();
            log.debug("Write end document.");
            writer.close();
        } catch (Exception e) {
            String msg = "Failed to write end document.";
            log.error(msg, e);
            throw new XmlStreamException(msg, e);
        }
    }
}
