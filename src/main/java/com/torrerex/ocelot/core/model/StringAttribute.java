/*
 * An Attribute fixed to a String value, as stored by addString.
 */
package com.torrerex.ocelot.core.model;

public class StringAttribute extends Attribute<String> {

    public StringAttribute(String value) {
        super(value);
    }
}
