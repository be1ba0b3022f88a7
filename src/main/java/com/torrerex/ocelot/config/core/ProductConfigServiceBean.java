/*
 * Keeps an in-memory registry of active configuration packages and their parsed product
 * configurations, loaded when a bean instance starts and then served to callers. init loads every
 * active ProductConfigInfo, and cacheConfigPackage decides for each one whether to cache it.
 * Packages that carry a toolset prefix, form instance type or form meta type must pass the alias
 * and data source checks when the toolset system is in use, while other packages are cached as
 * they are. The three caches are static and unbounded, so every pooled instance reads and writes
 * the same maps, and entries stay until overwritten. Lookups by prefix, id, toolset prefix or id
 * range read or scan configPackageCache, and getProductConfig parses a package's product
 * configuration on first request and keeps the result.
 */
package com.torrerex.ocelot.config.core;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.FluentIterable;
import com.torrerex.ocelot.config.cdi.ConfigPersistenceUnit;
import com.torrerex.ocelot.config.cdi.ToolsetPersistenceUnit;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigResourceNotFoundException;
import com.torrerex.ocelot.config.model.ConfigPackage;
import com.torrerex.ocelot.config.model.ProductConfigInfo;
import com.torrerex.ocelot.config.model.Regulator;
import com.torrerex.ocelot.config.repository.RegulatorRepository;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;
import com.torrerex.ocelot.core.bean.InstallProperty;
import com.torrerex.ocelot.core.cdi.extension.InjectByKernelSystem;
import com.torrerex.ocelot.core.util.JndiUtils;
import com.torrerex.ocelot.core.util.alias.JdbcTemplateUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.inject.Inject;
import javax.jcr.Session;
import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;

/**
 * Methods run without a container transaction; a caller's active transaction is suspended for the
 * duration of each call.
 */
@Stateless
@TransactionAttribute(TransactionAttributeType.NOT_SUPPORTED)
public class ProductConfigServiceBean implements ProductConfigServiceLocal {
    /**
     * Only packages with status 'A' are loaded at startup, so no other package ever reaches the
     * cache.
     */
    private static final String QUERY_ALL_ACTIVE_PRODUCT_CONFIG = "select p from ProductConfigInfo p where "
            + "  p.status='A'";
    @Inject
    private Session session;
    @Inject
    private Logger log;

    //cache for parse product config every time
    private static final Cache<String, ProductConfig> productConfigCache =
            CacheBuilder.newBuilder().build();

    //cache for parse config package every time
    private static final Cache<String, ConfigPackage> configPackageCache =
            CacheBuilder.newBuilder().build();

    //cache for System prefix - RegulatorCode
    private static final Cache<String, Regulator> regulatorCache =
            CacheBuilder.newBuilder().build();

    @Inject
    @ToolsetPersistenceUnit
    private RegulatorRepository regulatorRepository;

    @Inject
    private JdbcTemplateUtil jdbcTemplateUtil;
    @Resource
    private SessionContext sessionContext;
    @Inject
    private InstallProperty installProperty;

    @InjectByKernelSystem
    private ConfigPackageAccessService configPackageAccessService;

    @Inject
    @ConfigPersistenceUnit
    private EntityManager entityManager;

    /**
     * Runs once per bean instance after injection. Because the caches are static, each new pooled
     * instance repeats the load and overwrites entries that have the same prefix. Nothing in this
     * class removes an entry whose package has since become inactive.
     */
    @PostConstruct
    public void init() {
        if (installProperty.useToolsetSystem()) {
            // Regulators are keyed by their prefix, so a later regulator with the same prefix
            // replaces an earlier one.
            for (Regulator regulator : regulatorRepository.findAll()) {
                regulatorCache.put(regulator.getPrefix(), regulator);
            }
        }
        // Packages that can't be built are logged and skipped
        List<ProductConfigInfo> configPackages = entityManager
                .createQuery(QUERY_ALL_ACTIVE_PRODUCT_CONFIG, ProductConfigInfo.class).getResultList();
        for (ProductConfigInfo configPackage : configPackages) {
            try {
                cacheConfigPackage(configPackage);
            } catch (ConfigResourceNotFoundException e) {
                // The doubled quote is MessageFormat's escape for a literal apostrophe, so the
                // message reads "can't build config package for" followed by the prefix.
                log.error(MessageFormat.format("can''t build config package for {0}", configPackage.getPrefix()),
                        e);
            }
        }
    }

    /**
     * Puts the package into configPackageCache under its prefix, unless it is a product package
     * that fails the alias checks while the toolset system is on. A rejected package is simply
     * absent, so getConfigPackage and getProductConfig fail for it later.
     */
    private void cacheConfigPackage(ProductConfigInfo configPackage) throws ConfigResourceNotFoundException {
        if (isProductConfigPackage(configPackage)) {
            // Detached so the entity manager no longer tracks this instance; the toolset prefix
            // change below and the cached object are kept apart from the persistence context.
            entityManager.detach(configPackage);

            if (installProperty.useToolsetSystem()) {
                if (isSystemAndDataAliasWorkWell(configPackage)) {
                    configPackageCache.put(configPackage.getPrefix(), configPackage);
                }
            } else {
                // Without the toolset system, every product package gets the fixed inner form meta
                // table prefix, replacing any toolset prefix it had.
                configPackage.setToolsetPrefix(ConfigPackage.INNER_FORM_META_TABLE_PREFIX);
                configPackageCache.put(configPackage.getPrefix(), configPackage);
            }

        } else {
            // Packages with none of the three markers are cached without any alias or data source
            // checks.
            configPackageCache.put(configPackage.getPrefix(), configPackage);
        }
    }

    /**
     * A product missing from configPackageCache fails at once, before the product config cache is
     * consulted. Otherwise the config is parsed on the first call for that product and reused
     * afterwards. For prefix "abc" and implementation version "2", the path read through the JCR
     * session is "abc/2". The result is keyed by product alone, so later calls return whatever was
     * parsed first.
     */
    @Override
    public ProductConfig getProductConfig(String product) throws ConfigResourceNotFoundException {
        try {
            final ConfigPackage configPackage = configPackageCache.getIfPresent(product);

            if (configPackage == null) {
                throw new ConfigResourceNotFoundException(MessageFormat
                        .format("can''t found config package for {0}", product));
            }

            return productConfigCache.get(product, new Callable<ProductConfig>() {
                @Override
                public ProductConfig call() throws Exception {
                    String configPath = configPackage.getPrefix() + "/" + configPackage.getImplementationVersion();
                    return ProductConfigUtil.getProductConfig(configPath, session);
                }
            });
        } catch (ExecutionException e) {
            // Guava wraps checked exceptions from the loader in ExecutionException; they are
            // rethrown as ConfigResourceNotFoundException with the original as the cause.
            throw new ConfigResourceNotFoundException(e);
        }
    }

    /**
     * Linear scan over all cached packages; throws IllegalArgumentException rather than returning
     * null when no id matches.
     */
    @Override
    public ConfigPackage getConfigPackageById(Long configPackageId) {
        for (ConfigPackage configPackage : configPackageCache.asMap().values()) {
            if (configPackage.getId().equals(configPackageId)) {
                return configPackage;
            }
        }
        throw new IllegalArgumentException("Can't found valid config package for configPackageId " + configPackageId);
    }

    /**
     * Throws IllegalArgumentException for an unknown prefix; findConfigPackage is the variant that
     * returns absent instead.
     */
    @Override
    public ConfigPackage getConfigPackage(String prefix) {
        final ConfigPackage configPackage = configPackageCache.getIfPresent(prefix);
        if (configPackage == null) {
            throw new IllegalArgumentException(
                    MessageFormat.format("configPackage {0} can not be found ", prefix));
        }
        return configPackage;
    }

    @Override
    public Optional<ConfigPackage> findConfigPackage(String prefix) {
        ConfigPackage configPackage = configPackageCache.getIfPresent(prefix);
        return Optional.fromNullable(configPackage);
    }


    /**
     * Packages with an empty or null toolset prefix never match. The cache map has no defined
     * iteration order, so if two packages share a toolset prefix, either one may be returned.
     */
    @Override
    public Optional<ConfigPackage> getConfigPackageByRegPrefix(final String regPrefix) {
        return FluentIterable.from(configPackageCache.asMap().values())
                .firstMatch(new Predicate<ConfigPackage>() {
                    @Override
                    public boolean apply(ConfigPackage configPackage) {
                        return StringUtils.isNotEmpty(configPackage.getToolsetPrefix()) && configPackage
                                .getToolsetPrefix().equals(regPrefix);
                    }
                });
    }

    /**
     * The user is the name of the EJB caller principal, so the result depends on the security
     * identity of the calling context.
     */
    @Override
    public List<ConfigPackage> getAllProductConfigPackagesOfCurrentUser() {
        return getAllProductConfigPackagesOfUser(sessionContext.getCallerPrincipal().getName());
    }

    @Override
    public List<ConfigPackage> getAllProductConfigPackages() {
        // Copies the current values into a new list, including packages that are not product
        // packages; later cache changes do not show in the returned list.
        Collection<ConfigPackage> configPackages = configPackageCache.asMap().values();
        List<ConfigPackage> configPackageList = new ArrayList<>(configPackages.size());
        configPackageList.addAll(configPackages);
        return configPackageList;
    }

    /**
     * Keeps only the product packages that the access service allows for the named user;
     * FluentIterable.toList returns an immutable list.
     */
    @Override
    public List<ConfigPackage> getAllProductConfigPackagesOfUser(final String userName) {
        return FluentIterable.from(configPackageCache.asMap().values())
                .filter(new Predicate<ConfigPackage>() {
                    @Override
                    public boolean apply(ConfigPackage configPackage) {
                        return isProductConfigPackage(configPackage) && configPackageAccessService
                                .canUserAccessConfigPackage(configPackage, userName);
                    }
                }).toList();
    }

    /**
     * Same filter as the per-user variant but without the access check, so it returns every cached
     * product package regardless of user.
     */
    @Override
    public List<ConfigPackage> getAllProductConfigPackagesShow() {
        return FluentIterable.from(configPackageCache.asMap().values())
                .filter(new Predicate<ConfigPackage>() {
                    @Override
                    public boolean apply(ConfigPackage configPackage) {
                        return isProductConfigPackage(configPackage);
                    }
                }).toList();
    }

    /**
     * Both bounds are inclusive: a package with range 100 to 199 matches ids 100, 150 and 199 but
     * not 200. If ranges overlap, the map's iteration order decides which package is returned.
     */
    @Override
    public Optional<ConfigPackage> getConfigPackageByIdRange(final Long id) {
        return FluentIterable.from(configPackageCache.asMap().values())
                .firstMatch(new Predicate<ConfigPackage>() {
                    @Override
                    public boolean apply(ConfigPackage configPackage) {
                        return configPackage.getIdRangeStart() <= id && configPackage.getIdRangeEnd() >= id;
                    }
                });
    }

    /**
     * A package counts as a product package when any one of toolset prefix, form instance type or
     * form meta type is non-empty.
     */
    private boolean isProductConfigPackage(ConfigPackage configPackage) {
        return StringUtils.isNotEmpty(configPackage.getToolsetPrefix())
                || StringUtils.isNotEmpty(configPackage.getFormInstanceType())
                || StringUtils.isNotEmpty(configPackage.getFormMetaType());
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, logging the reason. The
     * toolset prefix and both aliases must be present, each alias must resolve to a non-blank JNDI
     * name, and each name must pass JndiUtils. Only a package that passes all of them gets cached.
     */
    private boolean isSystemAndDataAliasWorkWell(final ConfigPackage configPackage) {
        if (!installProperty.useToolsetSystem()) {
            return true;
        }

        String toolsetRegulatorPrefix = configPackage.getToolsetPrefix();

        if (StringUtils.isEmpty(toolsetRegulatorPrefix)) {
            log.warn("config package  \"{}\" is skipped,reason: toolset prefix is empty",
                    configPackage.getPrefix());
            return false;
        }

        if (toolsetRegulatorPrefix == null) {
            log.warn("regulator \"{}\" is skipped,reason: No regulator found for prefix '"
                    + configPackage.getToolsetPrefix() + "'");
            return false;
        }

        Optional<String> systemAliasName = configPackage.getSystemAlias();
        Optional<String> dataAliasName = configPackage.getDataAlias();
        if (!systemAliasName.isPresent()) {
            log.warn("regulator \"{}\" is skipped,reason: system alias is empty", configPackage
                    .getToolsetPrefix());
            return false;
        }

        // A missing data alias is logged at info level, while the other failures are logged at
        // warn.
        if (!dataAliasName.isPresent()) {
            log.info("regulator \"{}\" is skipped,reason: data alias is empty", configPackage
                    .getToolsetPrefix());
            return false;
        }

        String sysDSJndiName = jdbcTemplateUtil.getDsJndiName(systemAliasName.get());
        if (StringUtils.isBlank(sysDSJndiName)) {
            log.warn(
                    "regulator \"{}\" is skipped,reason: connection of  system alias \"{}\" can't be establish",
                    configPackage.getDescription(), systemAliasName);
            return false;
        }

        String dataDSJndiName = jdbcTemplateUtil.getDsJndiName(dataAliasName.get());
        if (StringUtils.isBlank(dataDSJndiName)) {
            log.warn(
                    "regulator \"{}\" is skipped,reason: connection of  data alias \"{}\" can't be establish",
                    configPackage.getDescription(), dataAliasName);
            return false;
        }

        // Both names are checked before either result is reported, but only the first failure gets
        // logged.
        boolean sysDsJndiValid = JndiUtils.isJndiNameValid(sysDSJndiName);
        boolean dataDsJndiValid = JndiUtils.isJndiNameValid(dataDSJndiName);

        if (!sysDsJndiValid) {
            log.warn(
                    "regulator \"{}\" is skipped,reason: can't found data source for system alias \"{}\" in standalone.xml",
                    configPackage.getDescription(), systemAliasName);
            return false;
        }

        if (!dataDsJndiValid) {
            log.warn(
                    "regulator \"{}\" is skipped,reason: can't found data source for data alias \"{}\" in standalone.xml",
                    configPackage.getDescription(), dataAliasName);
            return false;
        }
        return true;
    }
}
