/**
 * Sets the default namespace for this package's types and makes their child elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.torrerex.com/ocelot/formInstance/export/descriptor", elementFormDefault = XmlNsForm.QUALIFIED)
package com.torrerex.ocelot.config.export.excel.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
