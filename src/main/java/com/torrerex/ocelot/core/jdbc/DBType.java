/*
 * Enum of the two supported database kinds, each pairing a JDBC driver class name with a data
 * source class name. It loads the Driver through JdbcUtil on the first getDriver call.
 */
package com.torrerex.ocelot.core.jdbc;

import com.torrerex.ocelot.core.util.jdbc.JdbcUtil;

import java.sql.Driver;

public enum DBType {

    oracle("oracle.jdbc.OracleDriver", "oracle.jdbc.xa.client.OracleXADataSource"),

    sqlserver("net.sourceforge.jtds.jdbc.Driver", "net.sourceforge.jtds.jdbcx.JtdsDataSource");

    private String driverClass;

    private String dataSourceClass;

    private Driver driver;

    private DBType(String driverClass, String dataSourceClass) {
        this.driverClass = driverClass;
        this.dataSourceClass = dataSourceClass;
    }

    public String getDriverClass() {
        return driverClass;
    }

    public Driver getDriver() {
        // Loaded on first request and reused afterwards, since each enum constant is a single
        // shared instance.
        if (driver == null) {
            driver = JdbcUtil.getDriver(getDriverClass());
        }
        return driver;
    }

    public String getDataSourceClass() {
        return dataSourceClass;
    }

}
