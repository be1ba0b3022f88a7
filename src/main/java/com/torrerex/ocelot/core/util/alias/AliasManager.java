/*
 * Loads the server configuration XML at destConfigFilePath into a DOM, and also parses the
 * classpath template dsTemplate.xml. It then edits that DOM by cloning template datasource and
 * security-domain elements, filling them from DBConnection values, and inserting them into the
 * configuration. Every constructor ends in init, which parses both documents and caches the
 * datasources, security-domains and drivers nodes plus the shared XPath that all later methods
 * rely on. Changes live only in memory until storeToDestinationFile rewrites the whole file. Alias
 * checks report per-alias outcomes through AliasStatus and AliasStatusEnum.
 */
package com.torrerex.ocelot.core.util.alias;

import com.torrerex.ocelot.core.jdbc.DBType;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.encoder.EncodeUtil;
import com.torrerex.ocelot.core.util.jdbc.DSType;
import com.torrerex.ocelot.core.util.jdbc.JdbcUtil;
import com.torrerex.ocelot.core.util.jdbc.SimpleDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * manage ocelot's jboss data source, like insert
 */
public class AliasManager {

	private static final Logger log = LoggerFactory.getLogger(AliasManager.class);

	/**
	 * Prepended to the pool name to name a datasource's security domain, e.g. pool name "P1" gives
	 * "secdomainP1".
	 */
	private static final String SECDOMAIN_PREFIX = "secdomain";
	/**
	 * Resolved through the class loader, so it must be on the classpath rather than on disk.
	 */
	private static final String TEMPLATE_FILE_NAME = "dsTemplate.xml";

	// elements definition
	public static final String XA_DATASOURCE = "xa-datasource";
	public static final String JNDI_NAME = "jndi-name";
	public static final String POOL_NAME = "pool-name";
	/**
	 * Relative XPath expressions evaluated against a single datasource element; the bracketed part
	 * selects the property child by its name attribute.
	 */
	public static final String XA_CONNECTION_URL = "xa-datasource-property[@name='url']";
	public static final String NON_XA_CONNECTION_URL = "connection-url";
	public static final String NON_XA_CONNECTION_URL_PROP = "connection-property[@name='url']";
	public static final String SECURITYDOMAIN_NODE = "security/security-domain";
	/**
	 * Evaluated against a cloned template security-domain node to reach its username and password
	 * module options.
	 */
	public static final String SECURITYDOMAIN_USER_NODE = "//module-option[@name='username']";
	public static final String SECURITYDOMAIN_PASSWORD_NODE = "//module-option[@name='password']";

	/**
	 * Filled in init with the oracle and sqlserver drivers.
	 */
	private Map<DBType, Driver> driverMap = new HashMap<>();
	/**
	 * Read by reapplyAliases to load the stored alias connections.
	 */
	private DataSource toolsetDs;
	private DBConnection toolsetConnection;
	/**
	 * Must be set through setOcelotAlias before updateDatasourceWhenInstall, which builds three
	 * datasources from it.
	 */
	private DBConnection ocelotAlias;

	public void setOcelotAlias(DBConnection ocelotAlias) {
		this.ocelotAlias = ocelotAlias;
	}

	private String destConfigFilePath;

	/**
	 * Parsed configuration document; every edit below targets this tree and storeToDestinationFile
	 * serialises it.
	 */
	private Document xmlDocument = null;
	/**
	 * First datasources, security-domains and drivers elements of the configuration, or null when
	 * a tag is absent.
	 */
	private Node datasourcesNode = null;
	private Node secDomainsNode = null;
	private Node driversNode = null;
	/**
	 * Template elements owned by the template document; they are only ever cloned, never edited,
	 * so each insert starts from the same content.
	 */
	private Node nonXaDataSourceTemplate = null;
	private Node xaDataSourceTemplate = null;
	private Node secDomainTemplateNode = null;
	private XPath xpath = null;
	/**
	 * When false, insertDatasource strips the validation element from every datasource it writes.
	 */
	private boolean validateDbConnection = false;

	/**
	 * Builds its own SimpleDataSource from the toolset connection; only the text "true" in any
	 * letter case enables validation, and null gives false because equalsIgnoreCase(null) returns
	 * false.
	 */
	public AliasManager(String destConfigFilePath, DBConnection toolsetConnection, String validateConnection) throws Exception {
		this.toolsetDs = new SimpleDataSource(toolsetConnection.getDbType().getDriverClass(), toolsetConnection.getDbUrl(), toolsetConnection.getUsername(), toolsetConnection.getPassword());
		this.destConfigFilePath = destConfigFilePath;
		this.toolsetConnection = toolsetConnection;
		this.validateDbConnection = "true".equalsIgnoreCase(validateConnection);
		if (validateDbConnection) {
			log.info("enable db connection validation.");
		}

		init();
	}

	/**
	 * Uses the given DataSource for alias lookups and leaves toolsetConnection null.
	 */
	public AliasManager(String destConfigFilePath, DataSource toolsetDs, String isValidateDbConn) throws Exception {
		this.toolsetDs = toolsetDs;
		this.destConfigFilePath = destConfigFilePath;
		this.toolsetConnection = null;
		this.validateDbConnection = "true".equalsIgnoreCase(isValidateDbConn);

		init();
	}

	/**
	 * Leaves toolsetDs and toolsetConnection null and validation off.
	 */
	public AliasManager(String destConfigFilePath) throws Exception {
		this.destConfigFilePath = destConfigFilePath;
		init();
	}

	/**
	 * Parses the target file first, then the template; a driver load failure is logged and
	 * rethrown unchecked, so construction fails as a whole.
	 */
	private void init() throws Exception {
		prepareTargetXmlObjects();
		prepareTemplateXmlObjects();
		try {
			driverMap.put(DBType.oracle, JdbcUtil.getDriver(DBType.oracle.getDriverClass()));
			driverMap.put(DBType.sqlserver, JdbcUtil.getDriver(DBType.sqlserver.getDriverClass()));
		} catch (Exception e) {
			log.error("Unable to instantiate jdbc driver.", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Called during Installation
	 *
	 * @throws Exception
	 */
	public void updateDatasourceWhenInstall() throws Exception {

		// Clearing every existing datasource first keeps the four inserts from duplicating
		// entries; security domains stay, but insertDatasource replaces any with the same name.
		removeExistingDataSourcesInTarget();
		// insert ispn, ocelot log, ocelot and toolset datasources
		insertDatasource(ocelotAlias, DSType.ISPN_DS, false);
		// Each insert lands just before the drivers element, so the datasources end up in call
		// order: ispn, log, ocelot, toolset.
		insertDatasource(ocelotAlias, DSType.OCELOT_LOG_DS, false);
		// Only the ocelot and toolset datasources are written as XA.
		insertDatasource(ocelotAlias, DSType.OCELOT_DS, true);
		insertDatasource(toolsetConnection, DSType.TOOLSET_DS, true);
		storeToDestinationFile();
	}

	private void storeToDestinationFile() throws IOException, TransformerException {
		// Opening the stream truncates the file before the transform runs.
		OutputStream outputStream = new FileOutputStream(new File(destConfigFilePath));

		DOMSource source = new DOMSource();
		source.setNode(xmlDocument);

		PrintWriter pw = new PrintWriter(outputStream);
		try {

			// The PrintWriter wraps the file stream, so the transform output goes through it.
			StreamResult result = new StreamResult(pw);
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();

			// Only turns on indentation; the indent width is left to the transformer.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			transformer.transform(source, result);
			// the writer keeps its write errors to itself
			if (pw.checkError()) {
				throw new IOException("Can't write " + destConfigFilePath);
			}
		} finally {
			// Closing the writer also closes the wrapped file stream; the second close on the
			// FileOutputStream has no further effect.
			if (pw != null)
				pw.close();
			if (outputStream != null)
				outputStream.close();
		}
	}

	/**
	 * Deletes every xa-datasource and datasource element in the document, and leaves the security
	 * domains in place.
	 */
	private void removeExistingDataSourcesInTarget() {
		// remove old xa datasources
		NodeList nodeList = xmlDocument.getElementsByTagName(XA_DATASOURCE);
		// getElementsByTagName returns a live list that shrinks on each removal, so walking
		// backwards keeps the remaining indexes valid. Under DOM rules, removeChild throws if a
		// match is not a direct child of datasourcesNode.
		for (int i = (nodeList.getLength() - 1); i >= 0; i--) {
			datasourcesNode.removeChild(nodeList.item(i));
		}

		// remove old regular datasource
		nodeList = xmlDocument.getElementsByTagName("datasource");
		for (int i = (nodeList.getLength() - 1); i >= 0; i--) {
			datasourcesNode.removeChild(nodeList.item(i));
		}

	}

	/**
	 * Parses the destination file into xmlDocument and caches its container nodes; it runs before
	 * any edit.
	 */
	private void prepareTargetXmlObjects() throws ParserConfigurationException, IOException, SAXException, XPathExpressionException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities from the config file
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();

		File destConfigFile = new File(destConfigFilePath);

		// read destination config file
		try (InputStream destConfigStream = new FileInputStream(destConfigFile)) {
			// input the file to DOM tree
			xmlDocument = builder.parse(new InputSource(destConfigStream));
		}

		// get the root elements
		datasourcesNode = xmlDocument.getElementsByTagName("datasources").item(0);

		// item(0) picks the first match and yields null when the tag is missing.
		secDomainsNode = xmlDocument.getElementsByTagName("security-domains").item(0);
		driversNode = xmlDocument.getElementsByTagName("drivers").item(0);

	}

	/**
	 * prepare template objects in xml document
	 */
	private void prepareTemplateXmlObjects() throws XPathExpressionException, ParserConfigurationException, IOException, SAXException {
		// The template parser keeps factory defaults, unlike the destination parser.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		xpath = XPathFactory.newInstance().newXPath();
		Document templateXmlDocument;
		// A missing resource gives a null stream, and DocumentBuilder.parse rejects a null stream
		// with IllegalArgumentException.
		try (InputStream templateIs = AliasManager.class.getClassLoader().getResourceAsStream(TEMPLATE_FILE_NAME)) {
			// input the file to DOM tree
			templateXmlDocument = builder.parse(templateIs);
		}

		String secDomainTemplatePath = "//security-domains/security-domain";
		// XPathConstants.NODE returns the first match in document order, or null if none.
		secDomainTemplateNode = (Node) xpath.evaluate(secDomainTemplatePath, templateXmlDocument, XPathConstants.NODE);

		String nonXaDataSourceTemplatePath = "//datasources/datasource";
		nonXaDataSourceTemplate = (Node) xpath.evaluate(nonXaDataSourceTemplatePath, templateXmlDocument, XPathConstants.NODE);

		String xaDataSourceTemplatePath = "//datasources/xa-datasource";
		xaDataSourceTemplate = (Node) xpath.evaluate(xaDataSourceTemplatePath, templateXmlDocument, XPathConstants.NODE);

	}

	/**
	 * the primary insert/update entry method for all data sources related changes
	 */
	private void insertDatasource(DBConnection dbConnection, DSType dsType, boolean isXaDataSource) throws Exception {
		// Deep clone so the template stays untouched and can be reused for every later insert.
		Node dataSourceNode = null;

		if (isXaDataSource) {
			dataSourceNode = xaDataSourceTemplate.cloneNode(true);
		} else {
			dataSourceNode = nonXaDataSourceTemplate.cloneNode(true);
		}

		// The template root must carry both jndi-name and pool-name attributes; getNamedItem
		// returns null otherwise.
		NamedNodeMap namedNodeMap = dataSourceNode.getAttributes();

		String jndiName = null;
		String poolName = null;
		// Fixed datasource types take their names from the enum, while AlIASES derives both names
		// from the connection through AliasUtil. Any other type is rejected before the document is
		// touched.
		switch (dsType) {
			case OCELOT_DS:
			case TOOLSET_DS:
			case OCELOT_LOG_DS:
				jndiName = dsType.getJNDIName();
				poolName = dsType.getPoolName();
				break;
			case ISPN_DS:
				jndiName = dsType.getJNDIName();
				poolName = dsType.getPoolName();
				break;
			case AlIASES:
				jndiName = AliasUtil.getDsJndiName(dbConnection);
				poolName = AliasUtil.getPoolName(dbConnection);
				break;
			default:
				throw new IllegalArgumentException("unknown data source type " + dsType);
		}

		// set attributes jndi-name and pool-name
		namedNodeMap.getNamedItem(JNDI_NAME).setNodeValue(jndiName);
		namedNodeMap.getNamedItem(POOL_NAME).setNodeValue(poolName);

		// set connection string, xa-datasource-property[@name='url']=>connection-property[@name='url']
		Node connURLProp = (Node) xpath.evaluate(isXaDataSource ? XA_CONNECTION_URL : NON_XA_CONNECTION_URL_PROP, dataSourceNode, XPathConstants.NODE);

		connURLProp.setTextContent(dbConnection.toSimonUrl());

		// non-XA ispn and log datasources also get the connection-url element
		if (dsType == DSType.ISPN_DS || dsType == DSType.OCELOT_LOG_DS) {
			if (!isXaDataSource) {
				Node connURL = (Node) xpath.evaluate(NON_XA_CONNECTION_URL, dataSourceNode, XPathConstants.NODE);
				if (connURL != null) {
					connURL.setTextContent(dbConnection.toSimonUrl());
				}
			}
		}

		// security domain reference of the datasource
		Node security = (Node) xpath.evaluate(SECURITYDOMAIN_NODE, dataSourceNode, XPathConstants.NODE);
		// connection property nodes
		String serverNameExp = isXaDataSource ? "xa-datasource-property[@name='serverName']" : "connection-property[@name='serverName']";
		String portNumberExp = isXaDataSource ? "xa-datasource-property[@name='portNumber']" : "connection-property[@name='portNumber']";
		String databaseNameExp = isXaDataSource ? "xa-datasource-property[@name='databaseName']" : "connection-property[@name='databaseName']";
		String instanceExp = isXaDataSource ? "xa-datasource-property[@name='instance']" : "connection-property[@name='instance']";
		String domainExp = isXaDataSource ? "xa-datasource-property[@name='domain']" : "connection-property[@name='domain']";
		String realDataSourceClassNameExp = isXaDataSource ? "xa-datasource-property[@name='realDataSourceClassName']" : "connection-property[@name='realDataSourceClassName']";

		Node serverNameNode = (Node) xpath.evaluate(serverNameExp, dataSourceNode, XPathConstants.NODE);
		Node databaseNameNode = (Node) xpath.evaluate(databaseNameExp, dataSourceNode, XPathConstants.NODE);
		Node portNumberNode = (Node) xpath.evaluate(portNumberExp, dataSourceNode, XPathConstants.NODE);
		Node instanceNode = (Node) xpath.evaluate(instanceExp, dataSourceNode, XPathConstants.NODE);
		Node domainNode = (Node) xpath.evaluate(domainExp, dataSourceNode, XPathConstants.NODE);
		Node newConnectionSqlNode = (Node) xpath.evaluate("new-connection-sql", dataSourceNode, XPathConstants.NODE);
		Node realDataSourceClassNameNode = (Node) xpath.evaluate(realDataSourceClassNameExp, dataSourceNode, XPathConstants.NODE);
		Node validationNode = (Node) xpath.evaluate("validation", dataSourceNode, XPathConstants.NODE);

		// The real data source class comes from the connection's database type, for both XA and
		// non-XA elements.
		realDataSourceClassNameNode.setTextContent(dbConnection.getDbType().getDataSourceClass());

		// With validation off the element is dropped; with it on, the element is kept for every
		// database and a non-Oracle connection only logs a message.
		if (!validateDbConnection) {
			dataSourceNode.removeChild(validationNode);
		} else {
			// validation is not implemented for sql server
			if (!dbConnection.isOracle()) {
				log.info("SQL Server is not supported");
			}
		}
		// Oracle datasources lose the host, port, database, instance and domain properties
		// entirely.
		if (dbConnection.isOracle()) {
			dataSourceNode.removeChild(serverNameNode);
			dataSourceNode.removeChild(databaseNameNode);
			dataSourceNode.removeChild(portNumberNode);
			dataSourceNode.removeChild(instanceNode);
			dataSourceNode.removeChild(domainNode);

			// Only the ocelot, ispn and log datasources keep new-connection-sql, filled with the
			// connection's schema SQL; toolset and alias datasources lose it.
			if (dsType == DSType.OCELOT_DS || dsType == DSType.ISPN_DS || dsType == DSType.OCELOT_LOG_DS) {
				newConnectionSqlNode.setTextContent(dbConnection.getUpdateSchemaSQL());
			} else {
				dataSourceNode.removeChild(newConnectionSqlNode);
			}
		} else {
			// Other databases get host, port and database name as text, e.g. port 1433 becomes
			// "1433".
			serverNameNode.setTextContent(dbConnection.getDbHost());
			portNumberNode.setTextContent(String.valueOf(dbConnection.getDbPort()));
			databaseNameNode.setTextContent(dbConnection.getDbName());

			// StringUtils.isEmpty is true for both null and "", so either value removes the
			// optional instance property; the domain property below follows the same rule.
			if (StringUtils.isEmpty(dbConnection.getDbInstance())) {
				dataSourceNode.removeChild(instanceNode);
			} else {
				instanceNode.setTextContent(dbConnection.getDbInstance());
			}

			if (StringUtils.isEmpty(dbConnection.getDbDomain())) {
				dataSourceNode.removeChild(domainNode);
			} else {
				domainNode.setTextContent(dbConnection.getDbDomain());
			}

			dataSourceNode.removeChild(newConnectionSqlNode);
		}

		// Domain-authenticated SQL Server connections lose the whole parent of the security-domain
		// element, so no credentials are written for them.
		if (dbConnection.isDomainSQLServer()) {
			dataSourceNode.removeChild(security.getParentNode());
		} else {
			// The reference and the new security-domain name must match, since the later removal
			// paths look up the domain by this text.
			String secDomainName = SECDOMAIN_PREFIX + poolName;
			security.setTextContent(secDomainName);

			// clone secDomainNode from template
			Node secDomainNode = secDomainTemplateNode.cloneNode(true);
			setNodeAttrValue(secDomainNode, "name", secDomainName);

			Node userNode = (Node) xpath.evaluate(SECURITYDOMAIN_USER_NODE, secDomainNode, XPathConstants.NODE);
			setNodeAttrValue(userNode, "value", dbConnection.getUsername());

			Node passwordNode = (Node) xpath.evaluate(SECURITYDOMAIN_PASSWORD_NODE, secDomainNode, XPathConstants.NODE);
			// The password is stored encoded with EncodeUtil.encrypt, not as plain text.
			setNodeAttrValue(passwordNode, "value", EncodeUtil.encrypt(dbConnection.getPassword()));

			// replace a security domain of the same name, e.g. from an earlier install
			Node existingSecDomainNode = (Node) xpath.evaluate("security-domain[@name='" + secDomainName + "']", secDomainsNode, XPathConstants.NODE);
			if (existingSecDomainNode != null) secDomainsNode.removeChild(existingSecDomainNode);
			// append node to security domains node
			Node targetNode = xmlDocument.importNode(secDomainNode, true);
			secDomainsNode.appendChild(targetNode);
		}

		// insert the datasource node before the drivers node
		Node importedNode = xmlDocument.importNode(dataSourceNode, true);
		datasourcesNode.insertBefore(importedNode, driversNode);
	}

	/**
	 * Overwrites an existing attribute only; the attribute must already be present on the node.
	 */
	private void setNodeAttrValue(Node node, String attrName, String value) {
		NamedNodeMap attributes = node.getAttributes();
		attributes.getNamedItem(attrName).setNodeValue(value);
	}

	/**
	 * Looks only at xa-datasource elements whose jndi-name equals the alias's derived JNDI name,
	 * and tests a live connection for the first match. Success gives GOOD, an SQLException gives
	 * BROKEN with its message or a fallback text, and no match gives MISSING_DS. It never writes
	 * the file.
	 */
	public void verifyDataSource(AliasStatus aliasStatus, DBConnection dbConnection) {
		// search the xa-datasource
		NodeList nodeList = xmlDocument.getElementsByTagName(XA_DATASOURCE);
		boolean isExist = false;
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node dataSourceNode = nodeList.item(i);
			Node item = dataSourceNode.getAttributes().getNamedItem(JNDI_NAME);
			if (item == null) continue;
			if (!item.getNodeValue().equals(AliasUtil.getDsJndiName(dbConnection))) continue;

			// Other exceptions from the connection check propagate to the caller instead of
			// setting a status.
			Driver driver = dbConnection.getDbType().getDriver();
			try {
				JdbcUtil.isValidConnection(driver, dbConnection.getDbUrl(), dbConnection.getUsername(), dbConnection.getPassword());
				isExist = true;
			} catch (SQLException ex) {
				aliasStatus.setStatus(AliasStatusEnum.BROKEN);
				aliasStatus.setReason(ex.getMessage() == null ? "Connect to database fail." : ex.getMessage());
				return;
			}
			break;
		}

		if (!isExist) {
			aliasStatus.setReason("No matching datasource exists");
			aliasStatus.setStatus(AliasStatusEnum.MISSING_DS);

			return;
		}

		aliasStatus.setStatus(AliasStatusEnum.GOOD);
	}

	/**
	 * Loads the stored aliases, keyed in upper case so requested names match regardless of case;
	 * e.g. "sales" finds "SALES". If two stored names differ only in case, the later one wins.
	 * Each requested alias gets one status: NOT_FOUND, INVALID, BROKEN, or GOOD after its XA
	 * datasource is rebuilt. The file is written once after the loop, even if nothing changed.
	 */
	public List<AliasStatus> reapplyAliases(Set<String> aliases) throws Exception {
		List<AliasStatus> aliasStatusLst = new ArrayList<>();
		// get existing aliases from the toolset data source
		List<DBConnection> validAliases = AliasHelp.getDBConnections(toolsetDs, true, false, true);
		// set the hashmap for the validAliases for quick search keys = alias name, value = connection
		Map<String, DBConnection> aliasesDetails = new HashMap<>();
		for (DBConnection dbConnection : validAliases) {
			aliasesDetails.put(dbConnection.getName().toUpperCase(), dbConnection);
		}
		log.info("[ReApply Aliases] : aliases are {},reapplying aliases are {}", aliasesDetails, aliases);
		// loop the aliases need to reapply
		Iterator<String> aliasIterator = aliases.iterator();
		while (aliasIterator.hasNext()) {
			AliasStatus aliasStatus = new AliasStatus();
			String aliasName = aliasIterator.next();
			aliasStatus.setAliasName(aliasName);
			// if the alias can not be found in the hashmap for the exist aliases means there is no connection has been found for this alias, can
			// not reapply.
			if (!aliasesDetails.keySet().contains(aliasName.toUpperCase())) {
				aliasStatus.setStatus(AliasStatusEnum.NOT_FOUND);
				aliasStatus.setReason("Alias '" + aliasName + "' can not be found in aliases table");
				aliasStatusLst.add(aliasStatus);
				log.info("[ReApply Aliases] :Alias '{}' is skipped to reapply,reason : can not be found in aliases table", aliasName);
				continue;
			}
			// check if the connection for alias is valid
			DBConnection connection = aliasesDetails.get(aliasName.toUpperCase());
			// An alias already marked invalid in storage is reported with its stored reason and no
			// connection attempt.
			if (connection.isInvalid()) {
				aliasStatus.setStatus(AliasStatusEnum.INVALID);
				aliasStatus.setReason(connection.getReason());
				aliasStatusLst.add(aliasStatus);
				log.warn("[ReApply Aliases] : Alias '{}' is skipped to reapply ,reason:{} ", aliasName, connection.getReason());
				continue;
			}
			Driver driver = connection.getDbType().getDriver();
			try {
				// Only a successful live connection lets the alias reach the rebuild below.
				JdbcUtil.isValidConnection(driver, connection.getDbUrl(), connection.getUsername(), connection.getPassword());
				log.info("[ReApply Aliases] : connection of alias '" + aliasName + "' is valid");
			} catch (SQLException ex) {
				aliasStatus.setStatus(AliasStatusEnum.BROKEN);
				aliasStatus.setReason(ex.getMessage() == null ? "Connect to database fail." : ex.getMessage());
				aliasStatusLst.add(aliasStatus);
				log.error("[ReApply Aliases] : connection of alias '{}' is invalid will be skipped to reapply,reason:{}", aliasName, ex
						.getMessage());
				continue;
			}

			// search the xa-datasource
			NodeList nodeList = xmlDocument.getElementsByTagName(XA_DATASOURCE);

			// The live list shifts once a node is removed, so the loop stops right after the first
			// removal.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node dataSourceNode = nodeList.item(i);
				Node jndiName = dataSourceNode.getAttributes().getNamedItem(JNDI_NAME);
				if (jndiName == null || StringUtils.isEmpty(jndiName.getNodeValue())) continue;
				if (!jndiName.getNodeValue().equals(AliasUtil.getDsJndiName(connection))) continue;

				// need to remove the security domain first
				if (!connection.isDomainSQLServer()) {
					Node securityDomain = (Node) xpath.evaluate(SECURITYDOMAIN_NODE, dataSourceNode, XPathConstants.NODE);
					if (securityDomain != null) {
						String securityDomainName = securityDomain.getTextContent();

						Node secDomainNode = (Node) xpath.evaluate("security-domain[@name='" + securityDomainName + "']", secDomainsNode, XPathConstants.NODE);

						if (secDomainNode != null) secDomainsNode.removeChild(secDomainNode);
					}
				}

				// The old security domain goes first, while its name can still be read from this
				// datasource element.
				datasourcesNode.removeChild(dataSourceNode);
				log.info("[ReApply Aliases] :the exist datasource '{}' for alias '{}' in standalone.xml has been removed!", jndiName.getNodeValue(), aliasName);
				break;
			}

			// inject xaDataSourceNode
			insertDatasource(connection, DSType.AlIASES, true);
			log.info("[ReApply Aliases] : datasource has been created in   standalone.xml for alias '{}'", aliasName);
			aliasStatus.setStatus(AliasStatusEnum.GOOD);
			aliasStatusLst.add(aliasStatus);
		}
		storeToDestinationFile();
		log.info("[ReApply Aliases] : successfully");

		return aliasStatusLst;
	}

	/**
	 * Removes the first xa-datasource with this exact JNDI name, along with its named security
	 * domain, and writes the file at once. If nothing matches, neither the document nor the file
	 * changes.
	 */
	public void removeDsByJndiName(final String dsJndiName) throws Exception {
		NodeList nodeList = xmlDocument.getElementsByTagName(XA_DATASOURCE);

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node dataSourceNode = nodeList.item(i);
			Node jndiName = dataSourceNode.getAttributes().getNamedItem(JNDI_NAME);
			if (jndiName == null || StringUtils.isEmpty(jndiName.getNodeValue())) {
				continue;
			}

			if (!jndiName.getNodeValue().equals(dsJndiName)) {
				continue;
			}

			log.info("datasource jndi '" + dsJndiName + "' found in standalone.xml");

			Node securityDomain = (Node) xpath.evaluate(SECURITYDOMAIN_NODE, dataSourceNode, XPathConstants.NODE);
			if (securityDomain != null && !StringUtils.isEmpty(securityDomain.getTextContent())) {
				String securityDomainName = securityDomain.getTextContent();

				Node secDomainNode = (Node) xpath.evaluate("security-domain[@name='" + securityDomainName + "']", secDomainsNode, XPathConstants.NODE);
				if (secDomainNode != null) {
					secDomainsNode.removeChild(secDomainNode);
				}
			}

			datasourcesNode.removeChild(dataSourceNode);
			storeToDestinationFile();

			log.info("removed the exist datasource which jndi name is [" + dsJndiName + "]");

			// Stopping here avoids indexing the live list after it has shrunk.
			break;
		}

	}

	/**
	 * Removes every named xa-datasource except the ocelot and toolset ones, together with their
	 * security domains. Nodes are first collected into lists, because removing during the walk
	 * would shift the live NodeList.
	 */
	public void cleanUpAliasDs() throws Exception {
		NodeList nodeList = xmlDocument.getElementsByTagName(XA_DATASOURCE);

		if (nodeList.getLength() > 0) {
			List<Node> dataSourceNodeList = new ArrayList<>();
			List<Node> secDomainNodeList = new ArrayList<>();

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node dataSourceNode = nodeList.item(i);
				Node jndiName = dataSourceNode.getAttributes().getNamedItem(JNDI_NAME);

				if (jndiName == null || StringUtils.isEmpty(jndiName.getNodeValue())) {
					continue;
				}

				//exclude ocelot and toolset
				if (DSType.OCELOT_DS.getJNDIName().equals(jndiName.getNodeValue())
						|| DSType.TOOLSET_DS.getJNDIName().equals(jndiName.getNodeValue())) {
					continue;
				}

				log.info("datasource jndi '" + jndiName.getNodeValue() + "' found in standalone.xml");

				Node securityDomain = (Node) xpath.evaluate(SECURITYDOMAIN_NODE, dataSourceNode, XPathConstants.NODE);
				if (securityDomain != null && !StringUtils.isEmpty(securityDomain.getTextContent())) {
					String securityDomainName = securityDomain.getTextContent();

					Node secDomainNode = (Node) xpath.evaluate("security-domain[@name='" + securityDomainName + "']", secDomainsNode, XPathConstants.NODE);
					if (secDomainNode != null) {
						secDomainNodeList.add(secDomainNode);
					}
				}

				dataSourceNodeList.add(dataSourceNode);
			}

			// Security domains are removed only for datasources that are themselves being removed.
			if (!CollectionUtils.isEmpty(secDomainNodeList)) {
				for (Node secDomainNode : secDomainNodeList) {
					secDomainsNode.removeChild(secDomainNode);
				}
			}

			if (!CollectionUtils.isEmpty(dataSourceNodeList)) {
				for (Node dataSourceNode : dataSourceNodeList) {
					datasourcesNode.removeChild(dataSourceNode);
				}

				// The file is written only when at least one datasource was removed.
				storeToDestinationFile();
				log.info("[Clean Datasource]:clean all existed datasource which build for aliases successfully!");
			}
		}


	}

}
