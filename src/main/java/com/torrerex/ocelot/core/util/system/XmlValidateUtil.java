package com.torrerex.ocelot.core.util.system;

import com.sun.org.apache.xerces.internal.util.XMLCatalogResolver;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.ls.LSResourceResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;

public final class XmlValidateUtil {

	private XmlValidateUtil() {
		// do nothing
	}

	/**
	 * validate
	 *
	 * @param catalogURLs
	 *            catalog locations
	 * @param xmlByteStream
	 *            data stream
	 * @param xsdUrls
	 *            schema locations
	 * @param errorHandler
	 *            error handler
	 * @throws SAXException
	 *             SAXException
	 * @throws IOException
	 *             IOException
	 */

	public static void validate(String[] catalogURLs, InputStream xmlByteStream, String[] xsdUrls,
			ErrorHandler errorHandler) throws SAXException, IOException {
		// A null array throws; an empty array still builds a schema from no sources.
		Source[] schemaSources = new Source[xsdUrls.length];
		int i = 0;
		for (String xsdUrl : xsdUrls) {
			// A null context makes each entry an absolute URL, so relative paths throw
			// MalformedURLException.
			schemaSources[i++] = new StreamSource(new URL(null, xsdUrl).toExternalForm());
		}

		// The catalog resolver applies only when loading the schemas, not the instance document.
		validate(xmlByteStream, schemaSources, errorHandler, new XMLCatalogResolver(catalogURLs));
	}

	/**
	 * validate xml
	 *
	 * @param xmlInputStream
	 *            stream of xml
	 * @param xsdInputStreams
	 *            schemas
	 * @param errorHandler
	 *            customized error handler
	 * @throws SAXException
	 *             SAX exception
	 * @throws IOException
	 *             IO exception
	 */
	public static void validate(final InputStream xmlInputStream, final InputStream[] xsdInputStreams,
			final ErrorHandler errorHandler) throws SAXException, IOException {
		Source[] schemaSources = new Source[xsdInputStreams.length];
		int i = 0;
		for (InputStream xsdInputStream : xsdInputStreams) {
			schemaSources[i++] = new StreamSource(xsdInputStream);
		}

		validate(xmlInputStream, schemaSources, errorHandler, null);
	}

	/**
	 * validate xml
	 *
	 * @param xmlInputStream
	 *            stream of xml
	 * @param schemaSources
	 *            schema
	 * @param errorHandler
	 *            customized error handler
	 * @param resolver
	 *            customized resolver
	 * @throws SAXException
	 *             SAX exception
	 * @throws IOException
	 *             IO exception
	 */
	public static void validate(final InputStream xmlInputStream, final Source[] schemaSources,
			final ErrorHandler errorHandler, final LSResourceResolver resolver) throws SAXException, IOException {
		SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

		if (resolver != null) {
			// Without a resolver, schema imports and includes resolve by their own locations.
			schemaFactory.setResourceResolver(resolver);
		}

		Schema schema = schemaFactory.newSchema(schemaSources);

		// This factory is configured but never used; validation goes through the Validator below.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setSchema(schema);

		Validator validator = schema.newValidator();
		// the validated document must not pull in external DTDs or schemas
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		// An empty string allows no protocol, so any external DTD or schema the document
		// references fails validation.
		validator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		// A null handler keeps the default behaviour, which throws on the first error.
		validator.setErrorHandler(errorHandler);

		StreamSource source = new StreamSource(xmlInputStream);
		// The stream is read but not closed; the caller keeps ownership.
		validator.validate(source);
	}

	/**
	 * validate
	 *
	 * @param xmlInputStream
	 *            stream of data
	 * @param schemaSources
	 *            schema
	 * @throws SAXException
	 *             SAXException
	 * @throws IOException
	 *             IOException
	 */
	public static void validate(final InputStream xmlInputStream, final Source[] schemaSources) throws SAXException,
			IOException {
		validate(xmlInputStream, schemaSources, null, null);
	}

	/**
	 * validate xml
	 *
	 * @param xmlInputStream
	 *            stream of xml
	 * @param xsdInputStreams
	 *            schemas
	 * @throws SAXException
	 *             sax exception
	 * @throws IOException
	 *             io exception
	 */
	public static void validate(final InputStream xmlInputStream, final InputStream... xsdInputStreams)
			throws SAXException, IOException {
		// Schema streams are consumed while the schema is built, so they cannot be reused
		// afterwards.
		StreamSource[] schemaSources = new StreamSource[xsdInputStreams.length];
		int i = 0;
		for (InputStream xsdInputStream : xsdInputStreams) {
			schemaSources[i++] = new StreamSource(xsdInputStream);
		}
		validate(xmlInputStream, schemaSources);
	}
}
