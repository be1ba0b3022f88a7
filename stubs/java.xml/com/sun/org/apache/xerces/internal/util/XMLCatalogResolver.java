/*
 * Stand-in for the Xerces XMLCatalogResolver that the JDK's java.xml no longer ships. Patched back
 * into java.xml (--patch-module); resolves schema resources through the JDK's javax.xml.catalog.
 */
package com.sun.org.apache.xerces.internal.util;

import javax.xml.catalog.CatalogFeatures;
import javax.xml.catalog.CatalogManager;
import javax.xml.catalog.CatalogResolver;
import java.net.URI;
import java.util.Arrays;
import org.w3c.dom.ls.LSInput;
import org.w3c.dom.ls.LSResourceResolver;

/**
 * Unlike the Xerces class, this implements only LSResourceResolver, not EntityResolver2 or
 * XMLEntityResolver.
 */
public class XMLCatalogResolver implements LSResourceResolver {

    private final CatalogResolver resolver;

    public XMLCatalogResolver(String[] catalogs) {
        URI[] uris = Arrays.stream(catalogs).map(URI::create).toArray(URI[]::new);
        CatalogFeatures features = CatalogFeatures.builder().with(CatalogFeatures.Feature.RESOLVE, "continue").build();
        this.resolver = CatalogManager.catalogResolver(features, uris);
    }

    @Override
    public LSInput resolveResource(String type, String namespaceURI, String publicId, String systemId, String baseURI) {
        return resolver.resolveResource(type, namespaceURI, publicId, systemId, baseURI);
    }
}
