/*
 * Builds the standard writer: a StAX-backed writer, which writes the XML declaration when
 * constructed, wrapped so that its output is indented.
 */
package com.torrerex.ocelot.core.xml;

import com.torrerex.ocelot.core.xml.support.WoodXmlStreamWriter;

import java.io.OutputStream;

public class XmlStreamFactory {
    
    public static XmlStreamWriter createWriter(OutputStream outputStream) throws XmlStreamException {
        return new XmlStreamFormattedWriter(new WoodXmlStreamWriter(outputStream));
    }
}
