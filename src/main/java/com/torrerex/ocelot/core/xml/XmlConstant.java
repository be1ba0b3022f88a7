/*
 * Holder for shared string constants; the private constructor prevents instantiation.
 */
package com.torrerex.ocelot.core.xml;

public final class XmlConstant {
    public static final String COLON = ":";
    
    private XmlConstant() {
    }
}
