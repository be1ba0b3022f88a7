/*
 * Tests DBUtil's connection factories and URL parser, DatabaseMetaDataUtil's table, view and
 * column checks, and AccessJdbcTemplate on an .accdb file. The factory test builds one URL for
 * each Oracle form (SID, service name, TNS descriptor) and one jTDS SQL Server URL. It then parses
 * each one back and requires the same URL, equal connections and equal hash codes. The metadata
 * test opens a JDBC template on an Oracle SID connection at localhost and creates its own table
 * and view first. The Access test writes a file with Jackcess in a temporary folder and queries it
 * through JDBC.
 */
package com.torrerex.ocelot.core.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.JdbcTemplate;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.AccessJdbcTemplate;

public class DBUtilTest {

    /**
     * Each test gets a fresh directory, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void factoriesGiveTheDriverUrlsAndParseThemBack() {
        // Forms traced by the asserts: a SID joins host, port and SID with colons; a service name
        // uses //host:port/name; a TNS descriptor follows the @ as given; SQL Server puts the
        // database in the path and the instance and domain as ;-separated properties.
        String[] urls = {
                DBUtil.getOracleSIDConnection("dbhost", 1521, "ORCL").getDbUrl(),
                DBUtil.getOracleServiceNameConnection("dbhost", 1521, "orcl.example").getDbUrl(),
                DBUtil.getOracleTNSConnection("(DESCRIPTION=(ADDRESS=(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SID=ORCL)))").getDbUrl(),
                DBUtil.getSQLDBConnection("reports", "dbhost", 1433, "SQLEXPRESS", "CORP").getDbUrl() };
        assertEquals("jdbc:oracle:thin:@dbhost:1521:ORCL", urls[0]);
        assertEquals("jdbc:oracle:thin:@//dbhost:1521/orcl.example", urls[1]);
        assertEquals("jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS=(HOST=dbhost)(PORT=1521))(CONNECT_DATA=(SID=ORCL)))", urls[2]);
        assertEquals("jdbc:jtds:sqlserver://dbhost:1433/reports;instance=SQLEXPRESS;domain=CORP", urls[3]);
        // Equal hash codes for equal parses matter, since AliasManager names an alias datasource
        // after the connection's hashCode, as AliasManagerTest checks.
        for (String url : urls) {
            DBConnection parsed = DBUtil.getDBConnectionFromURL(url);
            assertEquals(url, parsed.getDbUrl());
            assertEquals(parsed, DBUtil.getDBConnectionFromURL(url));
            assertEquals(parsed.hashCode(), DBUtil.getDBConnectionFromURL(url).hashCode());
        }
        DBConnection sqlServer = DBUtil.getDBConnectionFromURL(urls[3]);
        // The domain property makes this a domain SQL Server connection; the URL without one below
        // is not.
        assertTrue(sqlServer.isDomainSQLServer());
        // toSimonUrl puts simon: after jdbc: and keeps the rest of the URL unchanged.
        assertEquals("jdbc:simon:jtds:sqlserver://dbhost:1433/reports;instance=SQLEXPRESS;domain=CORP", sqlServer.toSimonUrl());
        assertFalse(DBUtil.getDBConnectionFromURL("jdbc:jtds:sqlserver://dbhost:1433/reports").isDomainSQLServer());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUrlIsRefused() {
        // A URL of another driver, here PostgreSQL, is refused with IllegalArgumentException.
        DBUtil.getDBConnectionFromURL("jdbc:postgresql://dbhost/db");
    }

    @Test
    public void metadataFindsTablesAndColumnsOnOracle() {
        // Connects to localhost:1521, SID META, as scott; the table and view are created before
        // any check.
        DBConnection oracle = DBUtil.getOracleSIDConnection("localhost", 1521, "META");
        JdbcOperations jdbc = DBUtil.getJDBCTemplate(oracle, "scott", "tiger").getJdbcOperations();
        jdbc.execute("create table ITEMS (ID number(10), NAME varchar2(20))");
        jdbc.execute("create view ITEM_NAMES as select NAME from ITEMS");
        assertTrue(DatabaseMetaDataUtil.isTableExisted(jdbc, "ITEMS"));
        // isTableExisted counts tables only, so the view is missing there, while
        // isTableOrViewExisted finds it.
        assertFalse(DatabaseMetaDataUtil.isTableExisted(jdbc, "ITEM_NAMES"));
        assertTrue(DatabaseMetaDataUtil.isTableOrViewExisted(jdbc, "ITEM_NAMES"));
        assertFalse(DatabaseMetaDataUtil.isTableOrViewExisted(jdbc, "MISSING"));
        assertTrue(DatabaseMetaDataUtil.isColumnExisted(jdbc, "ITEMS", "NAME"));
        assertFalse(DatabaseMetaDataUtil.isColumnExisted(jdbc, "ITEMS", "PRICE"));
        assertTrue(DatabaseMetaDataUtil.isColumnExistedCached(jdbc, "ITEMS", "ID"));
    }

    @Test
    public void accessTemplateReadsAnAccdbFile() throws Exception {
        File file = new File(folder.getRoot(), "items.accdb");
        // try-with-resources closes the Jackcess database, so the two rows are in the file before
        // JDBC opens it.
        try (Database db = DatabaseBuilder.create(Database.FileFormat.V2010, file)) {
            Table table = new TableBuilder("ITEMS").addColumn(new ColumnBuilder("ID", DataType.LONG))
                    .addColumn(new ColumnBuilder("NAME", DataType.TEXT)).toTable(db);
            table.addRow(1, "first");
            table.addRow(2, "second");
        }
        JdbcTemplate access = AccessJdbcTemplate.getJdbcTemplate(file.getPath());
        // Ordering by ID puts the row with ID 2 at index 1, where the asserts expect 'second'.
        List<Map<String, Object>> rows = access.queryForList("select ID, NAME from ITEMS order by ID");
        assertEquals(2, rows.size());
        assertEquals("second", rows.get(1).get("NAME"));
        AccessJdbcTemplate.close();
    }
}
