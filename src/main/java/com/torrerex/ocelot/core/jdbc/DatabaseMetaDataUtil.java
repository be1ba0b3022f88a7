/*
 * Answers schema questions by running JDBC DatabaseMetaData lookups inside JdbcOperations
 * connection callbacks, so the template supplies and releases the connection. The questions are
 * whether a table, view or column exists, and which tables and columns there are. Existence checks
 * choose catalog and schema by product name: the connected user's schema for Oracle, and the
 * current catalog's dbo schema for SQL Server. Column names per table are kept in a static Guava
 * cache that listColumns fills. isColumnExistedCached reads that cache and falls back to a direct
 * isColumnExisted query when loading fails. Each ResultSet is released through JdbcUtil in a
 * finally block.
 */
package com.torrerex.ocelot.core.jdbc;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.torrerex.ocelot.core.util.jdbc.JdbcUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcOperations;

public final class DatabaseMetaDataUtil {

    private static final String DB_PRODUCT_ORACLE = "Oracle";

    private static final String DB_PRODUCT_MICROSOFT = "Microsoft SQL Server";

    private static final String DBO = "dbo";

    /**
     * Keyed by the table name exactly as passed. Values are soft-referenced, so memory pressure
     * can drop them, and entries expire 12 hours after last access. The key holds no database
     * identity, so lookups through different JdbcOperations for the same table name share one
     * entry.
     */
    private static Cache<String, Set<String>> TABLE_COLUMNS = CacheBuilder.newBuilder().softValues().expireAfterAccess(12, TimeUnit.HOURS).build();

    private DatabaseMetaDataUtil() {
    }

    /**
     * The table is passed as a JDBC name pattern, so _ and % in it act as wildcards. The answer is
     * true when any matching object has one of the given objectTypes.
     */
    private static boolean isObjectExisted(final JdbcOperations jdbcTemplate, final String table, final String[] objectTypes) {
        return jdbcTemplate.execute(new ConnectionCallback<Boolean>() {
            @Override
            public Boolean doInConnection(Connection con) throws SQLException, DataAccessException {
                DatabaseMetaData metaData = con.getMetaData();
                ResultSet rs = null;
                try {
                    if (DB_PRODUCT_ORACLE.equals(metaData.getDatabaseProductName())) {
                        // For Oracle the connected user name is the default schema, so only the
                        // user's own objects are searched.
                        rs = metaData.getTables(null, metaData.getUserName(), table, objectTypes);
                    }

                    if (DB_PRODUCT_MICROSOFT.equals(metaData.getDatabaseProductName())) {
                        rs = metaData.getTables(con.getCatalog(), DBO, table, objectTypes);
                    }

                    // Any single row is enough; the row contents are never read.
                    if (rs.next()) {
                        return true;
                    } else {
                        return false;
                    }
                } finally {
                    JdbcUtil.releaseResultSet(rs);
                }
            }
        });
    }

    /**
     * Views count as existing here, unlike isTableExisted.
     */
    public static boolean isTableOrViewExisted(final JdbcOperations jdbcTemplate, final String table) {
        return isObjectExisted(jdbcTemplate, table, new String[] { "TABLE", "VIEW" });
    }
    
    public static boolean isTableExisted(final JdbcOperations jdbcTemplate, final String table) {
        return isObjectExisted(jdbcTemplate, table, new String[] { "TABLE" });
    }

    public static boolean isColumnExisted(final JdbcOperations jdbcTemplate, final String table, final String field) {

        return jdbcTemplate.execute(new ConnectionCallback<Boolean>() {
            @Override
            public Boolean doInConnection(Connection con) throws SQLException, DataAccessException {
                ResultSet columns = null;
                try {
                    DatabaseMetaData dbmd = con.getMetaData();
                    if (DB_PRODUCT_ORACLE.equals(dbmd.getDatabaseProductName())) {
                        // Null catalog and schema let a column in any schema visible to the user
                        // match, unlike isObjectExisted, which limits Oracle to the user's own
                        // schema.
                        columns = dbmd.getColumns(null, null, table, field);
                    }
                    if (DB_PRODUCT_MICROSOFT.equals(dbmd.getDatabaseProductName())) {
                        columns = dbmd.getColumns(con.getCatalog(), DBO, table, field);
                    }
                    // Throws a NullPointerException for a database that is neither Oracle nor SQL
                    // Server, since columns stays null.
                    if (columns.next()) {
                        return true;
                    } else {
                        return false;
                    }
                } finally {
                    JdbcUtil.releaseResultSet(columns);
                }
            }
        });
    }

    /**
     * The first call for a table loads all its columns through listColumns and caches the set;
     * later calls only test membership. A table that does not exist yet caches an empty set, so
     * its columns read as missing until the entry expires or is dropped. Guava does not cache a
     * failed load, so a table whose load keeps failing goes to the database on each call.
     */
    public static boolean isColumnExistedCached(final JdbcOperations jdbcTemplate, final String table, final String field) {
        // look at cache first
        try {
            Set<String> columns = TABLE_COLUMNS.get(table, new Callable<Set<String>>() {
                @Override
                public Set<String> call() throws Exception {
                    return listColumns(jdbcTemplate, table);
                }
            });
            // Exact, case-sensitive match against names as the driver reported them, whereas
            // isColumnExisted matches field as a pattern.
            return columns.contains(field);
        } catch (ExecutionException | UncheckedExecutionException e) {
            // query db
            return isColumnExisted(jdbcTemplate, table, field);
        }
    }

    /**
     * All-null arguments ask the driver for every object of every type in every visible schema.
     * Column 3 of getTables is TABLE_NAME, so the same name in two schemas collapses into one
     * entry.
     */
    public static Set<String> listTables(JdbcOperations jdbcTemplate) throws SQLException {

        return jdbcTemplate.execute(new ConnectionCallback<Set<String>>() {
            @Override
            public Set<String> doInConnection(Connection con) throws SQLException, DataAccessException {
                Set<String> result = new HashSet<String>();
                String catalog = null;
                String schemaPattern = null;
                String tableNamePattern = null;
                String[] types = null;
                DatabaseMetaData databaseMetaData = con.getMetaData();
                ResultSet rs = null;
                try {
                    rs = databaseMetaData.getTables(catalog, schemaPattern, tableNamePattern, types);
                    while (rs.next()) {
                        String tableName = rs.getString(3);
                        result.add(tableName);
                    }
                } finally {
                    JdbcUtil.releaseResultSet(rs);
                }
                return result;
            }
        });
    }

    /**
     * With null catalog and schema, columns of every matching table in every visible schema are
     * collected. Column 4 of getColumns is COLUMN_NAME, so the set merges names across all matched
     * tables.
     */
    public static Set<String> listColumns(JdbcOperations jdbcTemplate, final String tableNamePattern) throws SQLException {

        return jdbcTemplate.execute(new ConnectionCallback<Set<String>>() {
            @Override
            public Set<String> doInConnection(Connection con) throws SQLException, DataAccessException {

                Set<String> result = new HashSet<String>();
                String catalog = null;
                String schemaPattern = null;
                String columnNamePattern = null;
                DatabaseMetaData databaseMetaData = con.getMetaData();
                // Opened before the try, so a failure here leaves no result set to release.
                ResultSet rs = databaseMetaData.getColumns(catalog, schemaPattern, tableNamePattern, columnNamePattern);
                try {
                    while (rs.next()) {
                        String columnName = rs.getString(4);
                        result.add(columnName);
                    }
                } finally {
                    JdbcUtil.releaseResultSet(rs);
                }
                return result;
            }
        });
    }
}
