/**
 * Binds this package's types to the config namespace, with namespace-qualified child elements.
 */
@XmlSchema(namespace = "http://www.torrerex.com/ocelot/config/2", elementFormDefault = XmlNsForm.QUALIFIED)
package com.torrerex.ocelot.config.core.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
