/*
 * Marshals any object with JAXB. If the object's class lacks @XmlRootElement, the object is first
 * wrapped in a JAXBElement whose name is built from the class. The element name is the
 * decapitalized simple class name. Its namespace comes from the class's @XmlType, or from the
 * package's @XmlSchema when that is empty or the "##default" marker.
 */
package com.torrerex.ocelot.core.xml;

import java.beans.Introspector;
import java.io.OutputStream;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchema;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

import org.apache.commons.lang3.StringUtils;

public class JaxbUtil {
    public static void marshall(Object object, OutputStream outputStream) {
        JAXB.marshal(getJaxbRootObject(object), outputStream);
    }
    
    @SuppressWarnings("unchecked")
	public static Object getJaxbRootObject(Object originObject) {
    	Object ret = null;
    	// A JAXBElement already carries its own name and type, so it is passed through unchanged.
    	if (originObject instanceof JAXBElement<?>) {
    		ret = originObject;
    	} else {
    		Class<Object> clazz = (Class<Object>) originObject.getClass();
    		XmlRootElement rootElement = clazz.getAnnotation(XmlRootElement.class);
    		if(rootElement == null) {
    			QName name = buildQname(clazz);
    			ret = new JAXBElement<Object>(name, clazz, originObject);
    		} else {
    			ret = originObject;
    		}
    	}
    	return ret;
    }
    
    private static QName buildQname(Class<?> clazz) {
    	// Introspector.decapitalize turns OrderItem into orderItem but leaves URLInfo as is,
    	// because its first two letters are upper case.
    	String beanName = Introspector.decapitalize(clazz.getSimpleName());
    	String nameSpace = null;
    	XmlType xmlType = clazz.getAnnotation(XmlType.class);
    	if(xmlType != null) {
    		nameSpace = xmlType.namespace();
    	}
    	if(StringUtils.isEmpty(nameSpace) || "##default".equals(nameSpace)) {
    		XmlSchema xmlSchema = clazz.getPackage().getAnnotation(XmlSchema.class);
    		nameSpace = xmlSchema.namespace();
    	}
    	// The empty prefix means the QName names only the namespace URI and the local part.
    	return new QName(nameSpace, beanName, "");
    }
}
