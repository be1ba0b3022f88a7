/*
 * Checks installs on a fresh context with ConfigData.USE_TOOLSET_SYSTEM set to "false". The first
 * test installs a plain zip, then checks the stored template, the active status, the maintenance
 * log and the scale settings copied from the presentation workbook into the imported DPM rows. It
 * then re-uploads the same package as an encrypted .lrm that ConfigPackageSIG writes, which must
 * replace the version rather than add a second one. The second test checks that a zip missing a
 * folder and an .lrm that is not encrypted both fail, leaving neither a product record nor a
 * repository node.
 */
package com.torrerex.ocelot.config.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.jcr.Session;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.google.common.base.Throwables;
import com.torrerex.ocelot.config.ConfigCommand;
import com.torrerex.ocelot.config.sign.ConfigPackageSIG;
import com.torrerex.ocelot.config.signcoreException.ConfigPackageEncryptException;

/**
 * Installing configuration packages through the Spring context, in the internal system, also from the
 * encrypted .lrm ConfigPackageSIG writes.
 */
public class ConfigPackageInstallTest {

    /**
     * Holds the zips, the signed output folder and the temporary DPM files, and is removed after
     * the class.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ClassPathXmlApplicationContext context;

    private static ProductConfigManage productConfigManage;

    /**
     * JdbcTemplate of the internal system, where the DPM tables and the maintenance and
     * installed-configuration tables are queried.
     */
    private static JdbcTemplate inner;

    @BeforeClass
    public static void start() {
        context = new ClassPathXmlApplicationContext("ocelot-config-context.xml");
        productConfigManage = context.getBean(ProductConfigManage.class);
        // Changed after the context is built, so it affects the later calls and not bean creation.
        context.getBean(ConfigData.class).getProperties().setProperty(ConfigData.USE_TOOLSET_SYSTEM, "false");
        inner = context.getBean("jdbcTemplate", JdbcTemplate.class);
    }

    /** The form's rows in the ID range of the next install, as the DPM data import leaves them. */
    private static void importForm(long id) {
        // The form row takes the given ID and its item row takes the next one; importForm(1)
        // therefore puts AMOUNT at ID 2, which the test reads back.
        inner.update("insert into \"CFG_RPT_Rets\" (\"ID\", \"ReturnId\", \"Return\", \"Name\", \"Version\") values (?, 1, 'RET', 'Return', 1)", id);
        inner.update("insert into \"CFG_RPT_Ref\" (\"ID\", \"ReturnId\", \"Item\", \"Type\") values (?, 1, 'AMOUNT', 'N')", id + 1);
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    private static void upload(File file) throws Exception {
        // Uploads through ConfigCommand.run as the command line does, passing the temporary folder
        // as the last argument.
        ConfigCommand.run(productConfigManage, "upload", file.getPath(), "true", folder.getRoot().getPath());
    }

    /**
     * Checks that the presentation template is stored under the version's node, that the version
     * is active, that the newest log row reads "ADD" with the manifest's specification version
     * 1.0, and that the log holds exactly the given number of rows.
     */
    private static void assertInstalled(String version, int log) throws Exception {
        assertTrue(context.getBean(Session.class).nodeExists("/productConfig/BANK/" + version + "/forms/presentation/RET_v1.xlsx"));
        assertEquals("A", productConfigManage.getProductConfigByPrefixAndVersion("BANK", version).getStatus());
        assertEquals(Arrays.asList("ADD 1.0"), inner.queryForList(
                "select ACTION || ' ' || SPECIFICATION_VERSION from CFG_MAINTENANCE_LOG where ID = (select max(ID) from CFG_MAINTENANCE_LOG)", String.class));
        assertEquals(log, inner.queryForObject("select count(*) from CFG_MAINTENANCE_LOG", Integer.class).intValue());
    }

    @Test
    public void aPackageIsInstalledOnceAndEncryptedPackagesInstallAlike() throws Exception {
        // the next install's rows of the same form do not count for this one
        importForm(1);
        importForm(1000001);
        Map<String, byte[]> entries = ConfigPackages.entries(folder.getRoot());
        // Drops the toolsetProduct element from the manifest. The template has a single such
        // element, so the greedy pattern removes just that one.
        entries.put("manifest.xml", String.format(ConfigPackages.MANIFEST, "1.0.1").replaceFirst("<toolsetProduct>.*</toolsetProduct>", "")
                .getBytes(StandardCharsets.UTF_8));
        upload(ConfigPackages.write(folder.getRoot(), "bank.zip", entries));
        assertInstalled("1.0.1", 1);
        // Both the form meta type and the form instance type are recorded as internal for this
        // install.
        assertEquals("INTERNAL_DFM INTERNAL_FIN", inner.queryForObject("select FORM_META_TYPE || ' ' || FORM_INSTANCE_TYPE from CFG_INSTALLED_CONFIGURATIONS", String.class));
        List<Map<String, Object>> form = inner.queryForList("select NUMERIC_SCALE, DECIMALS, ROUNDING from \"CFG_RPT_Rets\" where \"ID\" = 1");
        // The form row takes the workbook's custom properties (2, 1, HALF_UP) and the AMOUNT row
        // takes its cell comment's values (3, 2, DOWN).
        assertEquals("[{NUMERIC_SCALE=2, DECIMALS=1, ROUNDING=HALF_UP}]", form.toString());
        List<Map<String, Object>> item = inner.queryForList("select NUMERIC_SCALE, DECIMALS, ROUNDING from \"CFG_RPT_Ref\" where \"ID\" = 2");
        assertEquals("[{NUMERIC_SCALE=3, DECIMALS=2, ROUNDING=DOWN}]", item.toString());

        // the same version again replaces it: removed, then added
        File signed = folder.newFolder("signed");
        // Reads bank.zip and writes bank_sign.lrm into the given folder; the next assertion checks
        // that its bytes differ from the zip.
        ConfigPackageSIG.main(new String[] { new File(folder.getRoot(), "bank.zip").getPath(), signed.getPath() });
        File lrm = new File(signed, "bank_sign.lrm");
        assertFalse(Arrays.equals(Files.readAllBytes(lrm.toPath()), Files.readAllBytes(new File(folder.getRoot(), "bank.zip").toPath())));
        upload(lrm);
        // The log grows from 1 to 3: a removal entry and a new ADD entry for the same version.
        assertInstalled("1.0.1", 3);
        // Replacing the version leaves a single product config, not two.
        assertEquals(1, productConfigManage.getAllProductConfigsForCLI().size());
    }

    @Test
    public void badPackagesAreNotInstalled() throws Exception {
        // Version 9.9 without the forms/presentation/ directory entry; the same bytes are also
        // copied under an .lrm name without being encrypted.
        Map<String, byte[]> entries = ConfigPackages.entries(folder.getRoot());
        entries.put("manifest.xml", String.format(ConfigPackages.MANIFEST, "9.9").getBytes(StandardCharsets.UTF_8));
        entries.remove("forms/presentation/");
        File notEncrypted = new File(folder.getRoot(), "plain.lrm");
        Files.copy(ConfigPackages.write(folder.getRoot(), "no-folder.zip", entries).toPath(), notEncrypted.toPath());
        for (File file : new File[] { new File(folder.getRoot(), "no-folder.zip"), notEncrypted }) {
            try {
                upload(file);
                fail("installed " + file);
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (file == notEncrypted) {
                    assertTrue(Throwables.getCausalChain(e).stream().anyMatch(ConfigPackageEncryptException.class::isInstance));
                } else {
                    // The expected text has two spaces after "Path", exactly as the installer's
                    // message gives it.
                    assertEquals("Path  forms/presentation/ can't be found under the zip file", Throwables.getRootCause(e).getMessage());
                }
            }
        }
        // Neither failure leaves a product record or repository node for 9.9.
        assertNull(productConfigManage.getProductConfigByPrefixAndVersion("BANK", "9.9"));
        assertFalse(context.getBean(Session.class).nodeExists("/productConfig/BANK/9.9"));
    }
}
