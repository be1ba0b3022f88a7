/*
 * Hands out NamedParameterJdbcOperations according to the install mode. With the toolset system
 * off, every caller gets the injected @OcelotDS template. With it on, one template is built per
 * alias from the JNDI data source that AliasUtil names, and it is kept in a cache. Concurrency is
 * bean-managed, so calls reach the cache concurrently and rely on the Guava cache's own thread
 * safety.
 */
package com.torrerex.ocelot.core.util.alias;

import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.torrerex.ocelot.core.annotation.OcelotDS;
import com.torrerex.ocelot.core.bean.InstallProperty;
import com.torrerex.ocelot.core.exceptions.JNDINotfoundException;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.JndiUtils;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

@Singleton
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class JdbcTemplateUtil {

	@Inject
	private AliasDao aliasDao;
	@Inject
	private InstallProperty installProperty;
	@Inject
	@OcelotDS
	private NamedParameterJdbcOperations namedParameterJdbcOperations;
	@Inject
	private Logger log;

	/**
	 * No eviction is configured, so each alias's template stays for the singleton's lifetime once
	 * it has loaded.
	 */
	private LoadingCache<String, NamedParameterJdbcOperations> jdbcTemplateCache = CacheBuilder.newBuilder()
			.build(new CacheLoader<String, NamedParameterJdbcOperations>() {
				@Override
				public NamedParameterJdbcOperations load(String key) throws Exception {
					DBConnection dbConnection = aliasDao.getAliasByName(key);
					String ocelotDsJndi = AliasUtil.getDsJndiName(dbConnection);

					try {
						DataSource realDs = (DataSource) JndiUtils.lookup(ocelotDsJndi);
						return new NamedParameterJdbcTemplate(realDs);
					} catch (NamingException e) {
						log.error(e.getMessage(), e);
						// Callers of getUnchecked see this wrapped in an
						// UncheckedExecutionException. A failed load is not cached, so the next
						// request for the alias tries the lookup again.
						throw new JNDINotfoundException(e);
					}
				}
			});

	public NamedParameterJdbcOperations getRpJdbcTemplate() {
		// In toolset mode there is no single default template, so callers must use
		// getNamedParamJdbcTemplate with an alias instead.
		if (installProperty.useToolsetSystem()) {
			throw new IllegalStateException("Unable to get JdbcTemplate without alias name.");
		}

		return namedParameterJdbcOperations;
	}

	public NamedParameterJdbcOperations getNamedParamJdbcTemplate(Optional<String> alias) {
		// In internal mode the alias is ignored, even when it is present.
		if (!installProperty.useToolsetSystem()) {
			return namedParameterJdbcOperations;
		}

		if (alias.isPresent()) {
			return jdbcTemplateCache.getUnchecked(alias.get());
		}

		// Reached only in toolset mode when no alias is given.
		throw new RuntimeException("alias is null");
	}

	/**
	 * Returns null for an unknown alias instead of throwing, unlike the cache loader path.
	 */
	public String getDsJndiName(String alias) {
		DBConnection dbConnection = aliasDao.getAliasByName(alias);
		if (dbConnection != null) {
			return AliasUtil.getDsJndiName(dbConnection);
		}

		return null;
	}
}
