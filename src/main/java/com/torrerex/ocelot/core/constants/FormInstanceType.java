package com.torrerex.ocelot.core.constants;

/**
 * Where a product's form instances are kept; the code is what is stored.
 */
public enum FormInstanceType {
    INTERNAL_FIN;

    public String getCode() {
        // The stored code is the constant's name, so renaming a constant stops it matching stored
        // codes.
        return name();
    }
}
