/*
 * Builds per-connection names by appending a hyphen and the connection's hashCode to the
 * TOOLSET_DS JNDI name and pool name.
 */
package com.torrerex.ocelot.core.util.alias;

import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.jdbc.DSType;

public final class AliasUtil {

	private AliasUtil() {
	}

	/**
	 * Connections with equal hash codes get the same alias, and therefore the same JNDI and pool
	 * names.
	 */
	public static String hashAlias(DBConnection dbConnection) {
		return String.valueOf(dbConnection.hashCode());
	}

	public static String getDsJndiName(DBConnection dbConnection) {
		return DSType.TOOLSET_DS.getJNDIName() + "-" + hashAlias(dbConnection);
	}

	public static String getPoolName(DBConnection dbConnection) {
		return DSType.TOOLSET_DS.getPoolName() + "-" + hashAlias(dbConnection);
	}
}
