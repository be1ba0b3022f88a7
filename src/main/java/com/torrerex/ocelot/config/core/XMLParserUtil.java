/*
 * Reads a product configuration from the manifest.xml of a zipped config package. The manifest is
 * first validated against the bundled catalog and product-config schemas. It is then unmarshalled
 * with JAXB through a SAX reader that does not fetch external entities or DTDs. The zip variant
 * opens two separate streams on the same entry, one for each step, and maps I/O and validation
 * failures to the package's own exceptions.
 */
package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigReadException;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.core.util.system.XmlValidateUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXB;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.springframework.stereotype.Component;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Component
public class XMLParserUtil {
    public ProductConfig parse(InputStream inputStream) throws ConfigReadException {
        try {
            // external entities and DTDs are not resolved
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // Namespace awareness makes the reader report element namespaces to JAXB during
            // unmarshalling.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
            // Wrapping the configured reader in a SAXSource makes JAXB parse with these feature
            // settings instead of its own default parser.
            return JAXB.unmarshal(new SAXSource(xmlReader, new InputSource(inputStream)), ProductConfig.class);
        } catch (ParserConfigurationException | SAXException e) {
            // Only parser setup (setFeature, newSAXParser, getXMLReader) throws these checked
            // exceptions here; they are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public ProductConfig parse(ZipFile zipFile) throws ConfigReadException, ConfigValidateException {
        try {
            ZipEntry manifestEntry = zipFile.getEntry("manifest.xml");
            if (manifestEntry != null) {
                String[] schemaFiles = {"xsd/product-config_2.0.xsd",};

                // One slot more than schemaFiles, for the catalog schema that always goes first;
                // with the single schema listed, this makes two sources.
                Source[] schemaSources = new Source[schemaFiles.length + 1];

                schemaSources[0] = new StreamSource(getClass().getClassLoader().getResourceAsStream("xsd/catalog.xsd"));
                int i = 1;
                for (String schemaFile : schemaFiles) {
                    schemaSources[i++] = new StreamSource(getClass().getClassLoader().getResourceAsStream
                            (schemaFile));
                }
                // The entry is opened twice because validation consumes its stream before parsing
                // starts; try-with-resources closes both streams when the block ends.
                try (InputStream inputStreamValidate = zipFile.getInputStream(manifestEntry);
                     InputStream inputStream = zipFile.getInputStream(manifestEntry)) {
                    XmlValidateUtil.validate(inputStreamValidate, schemaSources);
                    return parse(inputStream);
                }
            } else {
                throw new ConfigValidateException("No file 'manifest.xml' found in config package");
            }
        } catch (IOException e) {
            throw new ConfigReadException(e);
        } catch (SAXException e) {
            // Schema validation failures arrive as SAXException and are reported as
            // ConfigValidateException.
            throw new ConfigValidateException("manifest.xml can't be validate",e);
        }
    }
}
