package com.torrerex.ocelot.config.core.parser;

import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigReadException;
import com.torrerex.ocelot.config.exception.ConfigValidateException;

import java.io.InputStream;

import org.w3c.dom.Document;

/**
 * manifest.xml parser , it's interface , different version of xsd support by different implements
 *
 */

@Deprecated
public interface ConfigurationParser {

    /**
     * parse manifest.xml, to {@link ProductConfig} instance.
     * 
     * @param doc
     * @return {@link ProductConfig}
     * @throws ConfigReadException
     */
    ProductConfig parse(Document doc) throws ConfigReadException;

    /**
     * check the namespace is support by this parse implements.
     * 
     * @param doc
     * @return true namespace is support, otherwise false
     * @throws ConfigReadException
     */
    boolean isNamespaceSupported(Document doc) throws ConfigReadException;

    /**
     * Returns true when the stream validates; otherwise throws ConfigValidateException.
     */
    boolean validateSchema(final InputStream is) throws ConfigValidateException;
}
