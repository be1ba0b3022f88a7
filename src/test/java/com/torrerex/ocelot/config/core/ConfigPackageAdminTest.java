/*
 * Checks product administration against one Spring context that both tests share. The class setup
 * creates a keystore and a minimal standalone.xml in a temporary JBoss configuration folder and
 * points the context at that file. It seeds the toolset tables with the BANK regulator, its two
 * aliases and an installed toolset product, then uploads versions 1.0.1 and 1.0.2 of a package
 * that also requires an alias named EXTRA. The tests call ProductConfigManage directly or through
 * ConfigCommand.run, and check version states, alias statuses, repository nodes and the rewritten
 * standalone.xml. All of this state is static, so each test activates 1.0.2 itself rather than
 * relying on the order in which the tests run.
 */
package com.torrerex.ocelot.config.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.jcr.Session;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.torrerex.ocelot.config.ConfigCommand;
import com.torrerex.ocelot.config.model.ProductsConfigDto;
import com.torrerex.ocelot.core.util.alias.AliasStatus;
import com.torrerex.ocelot.core.util.encoder.EncodeUtil;
import com.torrerex.ocelot.core.util.encoder.STBBlockCipher;
import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.utils.KeyStoreUtils;

/**
 * Administering installed packages in the toolset system through the Spring context: remove, activate and deactivate,
 * aliases in a JBoss standalone.xml, also as the command line gives and prints them.
 */
public class ConfigPackageAdminTest {

    /**
     * Created before start and deleted after the class; it holds the configuration folder, the
     * uploaded zips and the DPM files those zips contain.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static ClassPathXmlApplicationContext context;

    private static ProductConfigManage productConfigManage;

    private static JdbcTemplate toolset;

    private static File standalone;

    @BeforeClass
    public static void start() throws Exception {
        // The system property is set before the context is built, and the keystore and
        // standalone.xml are written into that same folder.
        File configDir = folder.newFolder("configuration");
        System.setProperty("jboss.server.config.dir", configDir.getPath());
        File keyStore = new File(configDir, "keyStore.jceks");
        KeyStoreUtils.createKeyStore(keyStore, "password".toCharArray());
        // Stores an AES key under EncodeUtil.SECRET_KEY_ALIAS in the new keystore, derived from a
        // fixed phrase and the default salt.
        EncryptorFactory.create("AES", keyStore.getPath(), "HARDCODED", null).storeKey(EncodeUtil.SECRET_KEY_ALIAS,
                EncryptorFactory.create("AES").createKey("datasource phrase", EncryptorFactory.DEFAULT_SALT));
        standalone = new File(configDir, "standalone.xml");
        // The file holds only a datasources subsystem with one driver, "simon", and a security
        // subsystem with the domain "other". The alias test later finds datasource URLs and
        // security domain names written into this file.
        FileUtils.writeStringToFile(standalone, "<server xmlns=\"urn:jboss:domain:1.7\"><profile>\n"
                + "<subsystem xmlns=\"urn:jboss:domain:datasources:1.2\"><datasources>\n"
                + "<drivers><driver name=\"simon\" module=\"org.javasimon\"/></drivers>\n</datasources></subsystem>\n"
                + "<subsystem xmlns=\"urn:jboss:domain:security:1.2\"><security-domains><security-domain name=\"other\"/></security-domains></subsystem>\n"
                + "</profile></server>\n", StandardCharsets.UTF_8);

        context = new ClassPathXmlApplicationContext("ocelot-config-context.xml");
        productConfigManage = context.getBean(ProductConfigManage.class);
        // These properties are changed on the ConfigData bean after the context exists, so only
        // code that reads them at call time sees the temporary standalone.xml and the false check
        // flag.
        context.getBean(ConfigData.class).getProperties().setProperty(ConfigData.STANDALONE_XML_PATH, standalone.getPath());
        context.getBean(ConfigData.class).getProperties().setProperty(ConfigData.CHECK_DB_VALID, "false");
        toolset = context.getBean("toolsetJdbcTemplate", JdbcTemplate.class);
        // The regulator row names BANK_DATA as the data alias and BANK_SYS as the system alias,
        // which is exactly the set getSysAndDataAliases("BANK") returns later.
        toolset.update("insert into REGULATORYINFO (REGID, REGPREFIX, DESCRIPTION, DATAALIAS, SYSTEMALIAS) values (1, 'BANK', 'Bank', 'BANK_DATA', 'BANK_SYS')");
        toolset.update("insert into INSTALLEDPRODUCTVERSIONS (PRODUCTNAME, PRODUCTVERSION, STBSTATUS) values ('BANK', '1.5', 'A')");
        String insert = "insert into ALIASES (ALIAS, USERNAME, PASSWORD, SQLENGINE, DB_HOST, DB_PORT, DATABASENAME, DB_INSTANCE) values (?, ?, ?, ?, ?, ?, ?, ?)";
        // BANK_DATA is an Oracle alias with instance DATA on port 1521, and later reports GOOD.
        // BANK_SYS is a SQL Server alias on port 1 with database "bank", and later reports BROKEN.
        // Passwords are stored in the form STBBlockCipher.encryptString produces.
        toolset.update(insert, "BANK_DATA", "data", STBBlockCipher.encryptString("data-pw"), "Oracle", "localhost", 1521, null, "DATA");
        toolset.update(insert, "BANK_SYS", "sa", STBBlockCipher.encryptString("sa-pw"), "SQLSERVER", "localhost", 1, "bank", null);

        // The versions are uploaded in this order, and the first test expects the later one,
        // 1.0.2, to end up active and 1.0.1 inactive.
        for (String version : new String[] { "1.0.1", "1.0.2" }) {
            Map<String, byte[]> entries = ConfigPackages.entries(folder.getRoot());
            // Adds a required Data alias EXTRA that has no ALIASES row, so alias checks report it
            // as NOT_FOUND.
            entries.put("manifest.xml", String.format(ConfigPackages.MANIFEST, version)
                    .replace("</productConfig>", "<requiredAliases><aliasName type=\"Data\">EXTRA</aliasName></requiredAliases></productConfig>")
                    .getBytes(StandardCharsets.UTF_8));
            // Goes through ConfigCommand.run, the same entry point the command line uses.
            ConfigCommand.run(productConfigManage, "upload", ConfigPackages.write(folder.getRoot(), version + ".zip", entries).getPath(), "true", "");
        }
    }

    @AfterClass
    public static void stop() {
        context.close();
    }

    /**
     * Maps implementation version to status. The TreeMap sorts by version, so toString gives a
     * stable text such as "{1.0.1=I, 1.0.2=A}".
     */
    private static Map<String, String> states() {
        Map<String, String> states = new TreeMap<>();
        for (ProductsConfigDto product : productConfigManage.getAllProductConfigsForCLI()) {
            states.put(product.getImplementationVersion(), product.getStatus());
        }
        return states;
    }

    /**
     * Maps alias name to status name, sorted by name so the result can be compared as one string.
     */
    private static Map<String, String> statuses(List<AliasStatus> aliases) {
        Map<String, String> statuses = new TreeMap<>();
        for (AliasStatus alias : aliases) {
            statuses.put(alias.getAliasName(), alias.getStatus().name());
        }
        return statuses;
    }

    @Test
    public void productsAreActivatedDeactivatedAndRemoved() throws Exception {
        // Activating 1.0.1 makes 1.0.2 inactive. After 1.0.1 is deactivated, activating the
        // unknown version 9.9 throws nothing and leaves both versions inactive.
        assertEquals("{1.0.1=I, 1.0.2=A}", states().toString());
        productConfigManage.activate("BANK", "1.0.1");
        assertEquals("{1.0.1=A, 1.0.2=I}", states().toString());
        productConfigManage.deactivate("BANK", "1.0.1");
        productConfigManage.activate("BANK", "9.9");
        assertEquals("{1.0.1=I, 1.0.2=I}", states().toString());

        JdbcTemplate inner = context.getBean("jdbcTemplate", JdbcTemplate.class);
        // One row goes at the start of 1.0.1's ID range and one a million above it. Removing the
        // version deletes only the first, so the later query returns just start + 1000000.
        long start = productConfigManage.getProductConfigByPrefixAndVersion("BANK", "1.0.1").getIdRangeStart();
        for (long id : new long[] { start, start + 1000000 }) {
            inner.update("insert into \"CFG_RPT_Rets\" (\"ID\", \"ReturnId\", \"Return\", \"Version\") values (?, 1, 'RET', 1)", id);
        }
        productConfigManage.remove("BANK", "1.0.1");
        // Removing a prefix that is not installed throws nothing and changes nothing.
        productConfigManage.remove("NONE", "1.0");
        assertEquals("{1.0.2=I}", states().toString());
        assertEquals(Arrays.asList(start + 1000000), inner.queryForList("select \"ID\" from \"CFG_RPT_Rets\"", Long.class));
        Session session = context.getBean(Session.class);
        // Removal also deletes the version's repository node, while 1.0.2's stored manifest stays.
        assertFalse(session.nodeExists("/productConfig/BANK/1.0.1"));
        assertTrue(session.nodeExists("/productConfig/BANK/1.0.2/manifest.xml"));
        // Leaves 1.0.2 active for the other test.
        productConfigManage.activate("BANK", "1.0.2");
    }

    @Test
    public void aliasesAreWrittenCheckedAndEdited() throws Exception {
        productConfigManage.activate("BANK", "1.0.2");
        // Only the two aliases from the regulator row are returned; the package's extra required
        // alias EXTRA is not included.
        assertEquals(new HashSet<>(Arrays.asList("BANK_DATA", "BANK_SYS")), productConfigManage.getSysAndDataAliases("BANK"));
        assertTrue(productConfigManage.isSupportTNS());
        assertFalse(productConfigManage.isSupportWindowsAuth());
        // Reapplying writes datasources into standalone.xml and reports each alias the product
        // needs, with EXTRA included.
        assertEquals("{BANK_DATA=GOOD, BANK_SYS=BROKEN, EXTRA=NOT_FOUND}",
                statuses(productConfigManage.reapplyAliasesByProduct("BANK", "1.0.2")).toString());
        // the broken alias got no datasource
        assertEquals("{BANK_DATA=GOOD, BANK_SYS=MISSING_DS, EXTRA=NOT_FOUND}", statuses(productConfigManage.getAliasStatus("BANK", "1.0.2")).toString());
        String config = FileUtils.readFileToString(standalone, StandardCharsets.UTF_8);
        // The Oracle URL is built from host, port and instance behind the simon JDBC prefix, and
        // each datasource gets a security domain whose name starts with secdomainToolsetDS-.
        assertTrue(config, config.contains("jdbc:simon:oracle:thin:@localhost:1521:DATA") && config.contains("secdomainToolsetDS-"));

        // Moves BANK_DATA to instance DATA2 with the user data2, keeping the same host and port.
        String moved = "{\"name\":\"BANK_DATA\",\"dbType\":\"oracle\",\"dbHost\":\"localhost\",\"dbPort\":1521,\"dbInstance\":\"DATA2\","
                + "\"username\":\"data2\",\"password\":\"data2-pw\"}";
        // editAlias returns the AliasStatus of the alias it edited.
        assertEquals("GOOD", ((AliasStatus) ConfigCommand.run(productConfigManage, "editAlias", moved, "BANK")).getStatus().name());
        // The edit is saved to the ALIASES row as well as to the XML.
        assertEquals("DATA2 data2", toolset.queryForObject("select DB_INSTANCE || ' ' || USERNAME from ALIASES where ALIAS = 'BANK_DATA'", String.class));
        config = FileUtils.readFileToString(standalone, StandardCharsets.UTF_8);
        // The "<" after DATA matches only the old URL ending at its closing tag, so the new
        // "…:DATA2" URL does not count as a match.
        assertTrue(config, config.contains("@localhost:1521:DATA2") && !config.contains("@localhost:1521:DATA<"));
        // Reapplying across every active product gives the same statuses, because 1.0.2 is the
        // only active version.
        assertEquals("{BANK_DATA=GOOD, BANK_SYS=BROKEN, EXTRA=NOT_FOUND}", statuses(productConfigManage.reapplyAllActiveProductAliases()).toString());
        // An unknown product gives null, not an empty list.
        assertNull(productConfigManage.getAliasStatus("NONE", "1.0"));

        // System.out is swapped to capture what ConfigCommand.print writes, and the finally block
        // restores it even if the command throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ConfigCommand.print(ConfigCommand.run(productConfigManage, "getAllProductConfigsForCLI"));
        } finally {
            System.setOut(out);
        }
        // The printed JSON lists prefix, implementationVersion, usesDpm and status in this order
        // for the active version.
        assertTrue(printed.toString("UTF-8"), printed.toString("UTF-8").contains("{\"prefix\":\"BANK\",\"implementationVersion\":\"1.0.2\",\"usesDpm\":true,\"status\":\"A\""));
    }
}
