/*
 * Holds one typed value for a GenericDTO, plus an id flag that setId can only switch on, never
 * off.
 */
package com.torrerex.ocelot.core.model;

import java.io.Serializable;

public class Attribute<T> implements Serializable {

    private T value;
    private boolean id;

    public Attribute(T value) {
        this.value = value;
    }

    public boolean isId() {
        return this.id;
    }

    public void setId() {
        this.id = true;
    }

    public T getValue() {
        return this.value;
    }
}
