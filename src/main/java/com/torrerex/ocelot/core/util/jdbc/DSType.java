/*
 * Lists data sources by pool name, and getJNDIName prefixes that name with "java:/", so OCELOT_DS
 * gives "java:/OcelotDS".
 */
package com.torrerex.ocelot.core.util.jdbc;

public enum DSType {

	OCELOT_DS("OcelotDS"), TOOLSET_DS("ToolsetDS"), ISPN_DS("IspnDS"), OCELOT_LOG_DS("OcelotLogDS"), AlIASES(null);

	private String poolName;

	private DSType(String jndiName) {
		this.poolName = jndiName;
	}

	public String getPoolName() {
		return poolName;
	}

	public String getJNDIName() {
		return "java:/" + poolName;
	}

}
