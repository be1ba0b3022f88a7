/*
 * Loads a license from a properties file, stores it in the license tables of the database a
 * DBConnection describes, and checks whether any license row exists there. Each database method
 * builds its own SimpleDataSource from the connection details, opens one connection and releases
 * the result set, statement and connection in finally. Saving runs as one transaction: it deletes
 * the rows named after the product, disables the enabled licenses, then inserts the new license
 * and one privilege row per property.
 */
package com.torrerex.ocelot.core.util.license;

import com.google.common.base.Optional;
import com.torrerex.license.License;
import com.torrerex.license.LicenseException;
import com.torrerex.ocelot.core.exceptions.LicenseImportException;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.jdbc.JdbcUtil;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;

public class LicenseHelper {
    
    private static final String DELETE_PRIVILIGE_BY_NAME = "delete  from LIC_LICENSE_PRIVILEGE where LICENSE_ID = (select ID from LIC_ACTIVE_LICENSE where LICENSE_NAME=?)";
    private static final String DELETE_LICENSE_BY_NAME = "delete   from LIC_ACTIVE_LICENSE where LICENSE_NAME= ?";
    private static final String DISABLE_ACTIVE_LICENSE = "UPDATE  LIC_ACTIVE_LICENSE SET IS_ENABLED =0 where IS_ENABLED=1";
    private static final String INSERT_LICENSE_BY_NAME = "insert into LIC_ACTIVE_LICENSE(ID,IS_ENABLED,LICENSE_NAME) values(?, 1, ?)";
    private static final String INSERT_PRIVILEGE_BY_NAME = "insert into LIC_LICENSE_PRIVILEGE(LICENSE_ID,PRIVILEGE_NAME,PRIVILEGE_VALUE) values(?,?,?)";
    
    private static final String GET_MAX_LICENSE_ID = "select max(ID) as ID from LIC_ACTIVE_LICENSE";
    private static final String GET_EXIST_LICENSE = "select ID from LIC_ACTIVE_LICENSE";

    /**
     * read details from the local file
     * 
     * @param file
     * @return the license read from the file
     * @throws LicenseException
     */
    public static Optional<License> getLicense(String file) throws LicenseException {
        // Either returns a present Optional or throws. A missing file and any read error both
        // become LicenseException, and the stream is closed quietly either way.
        InputStream licenseStream = null;
        try {
            licenseStream = new FileInputStream(file);
            Properties p = new Properties();
            p.load(licenseStream);
            return Optional.of(License.fromProperties(p));
        } catch (FileNotFoundException e) {
            throw new LicenseException(e);
        } catch (IOException e) {
            throw new LicenseException(e);
        } finally {
            IOUtils.closeQuietly(licenseStream);
        }

    }

    /**
     * Loads the license from the local file and save the details in Ocelot DB
     * 
     * @param licenseFile
     * @param dbConnection
     * @throws LicenseImportException
     */
    public static void saveLicenseToDb(String licenseFile, DBConnection dbConnection) throws LicenseImportException {
        try {
            Optional<License> licenseOptional = getLicense(licenseFile);
            // getLicense never returns an absent value, so this branch runs whenever no exception
            // was thrown.
            if(licenseOptional.isPresent()){
                saveLicenseToDb(licenseOptional.get(), dbConnection);
            }
           
        } catch (LicenseException e) {
            throw new LicenseImportException(e);
        }
    }

    /**
     * Save license details into the Ocelot DB
     * 
     * @param license
     * @param dbConnection
     * @throws LicenseImportException
     */
    public static void saveLicenseToDb(License license, DBConnection dbConnection) throws LicenseImportException {

        DataSource ds = new SimpleDataSource(dbConnection.getDbType().getDriverClass(), dbConnection.getDbUrl(), dbConnection.getUsername(),
                dbConnection.getPassword());

        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Properties properties = license.asProperties();
            // An empty license returns before any connection is opened, leaving the tables
            // unchanged.
            if (properties.stringPropertyNames() == null || properties.stringPropertyNames().size() == 0) {
                return;
            }
            connection = ds.getConnection();
            // With auto-commit off, the deletes, the disable and the inserts become one unit that
            // is only visible at commit.
            connection.setAutoCommit(false);
            ps = connection.prepareStatement(GET_MAX_LICENSE_ID);
            rs = ps.executeQuery();
            // max(ID) on an empty table yields one row with NULL, which getInt reads as 0, so the
            // first license gets ID 1. If the highest ID is 7, the new one gets 8.
            int licenseId = 1;
            if (rs.next()) {
                licenseId = rs.getInt("ID") + 1;
            }
            // Privileges are deleted first because their delete finds the license ID through a
            // subquery on LIC_ACTIVE_LICENSE. Deleting the license row first would leave that
            // subquery empty and the privileges in place.
            ps = connection.prepareStatement(DELETE_PRIVILIGE_BY_NAME);
            ps.setString(1, license.getProduct());
            ps.execute();
            ps.close();
            ps = connection.prepareStatement(DELETE_LICENSE_BY_NAME);
            ps.setString(1, license.getProduct());
            ps.execute();
            ps.close();
            // Runs after the deletes and before the insert, so every earlier license ends up
            // disabled and the row inserted next is the only enabled one.
            ps = connection.prepareStatement(DISABLE_ACTIVE_LICENSE);
            ps.execute();
            ps.close();
            ps = connection.prepareStatement(INSERT_LICENSE_BY_NAME);
            ps.setInt(1, licenseId);
            // The license row stores the client as its name, while the deletes above match on the
            // product.
            ps.setString(2, license.getClient());
            ps.execute();
            ps.close();
            ps = connection.prepareStatement(INSERT_PRIVILEGE_BY_NAME);
            Set<String> propertyNames = properties.stringPropertyNames();
            // One prepared statement is reused for every property, and each row gets the same
            // license ID plus the property's name and value.
            for (String propertyName : propertyNames) {

                ps.setInt(1, licenseId);
                ps.setString(2, propertyName);
                ps.setString(3, properties.getProperty(propertyName));
                ps.execute();
            }
            connection.commit();
        } catch (Exception e) {
            throw new LicenseImportException(e);
        } finally {
            JdbcUtil.releaseResultSet(rs);
            JdbcUtil.releaseStatement(ps);
            JdbcUtil.releaseConnection(connection);
        }
    }
    
    /**
     * Reports whether LIC_ACTIVE_LICENSE holds any row at all, enabled or not. The connection is
     * still released in finally when the method returns true.
     */
    public static boolean isLicenseExist(DBConnection dbConnection) throws LicenseImportException {

        DataSource ds = new SimpleDataSource(dbConnection.getDbType().getDriverClass(), dbConnection.getDbUrl(), dbConnection.getUsername(),
                dbConnection.getPassword());

        Connection connection = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            connection = ds.getConnection();
            connection.setAutoCommit(false);
            ps = connection.prepareStatement(GET_EXIST_LICENSE);
            rs = ps.executeQuery();
            if(rs.next()){
                return true;
            }
        } catch (Exception e) {
            throw new LicenseImportException(e);
        } finally {
            JdbcUtil.releaseResultSet(rs);
            JdbcUtil.releaseStatement(ps);
            JdbcUtil.releaseConnection(connection);
        }
        return false;
    }

}
