/*
 * Deploys the core EE beans into one embedded OpenEJB container with an in-memory HSQLDB, a
 * toolset database reached through the Oracle driver, one alias pool, three JMS queues and a JCR
 * repository. The tests then exercise SQL building, JMS messaging, MBean registration, the licence
 * check and alias data sources. start creates the toolset ALIASES table and its single row before
 * the container starts, since the pool's settings are read from that row. Each test gets its
 * injected beans, data source and queues by binding itself into the container context in inject.
 */
package com.torrerex.ocelot.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.Collections;
import java.util.Properties;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.management.ObjectName;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import com.google.common.base.Optional;
import com.google.common.base.Throwables;
import com.torrerex.license.LicenseException;
import com.torrerex.ocelot.core.jboss.java.javaURLContextFactory;
import com.torrerex.ocelot.core.jdbc.DBType;
import com.torrerex.ocelot.core.jdbc.DBUtil;
import com.torrerex.ocelot.core.jdbc.SqlBuilder;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.JMSUtil;
import com.torrerex.ocelot.core.util.alias.AliasHelp;
import com.torrerex.ocelot.core.util.alias.AliasUtil;
import com.torrerex.ocelot.core.util.alias.DatasourceBean;
import com.torrerex.ocelot.core.util.alias.JdbcTemplateUtil;
import com.torrerex.ocelot.core.util.encoder.STBBlockCipher;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;
import com.torrerex.ocelot.security.LicenseService;

/**
 * The core EE beans deployed together in OpenEJB embedded, as README describes it.
 */
public class CoreServicesTest {
    /**
     * Created once in start, shared by every test, and closed in stop.
     */
    private static EJBContainer container;

    @EJB
    private SqlBuilder sqlBuilder;
    @EJB
    private JMSUtil jmsUtil;
    @EJB
    private LicenseService licenseService;
    @EJB
    private DatasourceBean datasourceBean;
    @EJB
    private JdbcTemplateUtil jdbcTemplateUtil;
    /**
     * These resources are resolved by name against the entries declared in start, so the names
     * must stay in step.
     */
    @Resource(name = "OcelotDS")
    private DataSource ocelotDs;
    @Resource(name = "requestQueue")
    private Queue requestQueue;
    @Resource(name = "replyQueue")
    private Queue replyQueue;
    @Resource(name = "objectQueue")
    private Queue objectQueue;

    @BeforeClass
    public static void start() throws Exception {
        // the toolset database (on the Oracle stand-in) and its alias exist before the container starts
        String toolsetUrl = DBUtil.getOracleSIDConnection("localhost", 1521, "TOOLSET").getDbUrl();
        JdbcTemplate toolset = new JdbcTemplate(new SimpleDataSource(DBType.oracle.getDriverClass(), toolsetUrl, "toolset", "toolset-pw"));
        // Column order must match the eight positional values of the insert below, where
        // DATABASENAME is null.
        toolset.execute("create table ALIASES (ALIAS varchar(50), USERNAME varchar(50), PASSWORD varchar(100), "
                + "SQLENGINE varchar(20), DB_HOST varchar(50), DB_PORT int, DATABASENAME varchar(50), DB_INSTANCE varchar(50))");
        toolset.update("insert into ALIASES values (?, ?, ?, ?, ?, ?, ?, ?)", "REPORTS", "reports",
                STBBlockCipher.encryptString("reports-pw"), "Oracle", "localhost", 1521, null, "REPORTS");
        // Reads the alias back with a decrypted password; REPORTS is the only row, so get(0)
        // returns it.
        DBConnection alias = AliasHelp.getDBConnections(toolset.getDataSource(), false, false).get(0);

        Properties p = new Properties();
        p.put("OcelotDS", "new://Resource?type=DataSource");
        p.put("OcelotDS.JdbcUrl", "jdbc:hsqldb:mem:ocelot");
        p.put("ToolsetDS", "new://Resource?type=DataSource");
        p.put("ToolsetDS.JdbcDriver", DBType.oracle.getDriverClass());
        p.put("ToolsetDS.JdbcUrl", toolsetUrl);
        p.put("ToolsetDS.UserName", "toolset");
        p.put("ToolsetDS.Password", "toolset-pw");
        // The pool must carry the name AliasUtil derives, since the beans look it up by that name.
        String aliasPool = AliasUtil.getPoolName(alias);
        p.put(aliasPool, "new://Resource?type=DataSource");
        p.put(aliasPool + ".JdbcDriver", alias.getDbType().getDriverClass());
        p.put(aliasPool + ".JdbcUrl", alias.getDbUrl());
        p.put(aliasPool + ".UserName", alias.getUsername());
        p.put(aliasPool + ".Password", alias.getPassword());
        // The queue names match the @Resource names of the test's fields.
        p.put("requestQueue", "new://Resource?type=Queue");
        p.put("replyQueue", "new://Resource?type=Queue");
        p.put("objectQueue", "new://Resource?type=Queue");
        p.put("jcr/artifacts", "new://Resource?type=javax.jcr.Repository&class-name=org.apache.jackrabbit.core.TransientRepository");
        // Deploys the classes directory or jar that holds SqlBuilder as the module.
        p.put(EJBContainer.MODULES, new File(SqlBuilder.class.getProtectionDomain().getCodeSource().getLocation().getPath()));
        container = EJBContainer.createEJBContainer(p);
        javaURLContextFactory.install();
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    @Before
    public void inject() throws Exception {
        container.getContext().bind("inject", this);
    }

    @Test
    public void sqlBuilderRendersByKeyAndRefusesAnUnknownKey() {
        // The given column list is filled into the statement for the key, while the named
        // parameter :alias is left for the caller.
        assertEquals("select ALIAS, USERNAME from ALIASES where ALIAS = :alias",
                sqlBuilder.getStatement("alias.findByAlias", "ALIAS, USERNAME"));
        // A value argument is written straight into the where clause.
        assertEquals("select ID, FORM_CODE from RPT_INSTANCE where REG_ID = 7", sqlBuilder.getStatement("report.instances", 7));
        try {
            // An unknown key fails inside the bean and reaches the caller as an EJBException.
            sqlBuilder.getStatement("alias.unknown");
            fail("rendered an unknown key");
        } catch (EJBException expected) {
        }
    }

    @Test
    public void jmsMessagesAreSentReceivedAndAnswered() throws Exception {
        // The properties map is sent as message properties and replyQueue as the reply
        // destination; each receive waits up to 5000 ms.
        jmsUtil.sendTextMessage("request", Collections.singletonMap("form", "F01"), requestQueue, replyQueue);
        TextMessage request = (TextMessage) jmsUtil.receiveMessage(requestQueue, 5000);
        assertEquals("request", request.getText());
        assertEquals("F01", request.getStringProperty("form"));
        // The reply goes to the request's reply queue with the request's message id as correlation
        // id, which the assertions check.
        jmsUtil.reply(request, "done", Collections.singletonMap("status", 1));
        Message reply = jmsUtil.receiveMessage(replyQueue, 5000);
        assertEquals("done", ((TextMessage) reply).getText());
        assertEquals(request.getJMSMessageID(), reply.getJMSCorrelationID());
        assertEquals(1, reply.getIntProperty("status"));
        // Null properties and a null reply queue are both accepted.
        jmsUtil.sendTextMessage("again", null, requestQueue, null);
        assertEquals("again", ((TextMessage) jmsUtil.receiveMessage(requestQueue, 5000)).getText());

        // An object message carries a serializable Long through the queue and back.
        jmsUtil.sendObjectMessage(Long.valueOf(42), objectQueue, null);
        ObjectMessage object = (ObjectMessage) jmsUtil.receiveMessage(objectQueue, 5000);
        assertEquals(42L, object.getObject());
    }

    @Test
    public void simonMBeansAreRegisteredAtDeployment() throws Exception {
        // Both MBeans are registered in the platform MBean server at deployment, with no bean
        // called first.
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("com.torrerex.ocelot.core:service=SimonManager")));
        assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName("com.torrerex.ocelot.core:service=SimonJdbc")));
    }

    @Test
    public void licenceServiceStopsAtTheSignatureCheck() {
        JdbcTemplate ocelot = new JdbcTemplate(ocelotDs);
        // The licence tables are created in the shared in-memory database within the test, which
        // runs only once per container.
        ocelot.execute("create table LIC_ACTIVE_LICENSE (ID int, IS_ENABLED int, LICENSE_NAME varchar(100))");
        ocelot.execute("create table LIC_LICENSE_PRIVILEGE (LICENSE_ID int, PRIVILEGE_NAME varchar(100), PRIVILEGE_VALUE varchar(400))");
        ocelot.update("insert into LIC_ACTIVE_LICENSE values (1, 1, 'Bank')");
        String insert = "insert into LIC_LICENSE_PRIVILEGE values (1, ?, ?)";
        ocelot.update(insert, "lrm.product.name", "AgileREPORTER");
        ocelot.update(insert, "client.name", "Bank");
        ocelot.update(insert, "license.type", "EXTERNAL");
        ocelot.update(insert, "ocelot.security.login", "true");
        // The stored signature does not match the privileges above, so getPrivileges must fail at
        // that check.
        ocelot.update(insert, "license.signature",
                "302c02140102030405060708090a0b0c0d0e0f101112131402140102030405060708090a0b0c0d0e0f1011121314");
        try {
            licenseService.getPrivileges();
            fail("licence accepted");
        } catch (EJBException expected) {
            // The LicenseException may be wrapped more than once, so the test looks at the root
            // cause.
            Throwable cause = Throwables.getRootCause(expected);
            assertTrue(cause.toString(), cause instanceof LicenseException && cause.getMessage().contains("signature does not match"));
        }
    }

    @Test
    public void aliasDatasourcesAndTemplatesComeFromTheContainer() {
        // An alias present in the toolset table gives a data source; an unknown one gives an empty
        // Optional.
        assertTrue(datasourceBean.getDataSourceByAliasName("REPORTS").isPresent());
        assertFalse(datasourceBean.getDataSourceByAliasName("MISSING").isPresent());
        // The template runs against the REPORTS pool, so the query proves that the pool is
        // reachable.
        assertEquals(Integer.valueOf(1), jdbcTemplateUtil.getNamedParamJdbcTemplate(Optional.of("REPORTS"))
                .queryForObject("select 1 from dual", Collections.<String, Object>emptyMap(), Integer.class));
        assertNotNull(jdbcTemplateUtil.getDsJndiName("REPORTS"));
        try {
            // Without an alias the toolset system gives no template, failing with an
            // IllegalStateException that arrives wrapped in an EJBException.
            jdbcTemplateUtil.getRpJdbcTemplate();
            fail("toolset system gave a template without alias");
        } catch (EJBException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
    }
}
