/*
 * Contract for emitting line breaks and indentation around start tags, end tags, values and
 * comments. It uses a tab as the default indent unit and node types to track what each open
 * element holds.
 */
package com.torrerex.ocelot.core.xml;

import javax.xml.stream.XMLStreamException;

public interface XMLPrettyFormatter {
    String DEFAULT_INDENTION = "\t";
    
    void writeStartElementIndention() throws XMLStreamException;
    
    void writeValueIndention(boolean blankValue) throws XMLStreamException;
    
    void writeEndElementIndention() throws XMLStreamException;
    
    void writeCommentIndention() throws XMLStreamException;
    
    enum NodeType {
        ELEMENT,
        VALUE,
        COMMENT,
        NULL;
    }
}
