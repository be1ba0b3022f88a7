/*
 * Tests how AliasHelp reads the ALIASES table of a toolset Oracle database into DBConnection
 * objects and how AliasManager writes aliases as datasources and security domains into a JBoss
 * standalone.xml. Before each test, the toolset schema gets three aliases: one complete, one
 * without a SQL engine and one SQL Server alias on port 1. A temporary configuration folder gets a
 * key store with one AES key and a small standalone.xml holding one old datasource. The tests then
 * reapply aliases and read the XML back with XPath. They also log in through
 * SecureIdentityLoginModule with the written options, verify and remove datasources, and run the
 * install and clean-up steps.
 */
package com.torrerex.ocelot.core.util.alias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.torrerex.ocelot.core.jdbc.DBUtil;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.encoder.EncodeUtil;
import com.torrerex.ocelot.core.util.encoder.STBBlockCipher;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;
import com.torrerex.security.auth.SecureIdentityLoginModule;
import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.utils.KeyStoreUtils;

public class AliasManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Toolset connection given to AliasManager; its SID also names the database the setup fills.
     */
    private DBConnection toolset;
    private SimpleDataSource toolsetDs;
    private File standalone;
    private final XPath xpath = XPathFactory.newInstance().newXPath();

    @Before
    public void makeToolsetAndServerConfig() throws Exception {
        // System.nanoTime in the SID gives each test a database name no earlier test used, so the
        // ALIASES table is created anew.
        toolset = DBUtil.getOracleSIDConnection("localhost", 1521, "TOOLSET" + System.nanoTime());
        toolset.setUsername("toolset");
        toolset.setPassword("toolset-pw");
        toolsetDs = new SimpleDataSource(toolset.getDbType().getDriver(), toolset.getDbUrl(), "toolset", "toolset-pw");
        JdbcTemplate jdbc = new JdbcTemplate(toolsetDs);
        jdbc.execute("create table ALIASES (ALIAS varchar2(50), USERNAME varchar2(50), PASSWORD varchar2(100), "
                + "SQLENGINE varchar2(20), DB_HOST varchar2(50), DB_PORT number(10), DATABASENAME varchar2(50), "
                + "DB_INSTANCE varchar2(50), TNS_CONNECT_STRING varchar2(400))");
        String insert = "insert into ALIASES (ALIAS, USERNAME, PASSWORD, SQLENGINE, DB_HOST, DB_PORT, DATABASENAME, DB_INSTANCE) "
                + "values (?, ?, ?, ?, ?, ?, ?, ?)";
        // Passwords are stored encrypted with STBBlockCipher; the first test expects the reader to
        // return data-pw in plain text.
        jdbc.update(insert, "GOOD_ORA", "data", STBBlockCipher.encryptString("data-pw"), "Oracle", "localhost", 1521, null, "DATA");
        jdbc.update(insert, "NO_ENGINE", "data", null, null, "localhost", 1521, null, "DATA");
        jdbc.update(insert, "LOCAL_SQL", "sa", STBBlockCipher.encryptString("sa-pw"), "SQLSERVER", ".", 1, "reports", null);

        File configDir = folder.newFolder("configuration");
        // Points jboss.server.config.dir at the temporary folder, where the key store and
        // standalone.xml are written next.
        System.setProperty("jboss.server.config.dir", configDir.getPath());
        File keyStore = new File(configDir, "keyStore.jceks");
        KeyStoreUtils.createKeyStore(keyStore, "password".toCharArray());
        // Writes one AES key, derived from a phrase with the default salt, into the new JCEKS
        // store under EncodeUtil.SECRET_KEY_ALIAS.
        EncryptorFactory.create("AES", keyStore.getPath(), "HARDCODED", null).storeKey(EncodeUtil.SECRET_KEY_ALIAS,
                EncryptorFactory.create("AES").createKey("datasource phrase", EncryptorFactory.DEFAULT_SALT));

        standalone = new File(configDir, "standalone.xml");
        // Minimal server file: one old datasource java:/OldDS, the simon driver and an 'other'
        // security domain; the install test requires OldDS to be gone afterwards.
        FileUtils.writeStringToFile(standalone, "<server xmlns=\"urn:jboss:domain:1.7\"><profile>\n"
                + "<subsystem xmlns=\"urn:jboss:domain:datasources:1.2\"><datasources>\n"
                + "<datasource jndi-name=\"java:/OldDS\" pool-name=\"OldDS\"><connection-url>jdbc:h2:mem:old</connection-url></datasource>\n"
                + "<drivers><driver name=\"simon\" module=\"org.javasimon\"/></drivers>\n"
                + "</datasources></subsystem>\n"
                + "<subsystem xmlns=\"urn:jboss:domain:security:1.2\"><security-domains><security-domain name=\"other\"/></security-domains></subsystem>\n"
                + "</profile></server>\n", StandardCharsets.UTF_8);
    }

    /**
     * Parses the file again on each call, so every check sees what the manager last wrote.
     */
    private Document config() throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(standalone);
    }

    /**
     * Searches by exact name among connections read with the flags false, false, true, under which
     * all three rows return, the invalid one included; null if no name matches.
     */
    private DBConnection alias(String name) {
        for (DBConnection connection : AliasHelp.getDBConnections(toolsetDs, false, false, true)) {
            if (connection.getName().equals(name)) {
                return connection;
            }
        }
        return null;
    }

    @Test
    public void aliasesTableIsReadIntoConnections() {
        List<DBConnection> all = AliasHelp.getDBConnections(toolsetDs, false, false, true);
        assertEquals(3, all.size());
        DBConnection good = alias("GOOD_ORA");
        assertEquals("jdbc:oracle:thin:@localhost:1521:DATA", good.getDbUrl());
        assertEquals("data-pw", good.getPassword());
        DBConnection noEngine = alias("NO_ENGINE");
        assertTrue(noEngine.isInvalid());
        assertEquals("Field 'SQLENGINE' is empty", noEngine.getReason());
        assertEquals("jdbc:jtds:sqlserver://localhost:1/reports", alias("LOCAL_SQL").getDbUrl());

        // The one-argument overload returns only GOOD_ORA: the invalid NO_ENGINE and the SQL
        // Server alias are both left out.
        List<DBConnection> checked = AliasHelp.getDBConnections(toolsetDs);
        assertEquals(1, checked.size());
        assertEquals("GOOD_ORA", checked.get(0).getName());
    }

    @Test
    public void reapplyWritesDatasourceAndDomainPerAlias() throws Exception {
        AliasManager manager = new AliasManager(standalone.getPath(), toolset, "false");
        // Statuses come back in the set's order, which LinkedHashSet keeps; 'good_ora' still finds
        // GOOD_ORA, and an unknown name gives NOT_FOUND.
        List<AliasStatus> statuses = manager.reapplyAliases(
                new LinkedHashSet<>(Arrays.asList("good_ora", "NO_ENGINE", "LOCAL_SQL", "MISSING")));
        assertEquals(AliasStatusEnum.GOOD, statuses.get(0).getStatus());
        assertEquals(AliasStatusEnum.INVALID, statuses.get(1).getStatus());
        assertEquals(AliasStatusEnum.BROKEN, statuses.get(2).getStatus());
        assertEquals(AliasStatusEnum.NOT_FOUND, statuses.get(3).getStatus());

        DBConnection good = alias("GOOD_ORA");
        // JNDI name ends in the connection's hashCode, so an equal parse of the same alias yields
        // the same name.
        String jndiName = "java:/ToolsetDS-" + good.hashCode();
        Document config = config();
        Element datasource = (Element) xpath.evaluate("//xa-datasource[@jndi-name='" + jndiName + "']", config, XPathConstants.NODE);
        // URL is the simon form of the alias URL, and the XA class is Oracle's.
        assertEquals("jdbc:simon:oracle:thin:@localhost:1521:DATA",
                xpath.evaluate("xa-datasource-property[@name='url']", datasource));
        assertEquals("oracle.jdbc.xa.client.OracleXADataSource",
                xpath.evaluate("xa-datasource-property[@name='realDataSourceClassName']", datasource));
        // Alias datasources carry no serverName property, validation or new-connection SQL; the
        // installed ToolsetDS below does have validation.
        assertEquals(0.0, xpath.evaluate("count(xa-datasource-property[@name='serverName'] | validation | new-connection-sql)",
                datasource, XPathConstants.NUMBER));
        // Datasource points at its security domain by name: secdomainToolsetDS- plus the same
        // hash.
        String domainName = xpath.evaluate("security/security-domain", datasource);
        assertEquals("secdomainToolsetDS-" + good.hashCode(), domainName);

        // the security domain logs in with the alias credentials, its password decrypted by the login module
        NodeList options = (NodeList) xpath.evaluate("//security-domains/security-domain[@name='" + domainName + "']//module-option",
                config, XPathConstants.NODESET);
        Map<String, String> moduleOptions = new HashMap<>();
        for (int i = 0; i < options.getLength(); i++) {
            Element option = (Element) options.item(i);
            moduleOptions.put(option.getAttribute("name"), option.getAttribute("value"));
        }
        // The stored password is not the plain one, yet logging in with these options must yield
        // the alias user and data-pw as a PasswordCredential.
        assertFalse("data-pw".equals(moduleOptions.get("password")));
        Subject subject = new Subject();
        SecureIdentityLoginModule module = new SecureIdentityLoginModule();
        module.initialize(subject, null, Collections.emptyMap(), moduleOptions);
        assertTrue(module.login() && module.commit());
        PasswordCredential credential = subject.getPrivateCredentials(PasswordCredential.class).iterator().next();
        assertEquals("data", credential.getUserName());
        assertEquals("data-pw", new String(credential.getPassword()));

        // the datasource verifies; a connection without one is missing
        AliasStatus status = new AliasStatus();
        // verifyDataSource sets the status of the AliasStatus passed in; reusing it shows a
        // connection without a datasource turns GOOD into MISSING_DS.
        manager.verifyDataSource(status, good);
        assertEquals(AliasStatusEnum.GOOD, status.getStatus());
        DBConnection other = DBUtil.getOracleSIDConnection("localhost", 1521, "OTHER");
        manager.verifyDataSource(status, other);
        assertEquals(AliasStatusEnum.MISSING_DS, status.getStatus());

        // Removing by JNDI name also drops the datasource's security domain.
        manager.removeDsByJndiName(jndiName);
        config = config();
        assertNull(xpath.evaluate("//xa-datasource[@jndi-name='" + jndiName + "']", config, XPathConstants.NODE));
        assertNull(xpath.evaluate("//security-domain[@name='" + domainName + "']", config, XPathConstants.NODE));
    }

    @Test
    public void installWritesProductDatasourcesAndCleanUpRemovesAliasOnes() throws Exception {
        AliasManager manager = new AliasManager(standalone.getPath(), toolset, "true");
        DBConnection ocelot = DBUtil.getOracleServiceNameConnection("localhost", 1521, "ocelot");
        ocelot.setUsername("ocelot");
        ocelot.setPassword("ocelot-pw");
        manager.setOcelotAlias(ocelot);
        // Second install must not duplicate anything; the security-domain count below checks this
        // for OcelotDS.
        manager.updateDatasourceWhenInstall();
        manager.updateDatasourceWhenInstall();
        // Adds one alias datasource, so clean-up has something to remove.
        manager.reapplyAliases(Collections.singleton("GOOD_ORA"));

        Document config = config();
        // After install OldDS is gone, IspnDS and OcelotLogDS are plain datasources, and OcelotDS
        // and ToolsetDS are XA ones.
        assertNull(xpath.evaluate("//datasource[@jndi-name='java:/OldDS']", config, XPathConstants.NODE));
        assertEquals("jdbc:simon:oracle:thin:@//localhost:1521/ocelot",
                xpath.evaluate("//datasource[@jndi-name='java:/IspnDS']/connection-url", config));
        // OcelotLogDS sets the current schema to the ocelot user name on each new connection.
        assertEquals("ALTER SESSION SET CURRENT_SCHEMA = ocelot",
                xpath.evaluate("//datasource[@jndi-name='java:/OcelotLogDS']/new-connection-sql", config));
        assertEquals("jdbc:simon:oracle:thin:@//localhost:1521/ocelot",
                xpath.evaluate("//xa-datasource[@jndi-name='java:/OcelotDS']/xa-datasource-property[@name='url']", config));
        assertEquals(toolset.toSimonUrl(),
                xpath.evaluate("//xa-datasource[@jndi-name='java:/ToolsetDS']/xa-datasource-property[@name='url']", config));
        assertEquals(1.0, xpath.evaluate("count(//xa-datasource[@jndi-name='java:/ToolsetDS']/validation)", config, XPathConstants.NUMBER));
        // Three XA datasources: OcelotDS, ToolsetDS and the GOOD_ORA alias one.
        assertEquals(3.0, xpath.evaluate("count(//xa-datasource)", config, XPathConstants.NUMBER));
        // installed twice, each datasource still has one security domain
        assertEquals(1.0, xpath.evaluate("count(//security-domain[@name=//xa-datasource[@jndi-name='java:/OcelotDS']/security/security-domain])",
                config, XPathConstants.NUMBER));

        // Clean-up removes the java:/ToolsetDS- datasource of the alias and keeps the two product
        // XA datasources.
        manager.cleanUpAliasDs();
        config = config();
        assertEquals(2.0, xpath.evaluate("count(//xa-datasource)", config, XPathConstants.NUMBER));
        assertEquals(0.0, xpath.evaluate("count(//xa-datasource[starts-with(@jndi-name, 'java:/ToolsetDS-')])", config,
                XPathConstants.NUMBER));
    }
}
