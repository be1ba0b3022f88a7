/*
 * Names the keys of install.properties and the typed accessors over them; InstallPropertyBean
 * loads the file and answers each accessor by looking these keys up. Most constants are key
 * strings passed to getVariable, while a few hold values instead, such as the default ports and
 * the database type names. The boolean accessors differ in their default: some treat a missing
 * value as false and others as true.
 */
package com.torrerex.ocelot.core.bean;

import java.util.Properties;

public interface InstallProperty {
	/**
	 * Classpath resource name, loaded through the context class loader when InstallPropertyBean
	 * starts.
	 */
	public static final String OCELOT_PROPERTIES = "install.properties";

	public static final String SINGLE_LOGIN_MODEL = "singleLoginModel";
	public static final String HOST_ENABLED = "http.enabled";
	public static final String SALIENT_INSTALL = "salientInstall";
	public static final String HOST_PORT = "host.port";
	public static final String HOST_PORT_OFFSET = "host.port.offset";
	public static final String HOST_PORT_HTTPS = "host.port.https";
	/**
	 * Plain port numbers, not property keys, unlike the host.port entries above them.
	 */
	public static final int DEFAULT_HOST_PORT = 8080;
	public static final int DEFAULT_HTTPS_PORT = 8443;

	public static final String OCELOT_HOME = "ocelot_home";
	
	public static final String EXISTS_APP_VERSION = "exists.app.version";
	public static final String INSTALL_MODE = "install.mode";

	/**
	 * Keys for the toolset database connection; the ocelot.database and ocelot.jdbc keys further
	 * down form a parallel set for the ocelot database.
	 */
	public static final String JDBC_URL = "toolset.jdbc.url";

	public static final String DB_USER = "toolset.jdbc.username";
	public static final String DB_SERVER = "toolset.database.server";
	public static final String DB_ORACLE_TNS = "toolset.database.tns";
	public static final String DB_PORT = "toolset.database.port";
	public static final String DB_PORT_SQLSERVER = "toolset.database.sqlserver.port";
	public static final String DB_INSTANCE = "toolset.database.instance";
	public static final String DB_NAME = "toolset.database.name";
	public static final String DB_DOMAIN = "toolset.database.domain";
	public static final String DB_TYPE = "toolset.database.type";
	public static final String DB_ORACLE_CONNECT_TYPE = "toolset.database.oracle.connectType";
	public static final String DB_PASSWORD = "toolset.jdbc.password";
	public static final String DB_PASSWORD_ENCRY = "toolset.jdbc.password.encry";
	public static final String IS_PASSWORD_ENCRYPTED = "isPasswordEncrypted";

	public static final String OCELOT_DB_TYPE = "ocelot.database.type";
	public static final String OCELOT_DB_ORACLE_CONNECT_TYPE = "ocelot.database.oracle.connectType";
	public static final String OCELOT_DB_ORACLE_TNS = "ocelot.database.tns";
	public static final String OCELOT_DB_SERVER = "ocelot.database.server";
	public static final String OCELOT_DB_PORT = "ocelot.database.port";
	public static final String OCELOT_DB_PORT_SQLSERVER = "ocelot.database.sqlserver.port";
	public static final String OCELOT_DB_INSTANCE = "ocelot.database.instance";
	public static final String OCELOT_DB_NAME = "ocelot.database.name";
	public static final String OCELOT_DB_DOMAIN = "ocelot.database.domain";
	public static final String OCELOT_DB_USER = "ocelot.jdbc.username";
	public static final String OCELOT_DB_PASSWORD = "ocelot.jdbc.password";

	public static final String OCELOT_JDBC_URL = "ocelot.jdbc.url";
	public static final String OCELOT_DB_PASSWORD_ENCRY = "ocelot.jdbc.password.encry";

	/**
	 * A separate credential set under ocelot.app, distinct from the ocelot.jdbc username and
	 * password above.
	 */
	public static final String OCELOT_APP_DB_USER = "ocelot.app.jdbc.username";
	public static final String OCELOT_APP_DB_PASSWORD = "ocelot.app.jdbc.password";
	public static final String OCELOT_APP_DB_PASSWORD_ENCRY = "ocelot.app.jdbc.password.encry";

	// Database type
	public static final String DB_SQLSERVER = "Sql Server";
	/**
	 * Like DB_SQLSERVER above, these are values under the database type heading, not dotted
	 * property keys.
	 */
	public static final String DB_ORACLE_TNS_CONNECT = "Oracle TNS";
	public static final String DB_SQLSERVER_OS_AUTH = "Sql Server Os Authentication";

	public static final String LICENSE_FILE = "license.file";
	public static final String LICENSE_IMPORT = "license.import";
	
	public static final String OCELOT_INSTALL_PATH = "ocelot.install.path";
	public static final String OCELOT_HOME_PARAM_PATH = "ocelot.home.param.path";
	/**
	 * A literal token beginning with a dollar sign, not a property key.
	 */
	public static final String INSTALL_PATH_VARIABLE = "$INSTALL_PATH";

	public static final String DB_ORACLE_SID = "sid";
	public static final String DB_ORACLE_SERVICE_NAME = "serviceName";

	public static final String SERVICE_SUFFIX_NAME = "service.suffix.name";
	public static final String SERVICE_STARTER_ACCOUNT = "service.starter.account";
	public static final String CREATE_SERVICE = "createService";

	public static final String JVM_XMS = "jvm.parameters.Xms";
	public static final String JVM_XMX = "jvm.parameters.Xmx";
	public static final String JVM_ADDITIONAL_ARGUMENTS = "additional.jvm.argument";
	/**
	 * Read by isShowXbrlMetadata and getXbrliContentDebugModel respectively, which default
	 * differently when the key is missing.
	 */
	public static final String XBRL_SHOW_METADATA = "xbrl.show.lrm.metadata";
	public static final String XBRL_CONTENT_DEBUGMODEL = "xbrl.content.debug.model";

	public static final String INCIDENT_URL_PATTERN = "ontime.incident.url.pattern";

	/**
	 * Read by isOntimeReportEnable and isOntimeReportManual in InstallPropertyBean, which compare
	 * its value with disable and manual.
	 */
	public static final String ONTIME_REPORT_MODE = "ontimereport.mode";
	public static final String ONTIME_URL = "ontime.url";
	public static final String ONTIME_CLIENTID = "ontime.clientId";
	public static final String ONTIME_CLIENTSECRET = "ontime.clientSecret";
	public static final String ONTIME_SCMAPIKEY = "ontime.scm.api.key";
	public static final String ONTIME_USERNAME = "ontime.username";
	public static final String ONTIME_PASSWORD = "ontime.password";
	public static final String ONTIME_CUSTOMERID = "ontime.customerId";
	public static final String ONTIME_CONTACTID = "ontime.contactId";
	public static final String ONTIME_CLIENT_STAGE = "ontime.client.stage";
	public static final String ONTIME_PROJECT_PATH = "ontime.project.Path";
	public static final String ONTIME_PROJECT_SEPARATOR = "ontime.project.Separator";

	/**
	 * Returned as raw strings by getExternalVersion and getInternalVersion, null when absent from
	 * the file.
	 */
	public static final String EXTERNAL_VERSION = "external.version";
	public static final String INTERNAL_VERSION = "internal.version";
	
	public static final String JBOSS_AS_VERSION = "jboss.as.version";

	/**
	 * A missing or empty value counts as true in useToolsetSystem.
	 */
	public static final String USE_TOOLSET_SYSTEM = "use.toolset.system";
	
	public static final String OCELOT_FIRST_INSTALL = "ocelot.first.install";
	public static final String OCELOT_USER_NAME = "ocelot.user.name";
	public static final String OCELOT_USER_PASSWORD = "ocelot.user.password";
	public static final String OCELOT_USER_CONFIRM_PASSWORD = "ocelot.user.confirm.password";
	public static final String OCELOT_USER_PASSWORD_ENCRYPT = "ocelot.user.password.encrypt";
	
	public static final String ONTIMEAPI_VERSION = "ontimeapi.version";

	public static final String INTEGRATE_SUITE = "integrateSuite";
	
	public static final String ADDITIONAL_SCRIPT_HEAD = "additional.script.head";
	public static final String ADDITIONAL_SCRIPT_FOOTER = "additional.script.footer";
	
	public static final String OCELOT_RETURN_APPROVAL = "ocelot.return.approval";
	public static final String OCELOT_RETURN_APPROVER_COUNT = "ocelot.return.approver.count";
	
	/**
	 * When sso.enable is absent or empty, useSingleSignOn returns true, so single sign-on defaults
	 * to on.
	 */
	public static final String SSO_ENABLE = "sso.enable";
	public static final String SSO_IDP_URL = "sso.idp.url";
	public static final String SSO_SERVICE_PROVIDER_URL = "sso.service.provider.url";

	/**
	 * Raw lookup by key, returning null when the key is absent; the other accessors are built on
	 * the same Properties.
	 */
	String getVariable(String key);
	
	Properties getProperties();

	/**
	 * True only when the value equals true ignoring case; a missing key gives false.
	 */
	boolean getVariableAsBoolean(String key);

	String getInternalVersion();

	String getExternalVersion();
	
	String getJbossAsVersion();
	
	/**
	 * True when the value is blank or equals true ignoring case, so the metadata shows by default.
	 */
	boolean isShowXbrlMetadata();

	/**
	 * True only for true ignoring case; a missing key means off.
	 */
	boolean getXbrliContentDebugModel();
	
	String getInstallPath();
	
	boolean useToolsetSystem();
	
	/**
	 * Any non-empty value other than true, ignoring case, turns it off: yes gives false.
	 */
	boolean useSingleSignOn();

}
