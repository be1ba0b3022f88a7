/*
 * Renders SQL text from FreeMarker templates kept in XML sqlmap files on the classpath. At
 * construction, init scans either the toolset or the inner sqlmap file name, chosen by
 * InstallProperty, and turns each match into an XPath-queryable configuration in
 * xmlConfigurations. getStatement and getStatementByModel take a key of the form namespace.sqlmap,
 * fetch the compiled Template from a soft-valued cache, compiling it on a miss from the first
 * configuration holding that key, and process the model into a string. Checked failures during
 * rendering come out wrapped in RuntimeException.
 */
package com.torrerex.ocelot.core.jdbc;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.torrerex.ocelot.core.bean.InstallProperty;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.annotation.PostConstruct;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.inject.Inject;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;
import org.slf4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Bean-managed concurrency means the container adds no locking, so callers can run concurrently;
 * xmlConfigurations is only written during init, and the cache handles its own synchronization.
 */
@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
public class SqlBuilder {

    @Inject
    private Logger log;
    @Inject
    private InstallProperty installProperty;

    private static final String SQL_TEMPLATE = "SQL Template";

    private static final String SQL_KEY_XPATH_EXPRESSION = "//namespace[@id='%s']/sqlmap[@id='%s']";
    /**
     * Prefix for positional parameter names: the first argument of getStatement is exposed to
     * templates as p1, the second as p2, and so on.
     */
    private static final String PARAM_PREFIX = "p";
    private Configuration templateConfig;

    /**
     * One configuration per matched sqlmap resource, in resolver order; a lookup stops at the
     * first one that holds the key.
     */
    private final List<org.apache.commons.configuration.Configuration> xmlConfigurations = new ArrayList<>();

    // scan jar with pattern
    private static final String resourcePatternToolset = "META-INF/sqlmap-config_toolset.xml";

    private static final String resourcePatternInner = "META-INF/sqlmap-config_inner.xml";
    private final ResourcePatternResolver resourcePatternResolver = new PathMatchingResourcePatternResolver();

    /**
     * Soft values let the garbage collector drop compiled templates under memory pressure; a
     * dropped entry is recompiled from the XML on its next use.
     */
    private Cache<String, Template> templateCache = CacheBuilder.newBuilder().softValues().build();

    /**
     * A failure to read the sqlmap resources aborts bean construction with IllegalStateException
     * after logging the cause.
     */
    @PostConstruct
    public void init() {
        try {
            scanSQLTemplates();
        } catch (IOException e) {
            log.error("can't init SqlBuilder", e);
            throw new IllegalStateException("Unable to initialize SqlBuilder.");
        }
    }

    private String getSqlTemplateStringWithPattern(final String key) {
        return getSqlTemplateString(key);
    }

    /**
     * The loader runs only on a cache miss, and Guava makes concurrent callers for the same key
     * wait for that single load. A key found in no file yields a null string, and StringReader
     * rejects null with NullPointerException, which Guava reports as UncheckedExecutionException.
     */
    private Template getTemplate(final String key)
            throws ExecutionException {
        return this.templateCache.get(key, new Callable<Template>() {

            @Override
            public Template call() throws Exception {
                try {
                    String st = getSqlTemplateStringWithPattern(key);
                    return new Template("SQL Template", new StringReader(st), getTempConf());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    private Configuration getTempConf() {
        // Lazy creation is unsynchronized; two threads may each build a configuration, which only
        // costs an extra instance. It is published only once its number format is set.
        if (this.templateConfig == null) {
            Configuration configuration = new Configuration();
            // The "#" pattern prints numbers without grouping separators or fraction digits, so
            // 1234567 renders as 1234567 rather than 1,234,567, which keeps numeric parameters
            // valid inside SQL.
            configuration.setNumberFormat("#");
            this.templateConfig = configuration;
        }
        return this.templateConfig;
    }

    /**
     * The key is split at its last dot: "order.item.findById" gives namespace "order.item" and
     * sqlmap "findById". A key without any dot makes lastIndex -1, and substring(0, -1) throws
     * StringIndexOutOfBoundsException. The method returns null when no configuration holds the
     * path.
     */
    private String getSqlTemplateString(String key) {
        String result = null;

        char lastIndexChar = '.';

        int lastIndex = key.lastIndexOf(lastIndexChar);
        String nameSpaceId = key.substring(0, lastIndex);
        String sqlMapId = key.substring(lastIndex + 1);

        String xpath = String.format("//namespace[@id='%s']/sqlmap[@id='%s']", nameSpaceId, sqlMapId);
        // The first match wins, so a later resource defining the same namespace and sqlmap ids is
        // never consulted.
        for (org.apache.commons.configuration.Configuration configuration : xmlConfigurations) {
            result = (String) configuration.getProperty(xpath);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Varargs become positional model entries: getStatement("a.b", 5, "x") builds {p1=5, p2="x"}.
     * With no arguments the model is empty.
     */
    public String getStatement(String key, Object... params) {
        Map<String, Object> map = new HashMap<>();

        for (int i = 0; i < params.length; i++) {
            map.put(PARAM_PREFIX + (i + 1), params[i]);
        }

        return getStatementByModel(key, map);
    }

    /**
     * Every call renders the cached template into a fresh StringWriter with the caller's model
     * passed unchanged.
     */
    public String getStatementByModel(String key, Map<String, Object> model) {
        try {
            StringWriter result = new StringWriter();

            Template template = getTemplate(key);
            template.process(model, result);
            return result.toString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (TemplateException e) {
            throw new RuntimeException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The classpath*: prefix matches the file name in every classpath root and jar, so several
     * modules can each contribute one file, and each file gets its own configuration. A
     * ConfigurationException aborts the scan as a RuntimeException, and any files loaded before it
     * stay in the list.
     */
    private void scanSQLTemplates() throws IOException {

        String packageSearchPath = null;
        if (installProperty.useToolsetSystem()) {
            packageSearchPath = "classpath*:META-INF/sqlmap-config_toolset.xml";
        } else {
            packageSearchPath = "classpath*:META-INF/sqlmap-config_inner.xml";
        }

        Resource[] resources = this.resourcePatternResolver.getResources(packageSearchPath);
        for (Resource resource : resources) {
            try {
                URL url = resource.getURL();

                XMLConfiguration xml = new XMLConfiguration();
                // A statement's commas are part of its SQL, not a list delimiter.
                xml.setDelimiterParsingDisabled(true);
                xml.load(url);
                // The XPath expression engine is what lets getProperty accept the
                // //namespace/sqlmap paths built in getSqlTemplateString.
                HierarchicalConfiguration cfg = new HierarchicalConfiguration(xml);
                cfg.setExpressionEngine(new XPathExpressionEngine());
                this.xmlConfigurations.add(cfg);
            } catch (ConfigurationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
