/*
 * Starts OpenEJB over only an in-memory HSQLDB and a JCR repository, with one installed package
 * that names no toolset regulator and uses internal form types. With the toolset system switched
 * off at run time, the test checks that the service still finds that package by regulator prefix
 * and lists it for display.
 */
package com.torrerex.ocelot.config.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.ejb.EJB;
import javax.ejb.embeddable.EJBContainer;
import javax.inject.Inject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import com.torrerex.ocelot.core.bean.InstallProperty;

/**
 * ProductConfigServiceBean in the internal system over a package with forms and no toolset product, as
 * installing leaves it; a package counts as the product's by its form types.
 */
public class ProductConfigServiceInternalTest {
    private static EJBContainer container;

    @EJB
    private ProductConfigServiceLocal productConfigService;

    @Inject
    private InstallProperty installProperty;

    @BeforeClass
    public static void start() throws Exception {
        String ocelotUrl = "jdbc:hsqldb:mem:ocelot;sql.syntax_ora=true";
        try (Connection connection = DriverManager.getConnection(ocelotUrl, "SA", "")) {
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("sql/inner.sql"));
            // The row sets no TOOLSET_REG_PREFIX or USES_DPM, and FORM_META_TYPE is INTERNAL_DFM;
            // its id range is 1 to 1000000.
            connection.createStatement().executeUpdate("insert into CFG_INSTALLED_CONFIGURATIONS (ID, PREFIX, IMPLEMENTATION_VERSION, STATUS, "
                    + "ID_RANGE_START, ID_RANGE_END, FORM_META_TYPE, FORM_INSTANCE_TYPE) values (1, 'BANK', '1.0.1', 'A', 1, 1000000, 'INTERNAL_DFM', 'INTERNAL_FIN')");
        }
        Properties p = new Properties();
        p.put("OcelotDS", "new://Resource?type=DataSource");
        p.put("OcelotDS.JdbcUrl", ocelotUrl);
        p.put("jcr/artifacts", "new://Resource?type=javax.jcr.Repository&class-name=org.apache.jackrabbit.core.TransientRepository");
        p.put(EJBContainer.MODULES, new File(ProductConfigServiceBean.class.getProtectionDomain().getCodeSource().getLocation().getPath()));
        container = EJBContainer.createEJBContainer(p);
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    @Test
    public void theInternalSystemFindsItsPackagesWithForms() throws Exception {
        // Binding here injects both the bean and InstallProperty; with one test there is no
        // separate @Before step.
        container.getContext().bind("inject", this);
        // The flag is changed on the shared InstallProperty before the service is called, so the
        // lookups below take the internal path.
        installProperty.getProperties().setProperty(InstallProperty.USE_TOOLSET_SYSTEM, "false");
        // The row stores no regulator prefix, so CFG_RPT_ can only match through the package's
        // form types.
        assertEquals("BANK", productConfigService.getConfigPackageByRegPrefix("CFG_RPT_").get().getPrefix());
        assertEquals(1, productConfigService.getAllProductConfigPackagesShow().size());
    }
}
