/*
 * Supplies the shared steps of a manifest parser, with subclasses providing the namespace,
 * namespace context, schema locations and the mapping itself. parse builds an XPath that resolves
 * prefixes through the subclass's NamespaceContext and passes it, with the DOM document, to
 * doParse. isNamespaceSupported compares the first namespace node found in the document with
 * getNamespace. validateSchema loads a catalog schema and the subclass's schema files from the
 * classpath and validates a stream against all of them.
 */
package com.torrerex.ocelot.config.core.parser;

import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigReadException;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.core.util.system.XmlValidateUtil;

import java.io.InputStream;

import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * the abstract implement of @link ConfigurationParser
 *
 */
@SuppressWarnings("restriction")
@Deprecated
public abstract class AbstractConfigurationParser implements ConfigurationParser {

    /**
     * @param doc
     *            the {@link Document} of manifest.xml
     * @return ProductConfig
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public ProductConfig parse(Document doc) throws ConfigReadException {

        // A new XPath is built on each call, so each parse gets its own namespace binding.
        XPath xpath = XPathFactory.newInstance().newXPath();
        // Without this binding, prefixed steps such as rp:name in doParse could not be resolved.
        xpath.setNamespaceContext(getNamespaceContext());

        return doParse(xpath, doc);
    }

    /**
     * @link javax.xml.namespace.NamespaceContext
     */
    protected abstract NamespaceContext getNamespaceContext();

    protected abstract ProductConfig doParse(XPath xpath, Document doc) throws ConfigReadException;

    /**
     * HINT : the namespace expression must begin with '//'
     */
    @Override
    public boolean isNamespaceSupported(Document doc) throws ConfigReadException {

        /* find the namespace */
        XPath xpath = XPathFactory.newInstance().newXPath();

        try {
            // Selects the namespace nodes of every element, but only the first node returned is
            // compared below.
            XPathExpression exp = xpath.compile("//namespace::*");

            // If the document yields no namespace nodes, item(0) below returns null and
            // getNodeValue fails with an exception that this catch does not handle.
            NodeList nodes = (NodeList) exp.evaluate(doc, XPathConstants.NODESET);

            String namespace = nodes.item(0).getNodeValue();

            return getNamespace().equals(namespace);

        } catch (XPathExpressionException xpe) {

            // Only compile or evaluate failures reach here; a namespace that differs returns false
            // instead.
            throw new ConfigReadException("namespace is not specify in file of manifest.xml");

        }
    }

    /*
     * return the namespace which implement class support
     */
    protected abstract String getNamespace();

    /**
     * validates the stream against the catalog xsd and the schema files of this parser, all read from the classpath.
     */
    @Override
    public boolean validateSchema(final InputStream is) throws ConfigValidateException {

        try {

            String[] xsdFileLocation = getSchemaFileLocation();

            // One extra slot holds the catalog schema, so one subclass location gives an array of
            // length 2.
            Source xsdFile[] = new Source[xsdFileLocation.length + 1];

            // The catalog schema always takes index 0, and the subclass schemas follow in the
            // order they are returned.
            xsdFile[0] = new StreamSource(getClass().getClassLoader().getResourceAsStream("xsd/catalog.xsd"));

            int index = 1;
            for (String url : xsdFileLocation) {

                xsdFile[index++] = new StreamSource(getClass().getClassLoader().getResourceAsStream(url));

            }

            // A validation failure throws, so this method either returns true or throws, never
            // false.
            XmlValidateUtil.validate(is, xsdFile);

            return true;

        } catch (Exception e) {

            // Any failure is wrapped, including a schema resource that cannot be found on the
            // classpath.
            throw new ConfigValidateException(e);
        }
    }

    /*
     * xml schema location
     */
    protected abstract String[] getSchemaFileLocation();

}
