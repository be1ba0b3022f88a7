/*
 * Exercises XML output and validation. An XmlStreamWriter from XmlStreamFactory writes namespaced
 * elements, attributes, comments and values into a byte buffer, and JaxbUtil marshals an annotated
 * object. XmlValidateUtil validates small documents against a schema whose include is resolved
 * through an XML catalog, or against a schema given as a stream. Node implements both XmlElement
 * and XmlAttribute, so one class supplies an element and its attributes, and the writer takes the
 * name, namespace, value and attributes from it.
 */
package com.torrerex.ocelot.core.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import com.torrerex.ocelot.core.util.system.XmlValidateUtil;

public class XmlStreamFactoryTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The one namespace used by elements, attributes and values; prefix r is what appears in the
     * expected output.
     */
    private static final XmlNamespace NS = new XmlNamespace() {
        @Override
        public String getPrefix() {
            return "r";
        }

        @Override
        public String getUri() {
            return "urn:report";
        }
    };

    /** An element or attribute of the report namespace, as a caller of the writer would supply. */
    private static class Node implements XmlElement, XmlAttribute {
        private final String name;
        private final XmlNamespace namespace;
        /**
         * Always wrapped in an XmlNodeValue, even when the given text is null.
         */
        private final XmlNodeValue value;
        /**
         * A fixed-size list view over the varargs array.
         */
        private final List<XmlAttribute> attributes;
        private final String comment;

        /**
         * Attributes are Nodes too; one without a namespace is written unprefixed.
         */
        Node(String name, XmlNamespace namespace, String value, String comment, XmlAttribute... attributes) {
            this.name = name;
            this.namespace = namespace;
            this.value = new XmlNodeValue(value);
            this.comment = comment;
            this.attributes = Arrays.asList(attributes);
        }

        @Override
        public XmlNamespace getNamespace() {
            return namespace;
        }

        @Override
        public String getNodeLocalName() {
            return name;
        }

        @Override
        public XmlNodeValue getNodeValue() {
            return value;
        }

        @Override
        public String fullName() {
            // FORMAT_FULLNAME comes from the implemented interfaces. With no namespace, an empty
            // prefix is passed.
            return String.format(FORMAT_FULLNAME, name, namespace == null ? "" : namespace.getPrefix(), name);
        }

        @Override
        public List<XmlAttribute> getAttributes() {
            return attributes;
        }

        @Override
        public String getComment() {
            return comment;
        }
    }

    @Test
    public void writerWritesFormattedXml() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XmlStreamWriter writer = XmlStreamFactory.createWriter(out);
        // report carries an unprefixed id attribute, while item carries code in the r namespace,
        // written as r:code.
        Node report = new Node("report", NS, null, null, new Node("id", null, "7", null));
        Node item = new Node("item", NS, null, null, new Node("code", NS, "A1", null));
        writer.writeStartElement(report);
        // Called after the start element, the declaration lands on that element after its
        // attributes, as the expected text shows.
        writer.writeNS(NS);
        writer.writeComment("two items");
        writer.writeStartElement(item);
        writer.writeValue(new XmlNodeValue("10.5"));
        writer.writeEndElement(item);
        writer.writeStartElement(item);
        // A value given with a namespace is written with its prefix, as r:total.
        writer.writeValue(new XmlNodeValue("total", NS));
        writer.writeEndElement(item);
        writer.writeComment("end");
        writer.writeEndElement(report);
        // The buffer is read only after close.
        writer.close();

        // A single-quoted declaration comes first. Each nesting level is indented one tab,
        // text-only elements stay on one line and nothing follows the root end tag.
        assertEquals("<?xml version='1.0' encoding='UTF-8'?>\n"
                + "<r:report id=\"7\" xmlns:r=\"urn:report\">\n"
                + "\t<!--two items-->\n"
                + "\t<r:item r:code=\"A1\">10.5</r:item>\n"
                + "\t<r:item r:code=\"A1\">r:total</r:item>\n"
                + "\t<!--end-->\n"
                + "</r:report>", out.toString("UTF-8"));
    }

    /**
     * The public field is written because JAXB's default access includes public fields.
     */
    @XmlRootElement(name = "note")
    public static class Note {
        public String text = "hello";
    }

    @Test
    public void jaxbUtilMarshalsARootObject() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        JaxbUtil.marshall(new Note(), out);
        // contains is used because a declaration may come before the element; the four-space
        // indentation shows formatted output.
        assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("<note>\n    <text>hello</text>\n</note>"));
    }

    /**
     * The schema takes amountType through xs:include from a remote location. The catalog below
     * maps that location to a local file, so validation reads no network resource.
     */
    private static final String XSD = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:report\" "
            + "xmlns=\"urn:report\" elementFormDefault=\"qualified\">\n"
            + "<xs:include schemaLocation=\"http://schemas.example.org/report-types.xsd\"/>\n"
            + "<xs:element name=\"report\"><xs:complexType><xs:sequence><xs:element name=\"amount\" type=\"amountType\"/>"
            + "</xs:sequence></xs:complexType></xs:element></xs:schema>";
    /**
     * Same target namespace as the including schema, as xs:include requires.
     */
    private static final String TYPES = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:report\">"
            + "<xs:simpleType name=\"amountType\"><xs:restriction base=\"xs:decimal\"/></xs:simpleType></xs:schema>";

    /**
     * A fresh stream per call, since validation consumes it.
     */
    private static InputStream xml(String amount) {
        return new ByteArrayInputStream(("<report xmlns=\"urn:report\"><amount>" + amount + "</amount></report>")
                .getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void validationThroughAnXmlCatalog() throws Exception {
        File types = folder.newFile("report-types.xsd");
        FileUtils.writeStringToFile(types, TYPES, StandardCharsets.UTF_8);
        File xsd = folder.newFile("report.xsd");
        FileUtils.writeStringToFile(xsd, XSD, StandardCharsets.UTF_8);
        File catalog = folder.newFile("catalog.xml");
        // The system entry maps the include's system id to the file URI of the types schema.
        FileUtils.writeStringToFile(catalog, "<catalog xmlns=\"urn:oasis:names:tc:entity:xmlns:xml:catalog\">"
                + "<system systemId=\"http://schemas.example.org/report-types.xsd\" uri=\"" + types.toURI() + "\"/></catalog>",
                StandardCharsets.UTF_8);
        String[] catalogs = { catalog.toURI().toString() };
        String[] xsds = { xsd.toURI().toString() };

        // 10.5 is a valid decimal, so this passes with no handler given.
        XmlValidateUtil.validate(catalogs, xml("10.5"), xsds, null);
        final List<SAXParseException> errors = new ArrayList<>();
        // The handler collects errors instead of letting them stop validation. "ten" is not a
        // decimal, and the message names the offending value.
        XmlValidateUtil.validate(catalogs, xml("ten"), xsds, new DefaultHandler() {
            @Override
            public void error(SAXParseException e) {
                errors.add(e);
            }
        });
        assertFalse(errors.isEmpty());
        assertTrue(errors.get(0).getMessage(), errors.get(0).getMessage().contains("ten"));
    }

    @Test
    public void validationAgainstSchemaStreams() throws Exception {
        // Dropping the include and using built-in xs:decimal leaves a schema that needs no
        // resolution at all.
        String plainXsd = XSD.replace("<xs:include schemaLocation=\"http://schemas.example.org/report-types.xsd\"/>\n", "")
                .replace("type=\"amountType\"", "type=\"xs:decimal\"");
        // A new schema stream for each call, since the first is consumed.
        XmlValidateUtil.validate(xml("1"), new ByteArrayInputStream(plainXsd.getBytes(StandardCharsets.UTF_8)));
        try {
            XmlValidateUtil.validate(xml("x"), new ByteArrayInputStream(plainXsd.getBytes(StandardCharsets.UTF_8)));
            fail("invalid document accepted");
        } catch (SAXException expected) {
        }
    }
}
