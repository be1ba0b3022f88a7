/*
 * Shared message and schema path constants; the private constructor blocks instantiation.
 */
package com.torrerex.ocelot.config.model;

public final class MsgConst {
	public static final String ERROR_MSG_FAILED_VALID = "Request message validation failed: %s";
	
	public static final String SCHEMA_PATH  = "/xsd/";
	/**
	 * Resolves at compile time to /xsd/ocelot-excel-export-descriptor.xsd.
	 */
	public static final String SCHEMA_EXCEL_EXPORT_DESCRIPTOR = SCHEMA_PATH + "ocelot-excel-export-descriptor.xsd";
	
	private MsgConst() {
		// Hide constructor
	}
}
