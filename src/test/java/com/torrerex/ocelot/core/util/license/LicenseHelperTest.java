/*
 * Reads an unsigned licence properties file, then works against an Oracle schema reached through
 * DBUtil. It checks that neither the unsigned file nor one carrying a non-matching signature is
 * imported. It also checks that a licence counts as existing only once a row is in
 * LIC_ACTIVE_LICENSE. The test needs that database and account to be reachable, and it creates the
 * two licence tables itself.
 */
package com.torrerex.ocelot.core.util.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torrerex.license.License;
import com.torrerex.license.LicenseException;
import com.torrerex.license.LicenseType;
import com.torrerex.ocelot.core.exceptions.LicenseImportException;
import com.torrerex.ocelot.core.jdbc.DBUtil;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;

public class LicenseHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void licenceImportStopsAtTheSignatureCheck() throws Exception {
        File unsigned = folder.newFile("unsigned.properties");
        FileUtils.writeStringToFile(unsigned, "lrm.product.name=AgileREPORTER\nclient.name=Bank\nlicense.type=EXTERNAL\n"
                + "ocelot.security.login=true\n", StandardCharsets.ISO_8859_1);
        // Reading alone does not demand a signature: the unsigned file still yields its client and
        // type.
        License license = LicenseHelper.getLicense(unsigned.getPath()).get();
        assertEquals("Bank", license.getClient());
        assertEquals(LicenseType.EXTERNAL, license.getLicenseType());

        // The connection factory takes only host, port and SID, so the credentials are set on the
        // returned object afterwards.
        DBConnection ocelot = DBUtil.getOracleSIDConnection("localhost", 1521, "LICENCE");
        ocelot.setUsername("ocelot");
        ocelot.setPassword("ocelot-pw");
        // A second access path over the same URL and account, used to create and fill the tables
        // that LicenseHelper reads.
        JdbcTemplate jdbc = new JdbcTemplate(new SimpleDataSource(ocelot.getDbType().getDriver(), ocelot.getDbUrl(), "ocelot", "ocelot-pw"));
        jdbc.execute("create table LIC_ACTIVE_LICENSE (ID number(10), IS_ENABLED number(1), LICENSE_NAME varchar2(100))");
        jdbc.execute("create table LIC_LICENSE_PRIVILEGE (LICENSE_ID number(10), PRIVILEGE_NAME varchar2(100), PRIVILEGE_VALUE varchar2(100))");
        // With empty tables no licence exists yet.
        assertFalse(LicenseHelper.isLicenseExist(ocelot));

        File tampered = folder.newFile("tampered.properties");
        // Appends a license.signature line whose hex value was not produced from this content, so
        // the file has a signature that cannot match.
        FileUtils.writeStringToFile(tampered, FileUtils.readFileToString(unsigned, StandardCharsets.ISO_8859_1)
                + "license.signature=302c02140102030405060708090a0b0c0d0e0f101112131402140102030405060708090a0b0c0d0e0f1011121314\n",
                StandardCharsets.ISO_8859_1);
        // Both files must be refused with LicenseImportException. fail throws AssertionError,
        // which the catch does not take, so a successful import still fails the test.
        for (File file : new File[] { unsigned, tampered }) {
            try {
                LicenseHelper.saveLicenseToDb(file.getPath(), ocelot);
                fail("imported " + file.getName());
            } catch (LicenseImportException expected) {
            }
        }
        // A signature that is present but wrong is rejected as early as reading, unlike a missing
        // one.
        try {
            LicenseHelper.getLicense(tampered.getPath());
            fail("tampered licence read");
        } catch (LicenseException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("signature does not match"));
        }
        // The refused imports left no active licence row behind.
        assertFalse(LicenseHelper.isLicenseExist(ocelot));

        // One row with IS_ENABLED 1 is enough for isLicenseExist to report true.
        jdbc.update("insert into LIC_ACTIVE_LICENSE (ID, IS_ENABLED, LICENSE_NAME) values (?, ?, ?)", 1, 1, "Bank");
        assertTrue(LicenseHelper.isLicenseExist(ocelot));
    }
}
