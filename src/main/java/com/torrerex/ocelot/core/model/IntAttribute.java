/*
 * An Attribute fixed to an Integer value, as stored by addInt.
 */
package com.torrerex.ocelot.core.model;

public class IntAttribute extends Attribute<Integer> {

    public IntAttribute(Integer value) {
        super(value);
    }
}
