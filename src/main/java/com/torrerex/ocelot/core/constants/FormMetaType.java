package com.torrerex.ocelot.core.constants;

/**
 * Where a product's form metadata comes from; the code is what is stored.
 */
public enum FormMetaType {
    INTERNAL_DFM, EXTERNAL_DFM;

    public String getCode() {
        // The stored code is the constant's name, so renaming a constant stops it matching stored
        // codes.
        return name();
    }
}
