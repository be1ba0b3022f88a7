/*
 * An Attribute fixed to a Boolean value, as stored by addBoolean.
 */
package com.torrerex.ocelot.core.model;

public class BooleanAttribute extends Attribute<Boolean> {

    public BooleanAttribute(Boolean value) {
        super(value);
    }
}
