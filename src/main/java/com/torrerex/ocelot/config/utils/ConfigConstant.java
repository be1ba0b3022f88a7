/*
 * Holds namespace URI strings in a class that cannot be instantiated: two config namespaces and
 * the OASIS XML catalog namespace.
 */
package com.torrerex.ocelot.config.utils;

public final class ConfigConstant {

	private ConfigConstant() {
	}

	public static final String CONFIG_NAMESPACE_ONE_EIGHT = "http://www.torrerex.com/ocelot/config/2";

	public static final String NAMESPACE_CATALOG = "urn:oasis:names:tc:entity:xmlns:xml:catalog";

	public static final String NAMESPACE_UNDEFINE = "http://www.torrerex.com/undefine";

}
