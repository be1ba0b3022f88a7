/**
 * Puts this package's XML types in the namespace given here, and requires child elements to carry
 * that namespace too.
 */
@XmlSchema(namespace = "http://www.torrerex.com/ocelot/config/2", elementFormDefault = XmlNsForm.QUALIFIED)
package com.torrerex.ocelot.config.dpm.model;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
