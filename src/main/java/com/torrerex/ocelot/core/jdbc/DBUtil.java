/*
 * Static factories that build DBConnection descriptors for SQL Server or Oracle (SID, service
 * name, TNS string, or a full JDBC URL), and NamedParameterJdbcTemplate instances over a
 * SimpleDataSource. Each descriptor factory wraps any construction failure in an
 * IllegalArgumentException that keeps the original as its cause. The template builders take the
 * Driver from the connection's DBType, so the URL-based one fails the same way when the URL cannot
 * be parsed.
 */
package com.torrerex.ocelot.core.jdbc;

import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class DBUtil {
    private static final Logger log = LoggerFactory.getLogger(DBUtil.class);

    public static DBConnection getSQLDBConnection(String dbName, String dbServer, int dbPort, String dbInstance, String dbDomain) {
        try {
            // Argument order differs from this method's: server, port, instance, database name,
            // domain.
            return new DBConnection(DBType.sqlserver, dbServer, dbPort, dbInstance, dbName, dbDomain);
        } catch (Exception e) {
            throw new IllegalArgumentException("parse connection error!", e);
        }
    }

    public static DBConnection getOracleSIDConnection(String dbServer, int dbPort, String dbInstance) {
        try {
            // The trailing null selects the five-argument constructor, while the service-name
            // factory below uses the four-argument one.
            return new DBConnection(DBType.oracle, dbServer, dbPort, dbInstance, null);
        } catch (Exception e) {
            throw new IllegalArgumentException("parse connection error!", e);
        }
    }

    public static DBConnection getOracleServiceNameConnection(String dbServer, int dbPort, String dbServiceName) {
        try {
            return new DBConnection(DBType.oracle, dbServer, dbPort, dbServiceName);
        } catch (Exception e) {
            throw new IllegalArgumentException("parse connection error!", e);
        }
    }

    public static DBConnection getOracleTNSConnection(String tnsConnectString) {
        try {
            return new DBConnection(DBType.oracle, tnsConnectString);
        } catch (Exception e) {
            throw new IllegalArgumentException("parse connection error!", e);
        }
    }

    public static DBConnection getDBConnectionFromURL(String url) {
        try {
            return new DBConnection(url);
        } catch (Exception e) {
            throw new IllegalArgumentException("parse connection error!", e);
        }
    }

    public static NamedParameterJdbcTemplate getJDBCTemplate(String url, String userName, String password) {
        // The URL is parsed only to learn the database type and its driver; the caller's own URL
        // string, not a rebuilt one, goes to the data source.
        DBConnection dbConnection = getDBConnectionFromURL(url);
        DataSource ds = new SimpleDataSource(dbConnection.getDbType().getDriver(), url, userName, password);
        return new NamedParameterJdbcTemplate(ds);
    }

    public static NamedParameterJdbcTemplate getJDBCTemplate(DBConnection dbConnection, String userName, String password) {
        // Here the URL comes from the descriptor through toJdbcUrl.
        DataSource ds = new SimpleDataSource(dbConnection.getDbType().getDriver(), dbConnection.toJdbcUrl(), userName,
                password);
        return new NamedParameterJdbcTemplate(ds);
    }
}
