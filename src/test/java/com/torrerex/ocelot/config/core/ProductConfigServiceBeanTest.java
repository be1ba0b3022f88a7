/*
 * Starts one embedded OpenEJB container over a toolset database reached through the Oracle driver,
 * an in-memory HSQLDB and a JCR repository, seeds two installed products, and checks how
 * ProductConfigServiceBean finds config packages. start writes the regulator and alias rows to the
 * toolset database and the installed-configuration rows to HSQLDB. It then declares data sources
 * for both databases and for the alias pool, starts the container, and uploads one manifest per
 * product into the repository. The seeded rows, pools and manifests are shared by every test until
 * stop closes the container, and each test gets its @EJB fields by binding itself in inject.
 */
package com.torrerex.ocelot.config.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.jcr.Repository;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.openejb.loader.SystemInstance;
import org.apache.openejb.spi.ContainerSystem;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.modeshape.jcr.api.JcrTools;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import com.torrerex.lrm.dataauthorization.DataGroup;
import com.torrerex.lrm.userprivilege.UserInfo;
import com.torrerex.lrm.userprivilege.UserInfoLocal;
import com.torrerex.ocelot.config.exception.ConfigResourceNotFoundException;
import com.torrerex.ocelot.config.model.ConfigPackage;
import com.torrerex.ocelot.core.jboss.java.javaURLContextFactory;
import com.torrerex.ocelot.core.jdbc.DBType;
import com.torrerex.ocelot.core.jdbc.DBUtil;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.alias.AliasHelp;
import com.torrerex.ocelot.core.util.alias.AliasUtil;
import com.torrerex.ocelot.core.util.encoder.STBBlockCipher;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;

/**
 * ProductConfigServiceBean in OpenEJB over two installed toolset products.
 */
public class ProductConfigServiceBeanTest {
    /**
     * Created once in start and shared by every test; stop closes it after the last one.
     */
    private static EJBContainer container;

    /**
     * Filled by the container when inject binds the test instance, not by JUnit.
     */
    @EJB
    private ProductConfigServiceLocal productConfigService;

    @EJB
    private UserInfoLocal userInfo;

    @BeforeClass
    public static void start() throws Exception {
        String toolsetUrl = DBUtil.getOracleSIDConnection("localhost", 1521, "TOOLSET").getDbUrl();
        // The toolset schema and rows are written through a plain data source before the container
        // exists, because the alias pool declared below is built from these rows.
        JdbcTemplate toolset = new JdbcTemplate(new SimpleDataSource(DBType.oracle.getDriverClass(), toolsetUrl, "toolset", "toolset-pw"));
        try (Connection connection = toolset.getDataSource().getConnection()) {
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("sql/toolset.sql"));
        }
        // The password is stored encrypted so that AliasHelp, which reads it back below, gets the
        // plain one; this single alias serves as the data and system alias of both regulators.
        toolset.update("insert into ALIASES (ALIAS, USERNAME, PASSWORD, SQLENGINE, DB_HOST, DB_PORT, DB_INSTANCE) values (?, 'data', ?, 'Oracle', 'localhost', 1521, 'DATA')",
                "REG_ALIAS", STBBlockCipher.encryptString("data-pw"));
        // sql.syntax_ora=true makes HSQLDB accept Oracle syntax, and OcelotDS below uses the same
        // in-memory name, so the container sees the rows seeded here.
        String ocelotUrl = "jdbc:hsqldb:mem:ocelot;sql.syntax_ora=true";
        JdbcTemplate ocelot = new JdbcTemplate(new SimpleDataSource("org.hsqldb.jdbc.JDBCDriver", ocelotUrl, "SA", ""));
        try (Connection connection = DriverManager.getConnection(ocelotUrl, "SA", "")) {
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("sql/inner.sql"));
        }
        // Each row holds id, prefix, implementation version and start of the id range; the end is
        // start + 999999, so BANK covers 1 to 1000000 and INS covers 1000001 to 2000000.
        String[][] products = { { "1", "BANK", "1.0.1", "1" }, { "2", "INS", "2.0", "1000001" } };
        for (String[] product : products) {
            toolset.update("insert into REGULATORYINFO (REGID, REGPREFIX, DESCRIPTION, DATAALIAS, SYSTEMALIAS) values (?, ?, ?, 'REG_ALIAS', 'REG_ALIAS')",
                    Integer.valueOf(product[0]), product[1], product[1] + " regulator");
            // The toolset regulator prefix is set equal to the package prefix, so a lookup by
            // regulator prefix returns the package of the same prefix.
            ocelot.update("insert into CFG_INSTALLED_CONFIGURATIONS (ID, PREFIX, TOOLSET_REG_PREFIX, IMPLEMENTATION_VERSION, STATUS, USES_DPM, "
                    + "ID_RANGE_START, ID_RANGE_END, FORM_META_TYPE, FORM_INSTANCE_TYPE) values (?, ?, ?, ?, 'A', 1, ?, ?, 'EXTERNAL_DFM', 'INTERNAL_FIN')",
                    Long.valueOf(product[0]), product[1], product[1], product[2], Long.valueOf(product[3]), Long.valueOf(product[3]) + 999999);
            for (String type : new String[] { "System", "Data" }) {
                // Ids are product id times 10 plus the length of the type name: product 1 gets 16
                // for System and 14 for Data, product 2 gets 26 and 24, so no two rows share an
                // id.
                ocelot.update("insert into CFG_REQUIRED_ALIASES (ID, ALIAS_NAME, ALIAS_TYPE, CONFIGURATION_ID) values (?, 'REG_ALIAS', ?, ?)",
                        Long.valueOf(product[0]) * 10 + type.length(), type, Long.valueOf(product[0]));
            }
        }
        // Reads the alias back the way the application does, so the pool gets the decrypted
        // password; get(0) holds only because REG_ALIAS is the sole row.
        DBConnection alias = AliasHelp.getDBConnections(toolset.getDataSource(), false, false).get(0);

        Properties p = new Properties();
        p.put("OcelotDS", "new://Resource?type=DataSource");
        p.put("OcelotDS.JdbcUrl", ocelotUrl);
        p.put("ToolsetDS", "new://Resource?type=DataSource");
        p.put("ToolsetDS.JdbcDriver", DBType.oracle.getDriverClass());
        p.put("ToolsetDS.JdbcUrl", toolsetUrl);
        p.put("ToolsetDS.UserName", "toolset");
        p.put("ToolsetDS.Password", "toolset-pw");
        // The resource name must be the one AliasUtil derives, since that is the name the beans
        // look the pool up by.
        String aliasPool = AliasUtil.getPoolName(alias);
        p.put(aliasPool, "new://Resource?type=DataSource");
        p.put(aliasPool + ".JdbcDriver", alias.getDbType().getDriverClass());
        p.put(aliasPool + ".JdbcUrl", alias.getDbUrl());
        p.put(aliasPool + ".UserName", alias.getUsername());
        p.put(aliasPool + ".Password", alias.getPassword());
        p.put("jcr/artifacts", "new://Resource?type=javax.jcr.Repository&class-name=org.apache.jackrabbit.core.TransientRepository");
        // Deploys the classes directory or jar that holds ProductConfigServiceBean as the module.
        p.put(EJBContainer.MODULES, new File(ProductConfigServiceBean.class.getProtectionDomain().getCodeSource().getLocation().getPath()));
        container = EJBContainer.createEJBContainer(p);
        javaURLContextFactory.install();

        // the manifests, where installing leaves them
        Repository repository = (Repository) SystemInstance.get().getComponent(ContainerSystem.class).getJNDIContext()
                .lookup("openejb/Resource/jcr/artifacts");
        // The repository comes from the container's JNDI context, so the manifests land where the
        // deployed beans read them.
        Session session = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
        for (String[] product : products) {
            // Each manifest is the shared template with the product's version filled in and its
            // BANK prefix swapped for the product's own; for INS that gives version 2.0 and INS,
            // stored under /productConfig/INS/2.0/manifest.xml.
            String manifest = String.format(ConfigPackages.MANIFEST, product[2]).replace("<prefix>BANK</prefix>", "<prefix>" + product[1] + "</prefix>");
            new JcrTools().uploadFile(session, "/productConfig/" + product[1] + "/" + product[2] + "/manifest.xml",
                    new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)));
        }
        // Uploads are persisted only on save, before the session ends.
        session.save();
        session.logout();
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    @Before
    public void inject() throws Exception {
        // JUnit makes a new instance for each test, so the binding is repeated before each one to
        // inject that instance's fields.
        container.getContext().bind("inject", this);
    }

    /**
     * Sorting makes the assertions independent of the order the service returns packages in.
     */
    private static List<String> prefixes(List<ConfigPackage> configPackages) {
        return configPackages.stream().map(ConfigPackage::getPrefix).sorted().collect(Collectors.toList());
    }

    @Test
    public void installedProductsAreCachedAndFound() throws Exception {
        assertEquals("[BANK, INS]", prefixes(productConfigService.getAllProductConfigPackages()).toString());
        assertEquals("1.0.1", productConfigService.getConfigPackage("BANK").getImplementationVersion());
        assertEquals("INS", productConfigService.getConfigPackageById(2L).getPrefix());
        assertEquals("INS", productConfigService.getConfigPackageByRegPrefix("INS").get().getPrefix());
        // 1000005 lies in the INS range 1000001 to 2000000.
        assertEquals("INS", productConfigService.getConfigPackageByIdRange(1000005L).get().getPrefix());
        assertFalse(productConfigService.findConfigPackage("NONE").isPresent());
        // An unknown prefix fails in getConfigPackage, arriving as an EJBException whose cause
        // carries the message, while findConfigPackage above just returns empty.
        try {
            productConfigService.getConfigPackage("NONE");
            fail("found NONE");
        } catch (EJBException expected) {
            assertEquals("configPackage NONE can not be found ", expected.getCause().getMessage());
        }
        try {
            // Unlike getConfigPackage, this failure reaches the caller unwrapped as
            // ConfigResourceNotFoundException.
            productConfigService.getProductConfig("NOPE");
            fail("found NOPE");
        } catch (ConfigResourceNotFoundException expected) {
            assertEquals("can't found config package for NOPE", expected.getMessage());
        }
        // The name is read from the manifest, and the template's name is not changed per product,
        // so INS carries it too.
        assertEquals("Bank returns", productConfigService.getProductConfig("INS").getName());
        assertEquals("INS", productConfigService.getProductConfig("INS").getPrefix());
    }

    @Test
    public void aUserSeesThePackagesOfTheirDataGroups() throws Exception {
        // Logs in as admin through the local context factory so the user and data group calls
        // below run under that identity; the finally block ends the login even when a call fails.
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        p.put(Context.SECURITY_PRINCIPAL, "admin");
        p.put(Context.SECURITY_CREDENTIALS, "admin-pw");
        InitialContext admin = new InitialContext(p);
        try {
            UserInfo ann = new UserInfo();
            ann.setUserName("ann");
            ann.setEmail("ann@bank.test");
            ann.setPassword("ann-pw");
            ann.setHashStrategy("PBKDF2");
            ann.setSalt("salt");
            ann.setIterationCount(1000);
            // The user that addUser returns is the one linked to the data group.
            ann = userInfo.addUser(ann);
            DataGroup bank = new DataGroup();
            bank.setDgName("Bank returns");
            // The data group's code BANK matches the BANK package prefix.
            bank.setCode("BANK");
            userInfo.addDataGroupToUser(ann, userInfo.addDataGroup(bank));
        } finally {
            admin.close();
        }
        // The new user sees only the package whose prefix matches the code of their one data
        // group; admin has no data group and gets an empty list.
        assertEquals("[BANK]", prefixes(productConfigService.getAllProductConfigPackagesOfUser("ann")).toString());
        assertEquals("[]", prefixes(productConfigService.getAllProductConfigPackagesOfUser("admin")).toString());
    }
}
