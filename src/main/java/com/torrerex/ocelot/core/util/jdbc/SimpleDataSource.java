package com.torrerex.ocelot.core.util.jdbc;

import java.sql.Driver;

import org.springframework.jdbc.datasource.SimpleDriverDataSource;

/**
 * A data source that opens a new connection through the driver on each request.
 */
public class SimpleDataSource extends SimpleDriverDataSource {

    public SimpleDataSource(Driver driver, String url, String username, String password) {
        super(driver, url, username, password);
    }

    /**
     * Looks up the driver from its class name, then behaves as the constructor that takes a
     * driver.
     */
    public SimpleDataSource(String driverClass, String url, String username, String password) {
        this(JdbcUtil.getDriver(driverClass), url, username, password);
    }
}
