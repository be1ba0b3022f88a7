/*
 * Contract for reading configuration values by name, plus the whole Properties set and a toolset
 * flag; the constants are names of those values.
 */
package com.torrerex.ocelot.config.core;

import java.util.Properties;

public interface ConfigData {
    String STANDALONE_XML_PATH = "standalone.xml.path";
    String JBOSS_AS_VERSION = "jboss.as.version";
    String USE_TOOLSET_SYSTEM = "use.toolset.system";
    String CHECK_DB_VALID = "check.db.valid.connection.enable";

    String getVariable(String name);
    Properties getProperties();
    boolean isUseToolset();
}
