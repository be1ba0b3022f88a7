package com.torrerex.ocelot.core.xml;

import com.torrerex.ocelot.core.exceptions.BusinessCheckedException;

/**
 * Checked exception the XML writers throw when a StAX write fails. The constructors pass the
 * message and cause on to BusinessCheckedException.
 */
public class XmlStreamException extends BusinessCheckedException {
    
    public XmlStreamException() {
        super();
    }
    
    
    public XmlStreamException(String msg) {
        super(msg);
    }
    
    
    public XmlStreamException(Throwable cause) {
        super(cause);
    }
    
    
    public XmlStreamException(String msg, Throwable cause) {
        super(msg, cause);
    }
    
}
