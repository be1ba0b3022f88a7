/*
 * Stand-in for the Oracle thin JDBC driver, which is not on the class path here: there is no Oracle server.
 * It takes jdbc:oracle:thin:@ URLs (host:port:SID, //host:port/service, or a TNS description naming HOST, PORT
 * and SID or SERVICE_NAME) and hands the SQL to an in-process H2 database in Oracle mode, one per host, port and
 * SID or service. As on Oracle, each user has a schema of its own name, created with the user at its first login;
 * later logins must give the same password. The metadata reports the product name "Oracle". The databases live in
 * memory as long as the program, or, when the system property oracle.standin.home names a folder, in files there,
 * so that, as a server's, they outlive one program run.
 */
package oracle.jdbc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements Driver {

    private static final String PREFIX = "jdbc:oracle:thin:@";
    private static final Pattern SID = Pattern.compile("([^:/]+):(\\d+):(\\w+)");
    private static final Pattern SERVICE = Pattern.compile("(?://)?([^:/]+):(\\d+)/([\\w.]+)");
    private static final Pattern TNS_PART = Pattern.compile("\\(\\s*(HOST|PORT|SID|SERVICE_NAME)\\s*=\\s*([^)\\s]+)\\s*\\)",
            Pattern.CASE_INSENSITIVE);
    private static final String ADMIN = "STAND_IN_ADMIN";
    private static final String HOME = "oracle.standin.home";

    private final org.h2.Driver h2 = new org.h2.Driver();

    static {
        try {
            DriverManager.registerDriver(new OracleDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String home = System.getProperty(HOME);
        String database = databaseName(url.substring(PREFIX.length()));
        String h2Url = (home == null ? "jdbc:h2:mem:" + database : "jdbc:h2:file:" + Paths.get(home, database).toAbsolutePath())
                + ";MODE=Oracle;DB_CLOSE_DELAY=-1";
        String user = info.getProperty("user", "").toUpperCase(Locale.ENGLISH);
        String password = info.getProperty("password", "");
        if (user.isEmpty()) {
            throw new SQLException("ORA-01017: invalid username/password; logon denied");
        }
        String quotedUser = "\"" + user.replace("\"", "\"\"") + "\"";

        Properties admin = new Properties();
        admin.setProperty("user", ADMIN);
        admin.setProperty("password", "");
        try (Connection adminConnection = h2.connect(h2Url, admin)) {
            try (PreparedStatement createUser = adminConnection.prepareStatement(
                    "CREATE USER IF NOT EXISTS " + quotedUser + " PASSWORD ? ADMIN")) {
                createUser.setString(1, password);
                createUser.execute();
            }
            try (Statement statement = adminConnection.createStatement()) {
                statement.execute("CREATE SCHEMA IF NOT EXISTS " + quotedUser + " AUTHORIZATION " + quotedUser);
            }
        }

        Properties login = new Properties();
        login.setProperty("user", user);
        login.setProperty("password", password);
        Connection connection;
        try {
            connection = h2.connect(h2Url, login);
        } catch (SQLException e) {
            throw new SQLException("ORA-01017: invalid username/password; logon denied", e);
        }
        try (Statement statement = connection.createStatement()) {
            statement.execute("SET SCHEMA " + quotedUser);
        }
        return oracleConnection(connection);
    }

    /**
     * The H2 database name for the host, port and SID or service name of the URL.
     */
    private static String databaseName(String target) throws SQLException {
        String host = null;
        String port = null;
        String name = null;
        Matcher matcher;
        if ((matcher = SID.matcher(target)).matches() || (matcher = SERVICE.matcher(target)).matches()) {
            host = matcher.group(1);
            port = matcher.group(2);
            name = matcher.group(3);
        } else {
            matcher = TNS_PART.matcher(target);
            while (matcher.find()) {
                String key = matcher.group(1).toUpperCase(Locale.ENGLISH);
                if ("HOST".equals(key)) {
                    host = matcher.group(2);
                } else if ("PORT".equals(key)) {
                    port = matcher.group(2);
                } else {
                    name = matcher.group(2);
                }
            }
        }
        if (host == null || port == null || name == null) {
            throw new SQLException("ORA-12154: TNS:could not resolve the connect identifier specified: " + target);
        }
        return (host + "_" + port + "_" + name).toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9_]", "_");
    }

    /**
     * The H2 connection, whose metadata reports the product name "Oracle".
     */
    private static Connection oracleConnection(Connection h2Connection) {
        return (Connection) Proxy.newProxyInstance(OracleDriver.class.getClassLoader(), new Class<?>[] { Connection.class },
                (proxy, method, args) -> {
                    Object result = invoke(h2Connection, method, args);
                    if ("getMetaData".equals(method.getName())) {
                        DatabaseMetaData metaData = (DatabaseMetaData) result;
                        return Proxy.newProxyInstance(OracleDriver.class.getClassLoader(),
                                new Class<?>[] { DatabaseMetaData.class }, (metaProxy, metaMethod, metaArgs) -> {
                                    // Only the product name and the owning connection are
                                    // replaced. The driver name, versions and everything else
                                    // still report H2, unlike Oracle's driver.
                                    switch (metaMethod.getName()) {
                                    case "getDatabaseProductName":
                                        return "Oracle";
                                    case "getConnection":
                                        return proxy;
                                    default:
                                        return invoke(metaData, metaMethod, metaArgs);
                                    }
                                });
                    }
                    return result;
                });
    }

    private static Object invoke(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 0;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }

    @Override
    public boolean jdbcCompliant() {
        // Oracle's driver answers true here.
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
