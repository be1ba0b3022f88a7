package com.torrerex.ocelot.config.dpm.model;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.torrerex.ocelot.config.dpm.model
 * package.
 * <p/>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content.
 * The Java representation of XML content can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in
 * this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Must match the namespace in package-info, or the root element will not resolve when
     * unmarshalling.
     */
    private final static QName _ImportMappings_QNAME = new QName("http://www.torrerex.com/ocelot/config/2",
            "importMappings");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
     * com.torrerex.ocelot.config.dpm.model
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ColumnMapper }
     */
    public ColumnMapper createColumnMapper() {
        // Plain constructors; JAXB finds this registry through the XmlRegistry annotation to build
        // instances while unmarshalling.
        return new ColumnMapper();
    }

    /**
     * Create an instance of {@link ImportMappings }
     */
    public ImportMappings createImportMappings() {
        return new ImportMappings();
    }

    /**
     * Create an instance of {@link TableMapper }
     */
    public TableMapper createTableMapper() {
        return new TableMapper();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ImportMappings }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.torrerex.com/ocelot/config/2", name = "importMappings")
    public JAXBElement<ImportMappings> createImportMappings(ImportMappings value) {
        // Wraps a value as the importMappings root element; scope is null, so the element is
        // global, not local to a type.
        return new JAXBElement<ImportMappings>(_ImportMappings_QNAME, ImportMappings.class, null, value);
    }

}
