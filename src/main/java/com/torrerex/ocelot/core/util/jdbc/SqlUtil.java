package com.torrerex.ocelot.core.util.jdbc;

/**
 * Utility to create  DpmSQLIds and RptSqlIds.
 *
 */
public class SqlUtil {

	/**
	 * Prefixes the id with the reporter namespace, e.g. "x" becomes
	 * "com.torrerex.ocelot.reporter.x".
	 */
	public static String getRptSQLId(String sqlId) {
		return "com.torrerex.ocelot.reporter." + sqlId;
	}

	public static String getDpmSQLId(String sqlId) {
		return "com.torrerex.ocelot.dpm." + sqlId;
	}

}
