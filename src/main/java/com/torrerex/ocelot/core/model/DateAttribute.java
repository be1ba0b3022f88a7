/*
 * An Attribute fixed to a Date value, stored through GenericDTO.add.
 */
package com.torrerex.ocelot.core.model;

import java.util.Date;

public class DateAttribute extends Attribute<Date> {

    public DateAttribute(Date value) {
        super(value);
    }
}
