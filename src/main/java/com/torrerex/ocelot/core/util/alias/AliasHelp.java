/*
 * Reads every row of the ALIASES table and turns the usable ones into Oracle or SQL Server
 * DBConnection objects, and builds the UPDATE statement that writes one DBConnection back to its
 * row. Before querying, the reader checks which optional columns exist, so the SELECT and the row
 * handling fit the table's actual shape. Rows are filtered in a fixed order of checks, and each
 * rejected row is only logged, or also returned with its reason when needAll is set. Passwords are
 * decrypted on read and encrypted on write with the same cipher, and the private info helper turns
 * logging on or off per call.
 */
package com.torrerex.ocelot.core.util.alias;

import com.torrerex.ocelot.core.jdbc.DBType;
import com.torrerex.ocelot.core.jdbc.DBUtil;
import com.torrerex.ocelot.core.jdbc.DatabaseMetaDataUtil;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.encoder.STBBlockCipher;
import com.torrerex.ocelot.core.util.jdbc.JdbcUtil;

import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;

public class AliasHelp {

    private static final Logger log = LoggerFactory.getLogger(AliasHelp.class);

    /**
     * Default variant: logs each decision, validates each connection, and returns only accepted
     * aliases.
     */
    public static List<DBConnection> getDBConnections(DataSource toolsetSystemDS) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(toolsetSystemDS);
        return getDBConnections(jdbcTemplate, true, true, false);
    }

    /**
     * Same as the JdbcTemplate variant with needAll false, so skipped aliases are left out of the
     * result.
     */
    public static List<DBConnection> getDBConnections(DataSource toolsetSystemDS, boolean needLog, boolean needValid) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(toolsetSystemDS);
        return getDBConnections(jdbcTemplate, needLog, needValid, false);
    }

    public static List<DBConnection> getDBConnections(DataSource toolsetSystemDS, boolean needLog, boolean needValid,
            boolean needAll) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(toolsetSystemDS);
        return getDBConnections(jdbcTemplate, needLog, needValid, needAll);
    }

    /**
     * get dbconnection list from aliases table.
     * 
     * @param needAll if true also return skipped aliases with their reason, false return only usable aliases(default)
     */
    public static List<DBConnection> getDBConnections(JdbcTemplate jdbcTemplate, final boolean needLog,
            final boolean needValid, final boolean needAll) {
        // These three flags come from table metadata and are captured by the row callback below,
        // so a missing optional column is neither selected nor read.
        final boolean isWindowsAuthDomainExist = DatabaseMetaDataUtil.isColumnExisted(jdbcTemplate, "ALIASES",
                "WINDOWS_AUTH_DOMAIN");
        final boolean isDBWindowsAuthenticationExist = DatabaseMetaDataUtil.isColumnExisted(jdbcTemplate, "ALIASES",
                "DB_WINDOWSAUTHENTICATION");
        final boolean isTnsConnectStringExist = DatabaseMetaDataUtil.isColumnExisted(jdbcTemplate, "ALIASES",
                "TNS_CONNECT_STRING");
        // The mandatory columns are always selected; each optional column is appended only when
        // its flag is set, because selecting an absent column would make the whole query fail.
        String sql = "select ALIAS, USERNAME, PASSWORD, SQLENGINE, DB_HOST, DB_PORT, DATABASENAME, DB_INSTANCE ";
        if (isWindowsAuthDomainExist) {
            sql = sql.concat(", WINDOWS_AUTH_DOMAIN ");
        }
        if (isDBWindowsAuthenticationExist) {
            sql = sql.concat(", DB_WINDOWSAUTHENTICATION ");
        }
        if (isTnsConnectStringExist) {
            sql = sql.concat(", TNS_CONNECT_STRING ");
        }
        sql = sql.concat(" from aliases ");
        // Filled by the callback in row order: accepted connections plus, when needAll is set,
        // placeholder entries that carry a skip reason and possibly a database type.
        final List<DBConnection> connections = new ArrayList<DBConnection>();
        jdbcTemplate.query(sql, new RowCallbackHandler() {

            @Override
            public void processRow(ResultSet rs) throws SQLException {
                // Called once per row. Each early return below skips this alias and moves on to
                // the next row.
                String aliasName = rs.getString("ALIAS");
                String sqlEngine = rs.getString("SQLENGINE");
                String dbHost = rs.getString("DB_HOST");
                // replace '.' to 'localhost'
                if (".".equals(dbHost)) {
                    dbHost = "localhost";
                }
                // Under JDBC, getInt returns 0 for SQL NULL, so a missing port arrives here as 0.
                int dbPort = rs.getInt("DB_PORT");
                String dbInstance = rs.getString("DB_INSTANCE");
                String dbName = rs.getString("DATABASENAME");
                String userName = rs.getString("USERNAME");
                String password = rs.getString("PASSWORD");
                String tnsConnectString = "";
                if (isTnsConnectStringExist) {
                    tnsConnectString = rs.getString("TNS_CONNECT_STRING");
                }
                String windowsAuthDomain = "";
                if (isWindowsAuthDomainExist) {
                    windowsAuthDomain = rs.getString("WINDOWS_AUTH_DOMAIN");
                }
                // Stays null only when the column is absent; a NULL value in an existing column
                // reads as 0.
                Integer dbWindowsAuthentication = null;
                if (isDBWindowsAuthenticationExist) {
                    dbWindowsAuthentication = rs.getInt("DB_WINDOWSAUTHENTICATION");
                }
                if (StringUtils.isNotEmpty(password)) {

                    // Decryption happens before any skip check, so it runs even for rows that are
                    // later rejected.
                    password = STBBlockCipher.decryptString(password);
                }

                // if the field sqlengine is empty, skipped
                if (StringUtils.isEmpty(sqlEngine)) {
                    if (needAll) {
                        connections.add(new DBConnection(aliasName, "Field 'SQLENGINE' is empty", null));
                    }
                    info(needLog, "Alias '{}' skipped, reason: field 'SQLENGINE' is empty", aliasName);
                    return;
                }

                // if the field sqlengine is not oracle or sqlserver, skipped
                boolean isOracleEngine = sqlEngine.toLowerCase().indexOf(DBType.oracle.name().toLowerCase()) != -1;
                boolean isSQLEngine = sqlEngine.toLowerCase().indexOf(DBType.sqlserver.name().toLowerCase()) != -1;
                if (!isOracleEngine && !isSQLEngine) {
                    if (needAll) {
                        connections
                                .add(new DBConnection(aliasName, "'SQLENGINE' '" + sqlEngine + "' is invalid", null));
                    }
                    info(needLog, "Alias '{}' skipped, reason: 'SQLENGINE' '{}' is invalid", aliasName, sqlEngine);
                    return;
                }

                // if field dbhost is empty and (sqlserver, or oracle without TNS connect string), skipped
                if (StringUtils.isEmpty(dbHost)
                        && (isSQLEngine
                                || (!isTnsConnectStringExist)
                                || (isTnsConnectStringExist && StringUtils.isEmpty(tnsConnectString)))) {
                    if (needAll) {
                        connections.add(new DBConnection(aliasName, "Field 'dbhost' is empty",
                                isSQLEngine ? DBType.sqlserver : DBType.oracle));
                    }
                    info(needLog, "Alias '{}' skipped, reason: field 'dbhost' is empty", aliasName);
                    return;
                }

                // oracle: if empty db_instance/dbatabasename, and empty TNS string(or no TNS string), skipped
                if (isOracleEngine
                        && StringUtils.isEmpty(dbInstance)
                        && StringUtils.isEmpty(dbName)
                        && ((isTnsConnectStringExist && StringUtils.isEmpty(tnsConnectString)) || !isTnsConnectStringExist
                                )) {
                    if (needAll) {
                        connections.add(new DBConnection(aliasName, "'SQLENGINE' is " + sqlEngine
                                + ", but field 'DB_INSTANCE', 'DBATABASENAME' and 'TNS_CONNECT_STRING' are all empty",
                                DBType.oracle));
                    }
                    info(needLog,
                            "Alias '{}' skipped, reason:'SQLENGINE' is {}, but field 'DB_INSTANCE', 'DBATABASENAME' and 'TNS_CONNECT_STRING' are all empty",
                            aliasName, sqlEngine);
                    return;
                }

                // sqlserver: reset username and password/clean windows auth domain if necessary
                if (isSQLEngine && isDBWindowsAuthenticationExist) {
                    if (dbWindowsAuthentication != null && StringUtils.isEmpty(windowsAuthDomain)
                            && (dbWindowsAuthentication == 2 || dbWindowsAuthentication == 3)) {
                        if (needAll) {
                            connections.add(new DBConnection(aliasName,
                                    "'SQLENGINE' is " + sqlEngine + ", 'DB_WINDOWSAUTHENTICATION' is "
                                            + dbWindowsAuthentication + ", but field 'WINDOWS_AUTH_DOMAIN' is empty",
                                    DBType.sqlserver));
                        }
                        info(needLog,
                                "Alias '{}' skipped, reason:'SQLENGINE' is {}, 'DB_WINDOWSAUTHENTICATION' is {}, but field 'WINDOWS_AUTH_DOMAIN' is empty",
                                aliasName, sqlEngine, dbWindowsAuthentication);
                        return;
                    } else if (dbWindowsAuthentication != null && !StringUtils.isEmpty(windowsAuthDomain)
                            && (dbWindowsAuthentication == 0 || dbWindowsAuthentication == 1)) {
                        windowsAuthDomain = "";
                    }

                    if (dbWindowsAuthentication != null && (dbWindowsAuthentication == 1 || dbWindowsAuthentication == 2
                            )) {
                        userName = "";
                        password = "";
                    }
                }

                DBConnection connection = null;

                // This repeats the isOracleEngine test. An engine text that matches both names
                // takes the Oracle path.
                if (sqlEngine.toLowerCase().indexOf(DBType.oracle.name().toLowerCase()) != -1) {
                    if (isTnsConnectStringExist && !StringUtils.isEmpty(tnsConnectString)) {
                        // The TNS descriptor is trimmed and its line breaks are turned into
                        // spaces, so a multi-line value stored in the table becomes a single-line
                        // connect string.
                        tnsConnectString = tnsConnectString.trim().replaceAll("\n", " ");
                        tnsConnectString = tnsConnectString.replaceAll("\r", " ");
                        tnsConnectString = tnsConnectString.replaceAll("\r\n", " ");
                        connection = DBUtil.getOracleTNSConnection(tnsConnectString);
                    } else {
                        // When both are set, the SID is preferred over the service name. The
                        // earlier skip check guarantees that one of them is non-empty here.
                        if (StringUtils.isNotEmpty(dbInstance)) {
                            connection = DBUtil.getOracleSIDConnection(dbHost, dbPort, dbInstance);
                        } else if (StringUtils.isNotEmpty(dbName)) {
                            connection = DBUtil.getOracleServiceNameConnection(dbHost, dbPort, dbName);
                        }
                    }
                } else {
                    connection = DBUtil.getSQLDBConnection(dbName, dbHost, dbPort, dbInstance, windowsAuthDomain);
                }

                // A null connection from the DBUtil factories is dropped without any log entry or
                // needAll record.
                if (connection != null) {
                    connection.setName(aliasName);
                    // Only non-empty credentials are applied. For modes 1 and 2 the blanked values
                    // leave whatever the factory put on the object.
                    if (StringUtils.isNotEmpty(userName)) {
                        connection.setUsername(userName);
                    }

                    if (StringUtils.isNotEmpty(password)) {
                        connection.setPassword(password);
                    }

                    if (needValid) {
                        // validate the connection before accepting it
                        Driver driver = connection.getDbType().getDriver();
                        try {
                            // An alias is rejected only when this throws SQLException. A rejected
                            // alias is logged but never added to the list, even when needAll is
                            // set.
                            JdbcUtil.isValidConnection(driver, connection.getDbUrl(),
                                    userName, connection.getPassword());
                            connections.add(connection);
                            // logging -accept
                            info(needLog, "Alias '{}' accepted", aliasName);
                        } catch (SQLException e) {
                            String errorMsg = e.getMessage();
                            // Some drivers throw without a message, so the exception's class name
                            // is logged instead.
                            if (errorMsg == null) {
                                errorMsg = e.getClass().getCanonicalName();
                            }
                            // logging -SQLException
                            info(needLog, "Alias '{}' rejected, reason:{}", aliasName, errorMsg);
                        }
                    } else {
                        connections.add(connection);
                        // logging -accept witout check
                        info(needLog, "Alias '{}' accepted without check", aliasName);
                    }
                }
            }

        });
        // This runs after the query has processed all rows. The list is never null, but it is
        // empty when no row qualifies.
        return connections;
    }

    /**
     * Builds one UPDATE for the row whose ALIAS equals the connection name. Each string value goes
     * through escapeSql, which doubles single quotes. The two flags should match the column probes
     * in getDBConnections so that only existing columns are named.
     */
    public static String getUpdateAliasSql(DBConnection dbConnection, boolean isSupportTNS, boolean isSupportWindowsAuth) {
        StringBuilder sb = new StringBuilder();
        sb.append(" UPDATE ALIASES SET ");
        // Any type other than Oracle is written as SQLSERVER.
        if (DBType.oracle.equals(dbConnection.getDbType())) {
            sb.append(" SQLENGINE = 'ORACLE'");
        } else {
            sb.append("SQLENGINE = 'SQLSERVER'");
        }
        // Empty fields and a port of 0 are left out, so those columns keep their stored values
        // instead of being blanked.
        if (!StringUtils.isEmpty(dbConnection.getUsername())) {
            sb.append(", USERNAME = '" + StringEscapeUtils.escapeSql(dbConnection.getUsername()) + "'");
        }
        if (!StringUtils.isEmpty(dbConnection.getPassword())) {
            // The password is encrypted here so that getDBConnections can decrypt it when the row
            // is read back.
            sb.append(", PASSWORD = '"
                    + StringEscapeUtils.escapeSql(STBBlockCipher.encryptString(dbConnection.getPassword())) + "'");
        }
        if (!StringUtils.isEmpty(dbConnection.getDbHost())) {
            sb.append(", DB_HOST = '" + StringEscapeUtils.escapeSql(dbConnection.getDbHost()) + "'");
        }
        if (dbConnection.getDbPort() != 0) {
            sb.append(", DB_PORT = " + dbConnection.getDbPort());
        }

        // For Oracle, service name and SID exclude each other: setting one nulls the other, and if
        // both are set the SID wins.
        if (DBType.oracle.equals(dbConnection.getDbType())) {
            if (!StringUtils.isEmpty(dbConnection.getDbServiceName()) && StringUtils.isEmpty(dbConnection.getDbInstance())) {
                sb.append(", DATABASENAME = '" + StringEscapeUtils.escapeSql(dbConnection.getDbServiceName()) + "'");
                sb.append(", DB_INSTANCE = null");
            }
            // Example: SID "XE" with service "S" skips the first branch and writes
            // DB_INSTANCE='XE' and DATABASENAME=null.
            if (!StringUtils.isEmpty(dbConnection.getDbInstance())) {
                sb.append(", DB_INSTANCE = '" + StringEscapeUtils.escapeSql(dbConnection.getDbInstance()) + "'");
                sb.append(", DATABASENAME = null");
            }
            // An empty TNS string actively nulls the column. Otherwise a stale descriptor would
            // keep taking priority over host, port and SID when the row is read.
            if (isSupportTNS) {
                if (!(StringUtils.isEmpty(dbConnection.getTnsConnectString()))) {
                    sb.append(", TNS_CONNECT_STRING = '"
                            + StringEscapeUtils.escapeSql(dbConnection.getTnsConnectString()) + "'");
                } else {
                    sb.append(", TNS_CONNECT_STRING = null ");
                }
            }
        }
        if (DBType.sqlserver.equals(dbConnection.getDbType())) {
            // An empty database name leaves the stored value unchanged, but an empty instance
            // clears the column to null.
            if (!StringUtils.isEmpty(dbConnection.getDbName())) {
                sb.append(", DATABASENAME = '" + StringEscapeUtils.escapeSql(dbConnection.getDbName()) + "'");
            }
            if (!StringUtils.isEmpty(dbConnection.getDbInstance())) {
                sb.append(", DB_INSTANCE = '" + StringEscapeUtils.escapeSql(dbConnection.getDbInstance()) + "'");
            } else {
                sb.append(", DB_INSTANCE = null ");
            }
            if (isSupportWindowsAuth) {
                if (!StringUtils.isEmpty(dbConnection.getDbDomain())) {
                    sb.append(", WINDOWS_AUTH_DOMAIN = '" + StringEscapeUtils.escapeSql(dbConnection.getDbDomain()) + "'");
                } else {
                    sb.append(", WINDOWS_AUTH_DOMAIN = null ");
                }
                // When Windows auth is supported, a SQL Server connection must carry a non-null
                // authentication mode, because intValue is called on it without a check.
                sb.append(", DB_WINDOWSAUTHENTICATION = " + dbConnection.getWindowsAuthentication().intValue());
            }
        }
        // If no row has this alias, the statement updates zero rows.
        sb.append(" WHERE ALIAS = '" + StringEscapeUtils.escapeSql(dbConnection.getName()) + "'");
        return sb.toString();

    }

    /**
     * Parameters fill the message's {} placeholders in order. When needLog is false, nothing is
     * formatted or written.
     */
    private static void info(boolean needLog, String msg, Object... parameters) {
        if (needLog) {
            log.info(msg, parameters);
        }
    }
}
