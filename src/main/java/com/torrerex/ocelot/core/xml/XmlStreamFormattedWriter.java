/*
 * Decorates another XmlStreamWriter so the output is pretty-printed. Before each start tag, end
 * tag, value and comment, it has a DefaultPrettyFormatter write line breaks and indentation, then
 * delegates the actual write. The formatter writes its whitespace straight to the wrapped writer's
 * raw StAX writer, so both share one output and the whitespace must go out before the delegated
 * call. Formatter failures are logged and rethrown as XmlStreamException naming the element, value
 * or comment. Namespace, attribute and close calls pass straight through.
 */
package com.torrerex.ocelot.core.xml;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XmlStreamFormattedWriter implements XmlStreamWriter {
    private static transient Logger log = LoggerFactory.getLogger(XmlStreamFormattedWriter.class);
    
    /**
     * Message templates with one slot for the element's full name, the value text or the comment
     * text.
     */
    private static String FAILED_FOR_START = "Failed to write indention for start element [%s].";
    private static String FAILED_FOR_END = "Failed to write indention for end element [%s].";
    private static String FAILED_FOR_VALUE = "Failed to write indention for value element [%s].";
    private static String FAILED_FOR_COMMENT = "Failed to write indention for comment element [%s].";
    
    private XmlStreamWriter writer;
    private XMLPrettyFormatter formatter;
    
    public XmlStreamFormattedWriter(XmlStreamWriter writer) {
        super();
        this.writer = writer;
        // The formatter keeps a stack of open-element states, so it must see every start, value,
        // end and comment in order. Calls made directly on the wrapped writer bypass it and leave
        // its depth stale.
        formatter = new DefaultPrettyFormatter(writer.getXMLStreamWriter());
    }
    
    @Override
    public XMLStreamWriter getXMLStreamWriter() {
        return writer.getXMLStreamWriter();
    }
    
    @Override
    public void writeNS(XmlNamespace ns) throws XmlStreamException {
        writer.writeNS(ns);
    }
    
    @Override
    public void writeStartElement(XmlElement element) throws XmlStreamException {
        try {
            // Whitespace is written before the tag so the tag starts a fresh line. The root gets a
            // newline and no tab, its child one tab, and a grandchild two.
            formatter.writeStartElementIndention();
        } catch (XMLStreamException e) {
            String msg = String.format(FAILED_FOR_START, element.fullName());
            log.error(msg);
            throw new XmlStreamException(msg, e);
        }
        writer.writeStartElement(element);
    }
    
    @Override
    public void writeEndElement(XmlElement element) throws XmlStreamException {
        try {
            // A line break and indentation are written only when the element held child elements
            // or comments. An element with only a value, or with nothing, keeps its end tag on the
            // same line, e.g. <a>x</a>.
            formatter.writeEndElementIndention();
        } catch (XMLStreamException e) {
            String msg = String.format(FAILED_FOR_END, element.fullName());
            log.error(msg);
            throw new XmlStreamException(msg, e);
        }
        writer.writeEndElement(element);
    }
    
    @Override
    public void writeAttribute(XmlAttribute attribute) throws XmlStreamException {
        writer.writeAttribute(attribute);
    }
    
    @Override
    public void writeValue(XmlNodeValue value) throws XmlStreamException {
        // a null value is written as empty, as the underlying writer does
        String val = value == null ? "" : value.toString();
        try {
            // Blankness is judged on the rendered string, so a value with a namespace prefix is
            // never blank. A blank value, e.g. only spaces, leaves the element marked as empty.
            formatter.writeValueIndention(StringUtils.isBlank(val));
        } catch (XMLStreamException e) {
            String msg = String.format(FAILED_FOR_VALUE, val);
            log.error(msg);
            throw new XmlStreamException(msg, e);
        }
        
        writer.writeValue(value);
    }
    
    @Override
    public void writeComment(String comment) throws XmlStreamException {
        // Null or blank comments are skipped entirely, so no line break is written for them
        // either.
        if (StringUtils.isNoneBlank(comment)) {
            try {
                formatter.writeCommentIndention();
            } catch (XMLStreamException e) {
                String msg = String.format(FAILED_FOR_COMMENT, comment);
                log.error(msg);
                throw new XmlStreamException(msg, e);
            }
            writer.writeComment(comment);
        }
    }
    
    @Override
    public void close() throws XmlStreamException {
        // No whitespace is added before closing; the wrapped writer finishes the document.
        writer.close();
    }
    
}
