package com.torrerex.ocelot.core.model;

import com.torrerex.ocelot.core.jdbc.DBType;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Where and how to connect to a product database: an Oracle database by SID, service name or TNS connect string,
 * or a SQL Server database (jTDS), with the alias name and credentials. An alias that cannot be used is kept as
 * an invalid connection with its reason.
 */
public class DBConnection implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String ORACLE_PREFIX = "jdbc:oracle:thin:@";
    private static final String SQLSERVER_PREFIX = "jdbc:jtds:sqlserver://";
    private static final String SIMON_PREFIX = "jdbc:simon:";
    private static final int SQLSERVER_DEFAULT_PORT = 1433;
    /**
     * For example "db1:1521:ORCL" gives host db1, port 1521 and SID ORCL. The host excludes ':'
     * and '/', so a target starting with "//" never matches here.
     */
    private static final Pattern ORACLE_SID = Pattern.compile("([^:/]+):(\\d+):(\\w+)");
    /**
     * For example "//db1:1521/svc" gives host db1, port 1521 and service name svc.
     */
    private static final Pattern ORACLE_SERVICE = Pattern.compile("//([^:/]+):(\\d+)/(.+)");
    /**
     * For example "db1:1433/fin;instance=SQL1;domain=CORP" gives host, port, database and the
     * property list. The port, database and properties are each optional, and a trailing ';' is
     * allowed.
     */
    private static final Pattern SQLSERVER = Pattern.compile("([^:/;]+)(?::(\\d+))?(?:/([^;]*))?((?:;[^;=]+=[^;]*)*);?");

    private DBType dbType;
    private String dbHost;
    /**
     * Stays 0 for a TNS connect string and for an invalid alias.
     */
    private int dbPort;
    /** the SQL Server instance, or the Oracle SID */
    private String dbInstance;
    private String dbName;
    private String dbDomain;
    private String dbServiceName;
    private String tnsConnectString;

    private String name;
    private String username;
    private String password;
    private Integer windowsAuthentication;

    private boolean invalid;
    private String reason;

    /**
     * A SQL Server database; instance and domain may be empty.
     */
    public DBConnection(DBType dbType, String dbHost, int dbPort, String dbInstance, String dbName, String dbDomain) {
        this.dbType = dbType;
        this.dbHost = dbHost;
        this.dbPort = dbPort;
        this.dbInstance = dbInstance;
        this.dbName = dbName;
        this.dbDomain = dbDomain;
    }

    /**
     * An Oracle database by SID, or by service name when the SID is empty.
     */
    public DBConnection(DBType dbType, String dbHost, int dbPort, String sid, String serviceName) {
        this.dbType = dbType;
        this.dbHost = dbHost;
        this.dbPort = dbPort;
        this.dbInstance = sid;
        this.dbServiceName = serviceName;
    }

    /**
     * An Oracle database by service name.
     */
    public DBConnection(DBType dbType, String dbHost, int dbPort, String serviceName) {
        this(dbType, dbHost, dbPort, null, serviceName);
    }

    /**
     * An Oracle database by TNS connect string.
     */
    public DBConnection(DBType dbType, String tnsConnectString) {
        this.dbType = dbType;
        this.tnsConnectString = tnsConnectString;
    }

    /**
     * Parses a URL of the forms {@link #toJdbcUrl()} gives.
     * 
     * @throws IllegalArgumentException
     *             for any other URL
     */
    public DBConnection(String jdbcUrl) {
        Matcher matcher;
        if (jdbcUrl.startsWith(ORACLE_PREFIX)) {
            this.dbType = DBType.oracle;
            String target = jdbcUrl.substring(ORACLE_PREFIX.length());
            // The SID form is tried before the service form. Oracle URLs never throw here:
            // whatever neither pattern matches is kept whole as a TNS connect string.
            if ((matcher = ORACLE_SID.matcher(target)).matches()) {
                this.dbHost = matcher.group(1);
                // \d+ may still overflow an int. Integer.parseInt then throws
                // NumberFormatException, which is an IllegalArgumentException.
                this.dbPort = Integer.parseInt(matcher.group(2));
                this.dbInstance = matcher.group(3);
            } else if ((matcher = ORACLE_SERVICE.matcher(target)).matches()) {
                this.dbHost = matcher.group(1);
                this.dbPort = Integer.parseInt(matcher.group(2));
                this.dbServiceName = matcher.group(3);
            } else {
                this.tnsConnectString = target;
            }
        } else if (jdbcUrl.startsWith(SQLSERVER_PREFIX)
                && (matcher = SQLSERVER.matcher(jdbcUrl.substring(SQLSERVER_PREFIX.length()))).matches()) {
            this.dbType = DBType.sqlserver;
            this.dbHost = matcher.group(1);
            // Without a port, 1433 is used. toJdbcUrl always writes the port back out.
            this.dbPort = matcher.group(2) == null ? SQLSERVER_DEFAULT_PORT : Integer.parseInt(matcher.group(2));
            this.dbName = matcher.group(3);
            // Only instance and domain are kept, with their keys matched in any case. Other
            // properties are dropped, so they do not survive a round trip through toJdbcUrl.
            for (String property : StringUtils.split(matcher.group(4), ';')) {
                String key = StringUtils.substringBefore(property, "=");
                String value = StringUtils.substringAfter(property, "=");
                if ("instance".equalsIgnoreCase(key)) {
                    this.dbInstance = value;
                } else if ("domain".equalsIgnoreCase(key)) {
                    this.dbDomain = value;
                }
            }
        } else {
            throw new IllegalArgumentException("Unsupported jdbc url: " + jdbcUrl);
        }
    }

    /**
     * An alias that cannot be used, with the reason; the type is null when it is not known.
     */
    public DBConnection(String aliasName, String reason, DBType dbType) {
        this.name = aliasName;
        this.reason = reason;
        this.dbType = dbType;
        this.invalid = true;
    }

    public String toJdbcUrl() {
        if (isOracle()) {
            // Precedence is TNS string, then SID, then service name. For example, host db1, port
            // 1521 and service svc give "jdbc:oracle:thin:@//db1:1521/svc".
            if (StringUtils.isNotEmpty(tnsConnectString)) {
                return ORACLE_PREFIX + tnsConnectString;
            }
            if (StringUtils.isNotEmpty(dbInstance)) {
                return ORACLE_PREFIX + dbHost + ":" + dbPort + ":" + dbInstance;
            }
            return ORACLE_PREFIX + "//" + dbHost + ":" + dbPort + "/" + dbServiceName;
        }
        StringBuilder url = new StringBuilder(SQLSERVER_PREFIX).append(dbHost).append(':').append(dbPort).append('/');
        if (StringUtils.isNotEmpty(dbName)) {
            url.append(dbName);
        }
        if (StringUtils.isNotEmpty(dbInstance)) {
            url.append(";instance=").append(dbInstance);
        }
        if (StringUtils.isNotEmpty(dbDomain)) {
            url.append(";domain=").append(dbDomain);
        }
        return url.toString();
    }

    public String getDbUrl() {
        return toJdbcUrl();
    }

    /**
     * The URL through the JavaSimon monitoring driver: jdbc:simon: followed by the URL without its jdbc: prefix.
     */
    public String toSimonUrl() {
        return SIMON_PREFIX + toJdbcUrl().substring("jdbc:".length());
    }

    public boolean isOracle() {
        return dbType == DBType.oracle;
    }

    /**
     * A SQL Server database reached with a Windows domain login.
     */
    public boolean isDomainSQLServer() {
        return dbType == DBType.sqlserver && StringUtils.isNotEmpty(dbDomain);
    }

    /**
     * The statement that makes the user's schema the current one of a new Oracle session.
     */
    public String getUpdateSchemaSQL() {
        return "ALTER SESSION SET CURRENT_SCHEMA = " + username;
    }

    public DBType getDbType() {
        return dbType;
    }

    public String getDbHost() {
        return dbHost;
    }

    public int getDbPort() {
        return dbPort;
    }

    public String getDbInstance() {
        return dbInstance;
    }

    public String getDbName() {
        return dbName;
    }

    public String getDbDomain() {
        return dbDomain;
    }

    public String getDbServiceName() {
        return dbServiceName;
    }

    public String getTnsConnectString() {
        return tnsConnectString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getWindowsAuthentication() {
        return windowsAuthentication;
    }

    public void setWindowsAuthentication(Integer windowsAuthentication) {
        this.windowsAuthentication = windowsAuthentication;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public String getReason() {
        return reason;
    }

    /**
     * Equal when they reach the same database: type, host, port, instance or SID, database, domain, service and
     * TNS string. Names and credentials do not count.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DBConnection)) {
            return false;
        }
        DBConnection that = (DBConnection) other;
        return dbType == that.dbType && dbPort == that.dbPort && Objects.equals(dbHost, that.dbHost)
                && Objects.equals(dbInstance, that.dbInstance) && Objects.equals(dbName, that.dbName)
                && Objects.equals(dbDomain, that.dbDomain) && Objects.equals(dbServiceName, that.dbServiceName)
                && Objects.equals(tnsConnectString, that.tnsConnectString);
    }

    /**
     * Built from the same fields as {@link #equals(Object)}, with the type by its name, so the same connection
     * has the same hash in every run: it names datasources in the server configuration.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dbType == null ? null : dbType.name(), dbHost, dbPort, dbInstance, dbName, dbDomain,
                dbServiceName, tnsConnectString);
    }

    @Override
    public String toString() {
        // For example "A1 (invalid: reason)" for an invalid alias, otherwise "A1 " followed by the
        // URL.
        return name + (invalid ? " (invalid: " + reason + ")" : " " + toJdbcUrl());
    }
}
