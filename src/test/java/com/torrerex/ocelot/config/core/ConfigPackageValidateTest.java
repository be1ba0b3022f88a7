/*
 * Checks package validation through ConfigCommand.run with "uploadOrValidate" in VALIDATE mode, on
 * a context whose toolset holds the BANK regulator and an installed BANK toolset product at
 * version 1.5. Each case starts from the valid entries in ConfigPackages, breaks one part (the
 * manifest, a descriptor, or the Access file), writes a zip, and compares the validator's message.
 * A valid package must still pass after a failed one, so a failed validation does not affect the
 * next run.
 */
package com.torrerex.ocelot.config.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torrerex.ocelot.config.ConfigCommand;
import com.torrerex.ocelot.config.validater.ValidateOperation;

/**
 * Validating configuration packages through the Spring context.
 */
public class ConfigPackageValidateTest {

    /**
     * Holds the zips and DPM files each case writes; later cases reuse the same names without
     * trouble because write overwrites them.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ClassPathXmlApplicationContext context;

    private static ProductConfigManage productConfigManage;

    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext("ocelot-config-context.xml");
        productConfigManage = context.getBean(ProductConfigManage.class);
        // The manifest's toolsetProduct range is checked against these rows: version 1.5 lies
        // inside 1.0–2.0 but above a maximum of 1.2.
        JdbcTemplate toolset = context.getBean("toolsetJdbcTemplate", JdbcTemplate.class);
        toolset.update("insert into REGULATORYINFO (REGID, REGPREFIX, DESCRIPTION) values (1, 'BANK', 'Bank regulator')");
        toolset.update("insert into INSTALLEDPRODUCTVERSIONS (PRODUCTNAME, PRODUCTVERSION, STBSTATUS) values ('BANK', '1.5', 'A')");
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    /**
     * Returns null when validation passes, and otherwise the message two causes below the
     * reflective wrapper, which is the text the validator raised.
     */
    private static String validate(String name, Map<String, byte[]> entries) throws Exception {
        File file = ConfigPackages.write(folder.getRoot(), name, entries);
        try {
            ConfigCommand.run(productConfigManage, "uploadOrValidate", file.getPath(), "false", "", "VALIDATE");
            return null;
        } catch (java.lang.reflect.InvocationTargetException e) {
            return e.getCause().getCause().getMessage();
        }
    }

    @Test
    public void aValidPackagePassesAfterOneWithADescriptorError() throws Exception {
        Map<String, byte[]> entries = ConfigPackages.entries(folder.getRoot());
        // The descriptor names an item that is neither in the Access Ref table nor a named cell,
        // which counts as one descriptor error.
        entries.put("forms/export/descriptors/RET.xml", String.format(ConfigPackages.DESCRIPTOR, "NO_SUCH_ITEM").getBytes(StandardCharsets.UTF_8));
        assertEquals("There are 1 errors when validate  descriptor files!", validate("wrong-item.zip", entries));
        // Fresh valid entries pass, so the earlier failed validation does not carry over.
        assertEquals(null, validate("valid.zip", ConfigPackages.entries(folder.getRoot())));
    }

    @Test
    public void brokenPackagesFailWithTheValidatorsMessage() throws Exception {
        Map<String, byte[]> entries = ConfigPackages.entries(folder.getRoot());
        entries.remove("manifest.xml");
        assertEquals("No file 'manifest.xml' found in config package", validate("no-manifest.zip", entries));

        entries = ConfigPackages.entries(folder.getRoot());
        // Inserts an unexpected title element before name, which makes the manifest fail
        // validation.
        entries.put("manifest.xml", new String(entries.get("manifest.xml"), StandardCharsets.UTF_8).replace("<name>", "<title>x</title><name>")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals("manifest.xml can't be validate", validate("bad-manifest.zip", entries));

        entries = ConfigPackages.entries(folder.getRoot());
        // Built without the ExcelExportDescriptor table; the message is upper-cased before the
        // check so the table name matches in any case.
        entries.put("dpm/dpm.accdb", ConfigPackages.accessFile(folder.getRoot(), false));
        String message = validate("no-descriptor-table.zip", entries);
        assertTrue(message, message.toUpperCase().contains("EXCELEXPORTDESCRIPTOR"));

        entries = ConfigPackages.entries(folder.getRoot());
        // The Access row still names RET.xml while the file is gone, which again counts as one
        // descriptor error.
        entries.remove("forms/export/descriptors/RET.xml");
        assertEquals("There are 1 errors when validate  descriptor files!", validate("no-descriptor.zip", entries));

        entries = ConfigPackages.entries(folder.getRoot());
        // Lowers the maximum toolset version to 1.2, below the installed 1.5, so the version check
        // fails with both numbers in its message.
        entries.put("manifest.xml", new String(entries.get("manifest.xml"), StandardCharsets.UTF_8).replace("<maxVersion>2.0", "<maxVersion>1.2")
                .getBytes(StandardCharsets.UTF_8));
        assertEquals("Toolset product 'BANK' is '1.5', but maximum supported is '1.2'.", validate("old-toolset.zip", entries));
    }
}
