package com.torrerex.ocelot.core.xml;

import com.google.common.collect.Lists;

import java.util.LinkedList;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class DefaultPrettyFormatter implements XMLPrettyFormatter {
    private String indent = DEFAULT_INDENTION;
    // node types of the open elements; the top tells what the innermost element holds so far
    private LinkedList<NodeType> stack = Lists.newLinkedList();
    private XMLStreamWriter writer;

    public DefaultPrettyFormatter(XMLStreamWriter writer) {
        super();
        this.writer = writer;
    }

    @Override
    public void writeStartElementIndention() throws XMLStreamException {
        NodeType lastNode = stack.peek();
        if (lastNode != null && (lastNode == NodeType.NULL || lastNode == NodeType.COMMENT)) {
            stack.pop();
        }
        writeLineBreaker();
        for (int i = 0; i < stack.size(); i++) {
            writeIndention();
        }
        // ELEMENT marks the parent as holding a child element, and NULL marks the new element as
        // empty so far.
        stack.push(NodeType.ELEMENT);
        stack.push(NodeType.NULL);
    }

    @Override
    public void writeValueIndention(boolean blankValue) throws XMLStreamException {
        if (!blankValue) {
            stack.pop();
            stack.push(NodeType.VALUE);
        }
    }

    @Override
    public void writeEndElementIndention() throws XMLStreamException {
        NodeType lastNode = stack.pop();
        // a comment counts as a child: the end tag goes on a line of its own
        if (lastNode == NodeType.COMMENT) {
            lastNode = stack.pop();
        }
        if (lastNode == NodeType.ELEMENT) {
            writeLineBreaker();
            for (int i = 0; i < stack.size(); i++) {
                writeIndention();
            }
        } else {
            stack.pop();
        }
    }

    @Override
    public void writeCommentIndention() throws XMLStreamException {
        // Like a start element, a comment takes the place of an empty or comment state on top.
        NodeType lastNode = stack.peek();
        if (lastNode == NodeType.NULL || lastNode == NodeType.COMMENT) {
            stack.pop();
        }
        writeLineBreaker();
        for (int i = 0; i < stack.size(); i++) {
            writeIndention();
        }
        stack.push(NodeType.COMMENT);
    }

    private void writeLineBreaker() throws XMLStreamException {
        writer.writeCharacters("\n");
    }

    private void writeIndention() throws XMLStreamException {
        writer.writeCharacters(indent.toCharArray(), 0, indent.length());
    }
}
