package com.torrerex.ocelot.core.util.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plain JDBC helpers: loading a driver by class name, testing a connection and releasing resources quietly.
 */
public final class JdbcUtil {

    private static final Logger log = LoggerFactory.getLogger(JdbcUtil.class);

    private JdbcUtil() {
    }

    /**
     * @throws IllegalArgumentException
     *             when the class cannot be loaded or is not a JDBC driver
     */
    public static Driver getDriver(String className) {
        try {
            // Gives a new driver instance on every call. Class.forName uses the class loader of
            // JdbcUtil.
            return (Driver) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("Unable to load jdbc driver " + className, e);
        }
    }

    /**
     * Opens and closes a connection with the driver.
     * 
     * @return true when the connection opens
     * @throws SQLException
     *             when it does not, or the driver does not take the url
     */
    public static boolean isValidConnection(Driver driver, String url, String user, String password) throws SQLException {
        Properties info = new Properties();
        // Null credentials are left out, because Properties rejects null values.
        if (user != null) {
            info.setProperty("user", user);
        }
        if (password != null) {
            info.setProperty("password", password);
        }
        Connection connection = driver.connect(url, info);
        // A JDBC driver returns null from connect for a URL that is not its kind, rather than
        // throwing.
        if (connection == null) {
            throw new SQLException("The driver " + driver.getClass().getName() + " does not accept the url " + url);
        }
        releaseConnection(connection);
        // Never returns false: every failure is thrown instead.
        return true;
    }

    public static void releaseResultSet(ResultSet resultSet) {
        release(resultSet);
    }

    public static void releaseStatement(Statement statement) {
        release(statement);
    }

    public static void releaseConnection(Connection connection) {
        release(connection);
    }

    /**
     * Closes the resource, if any, logging a failure instead of throwing it.
     */
    private static void release(AutoCloseable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Exception e) {
                // A failure to close is only logged, so releasing in a finally block cannot hide
                // an earlier exception.
                log.warn("Could not close " + resource, e);
            }
        }
    }
}
