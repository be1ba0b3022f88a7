/*
 * An Attribute fixed to a Double value, as stored by addDouble.
 */
package com.torrerex.ocelot.core.model;

public class DoubleAttribute extends Attribute<Double> {

    public DoubleAttribute(Double value) {
        super(value);
    }
}
