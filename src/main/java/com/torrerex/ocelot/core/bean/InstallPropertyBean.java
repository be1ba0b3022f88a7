/*
 * Application-scoped CDI bean named ocelotWebProp that reads install.properties once, in its
 * PostConstruct init, and answers every accessor from that single Properties object. It serves
 * both InstallProperty and ConfigData, with isUseToolset delegating to useToolsetSystem so both
 * views agree. Each getter reads the live Properties on every call, so init must have completed
 * first.
 */
package com.torrerex.ocelot.core.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.annotation.PostConstruct;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

import com.torrerex.ocelot.config.core.ConfigData;

/**
 * All input from the install and the properties file
 * all property key defined in the interface {@link InstallProperty}; also the {@link ConfigData}
 * of the configuration-package beans
 */
@Named("ocelotWebProp")
@ApplicationScoped
public class InstallPropertyBean implements InstallProperty, ConfigData {
	/**
	 * Null until init loads the file; every getter dereferences it.
	 */
	private Properties properties;

	@PostConstruct
	public void init() {
		// If the resource is absent this stream is null, and Properties.load then throws
		// NullPointerException, which escapes init unwrapped.
		InputStream is = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(OCELOT_PROPERTIES);
		Properties p = new Properties();
		try {
			p.load(is);
			// Assigned only after load succeeds, so a failed load never leaves a partly filled
			// Properties in place.
			this.properties = p;
		} catch (IOException e) {
			// Wrapping in an unchecked exception makes init fail, so bean creation fails instead
			// of continuing without properties.
			throw new RuntimeException("Failed to load " + OCELOT_PROPERTIES + " file.",
					e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// doNothing
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getProperties()
	 */
	@Override
	public Properties getProperties() {
		return this.properties;
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getVariableAsBoolean(java.lang.String)
	 */
	@Override
	public boolean getVariableAsBoolean(String key) {
		return Boolean.valueOf(this.getVariable(key));
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getInternalVersion()
	 */
	@Override
	public String getInternalVersion() {
		return this.properties.getProperty(INTERNAL_VERSION);
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getExternalVersion()
	 */
	@Override
	public String getExternalVersion() {
		return this.properties.getProperty(EXTERNAL_VERSION);
	}
	
	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getJbossAsVersion()
	 */
	@Override
	public String getJbossAsVersion() {
		return this.properties.getProperty(InstallProperty.JBOSS_AS_VERSION);
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#isShowXbrlMetadata()
	 */
	@Override
	public boolean isShowXbrlMetadata() {
		String showXbrlMetaData = this.properties.getProperty(XBRL_SHOW_METADATA);
		// isBlank covers null, empty and whitespace, so any of them shows metadata; TRUE also
		// does, yes does not.
		return StringUtils.isBlank(showXbrlMetaData) || "true".equalsIgnoreCase(showXbrlMetaData);
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getXbrliContentDebugModel()
	 */
	@Override
	public boolean getXbrliContentDebugModel() {
		return "true".equalsIgnoreCase(this.properties
				.getProperty(XBRL_CONTENT_DEBUGMODEL));
	}

	public boolean isOntimeReportEnable() {
		// Compared case-sensitively against disable: a missing key or Disable both leave reporting
		// enabled, and manual counts as enabled and manual at once.
		return !"disable".equals(this.properties.getProperty(ONTIME_REPORT_MODE));
	}

	public boolean isOntimeReportManual() {
		return "manual".equals(this.properties.getProperty(ONTIME_REPORT_MODE));
	}

	public boolean isIntegrateSuite() {
		return Boolean.valueOf(this.properties.getProperty(INTEGRATE_SUITE));
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getVariable(java.lang.String)
	 */
	@Override
	public String getVariable(String key) {
		return this.properties.getProperty(key);
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#getInstallPath()
	 */
	@Override
	public String getInstallPath(){
		return this.properties.getProperty(OCELOT_INSTALL_PATH);
	}
	
	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#useToolsetSystem()
	 */
	@Override
	public boolean useToolsetSystem() {
		String useToolsetSystem = this.getVariable(InstallProperty.USE_TOOLSET_SYSTEM);
		// isEmpty is true only for null or empty, so a whitespace value reaches Boolean.valueOf
		// and yields false, while a missing key yields true.
		if (StringUtils.isEmpty(useToolsetSystem)) {
			return true;
		}
		return Boolean.valueOf(useToolsetSystem);
	}

	@Override
	public boolean isUseToolset() {
		return useToolsetSystem();
	}

	/* (non-Javadoc)
	 * @see com.torrerex.ocelot.core.bean.InstallProperty#useSingleSignOn()
	 */
	@Override
	public boolean useSingleSignOn() {
		String sso = this.getVariable(SSO_ENABLE);
		if (StringUtils.isEmpty(sso)) {
			return true;
		}
		return Boolean.valueOf(sso);
	}

}
