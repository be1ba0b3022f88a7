/*
 * Fixed set of three config package kinds, with no fields or behaviour.
 */
package com.torrerex.ocelot.config.model;

public enum ConfigPackageType {
	
    PRODUCT,

    DW,

	DT

}
