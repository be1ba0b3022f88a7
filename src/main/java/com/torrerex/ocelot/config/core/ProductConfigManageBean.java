/*
 * Imports product configuration packages (plain or encrypted zips) into a JCR repository and
 * records them in a JPA-managed catalog. It also manages which version of each product is active
 * and keeps the application server's data sources in line with the database aliases those products
 * need. An upload runs in a fixed order: open or decrypt the zip, parse it, build a
 * ProcessorContext, run the validators, then (for UPLOAD) copy accepted entries into JCR and run
 * the node processors. Only after that is the ProductConfigInfo row saved and aliases reapplied.
 * Activation, deactivation and removal share helpers that collect alias names from the catalog and
 * the toolset REGULATORYINFO table, then remove or reapply the matching data sources.
 */
package com.torrerex.ocelot.config.core;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.torrerex.ocelot.config.cdi.JCRConstant;
import com.torrerex.ocelot.config.core.model.AliasName;
import com.torrerex.ocelot.config.core.model.DPMConfig;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigProcessException;
import com.torrerex.ocelot.config.exception.ConfigReadException;
import com.torrerex.ocelot.config.exception.ConfigUploadException;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.config.model.ProductConfigInfo;
import com.torrerex.ocelot.config.model.ProductConfigMaintenanceLog;
import com.torrerex.ocelot.config.model.ProductConfigRequiredAliases;
import com.torrerex.ocelot.config.model.ProductsConfigDto;
import com.torrerex.ocelot.config.processor.NodeProcessor;
import com.torrerex.ocelot.config.processor.dpm.ConfigTableManager;
import com.torrerex.ocelot.config.signcoreException.ConfigPackageEncryptException;
import com.torrerex.ocelot.config.utils.ConfigPackageUtil;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;
import com.torrerex.ocelot.config.validater.ConfigValidate;
import com.torrerex.ocelot.config.validater.ValidateOperation;
import com.torrerex.ocelot.core.constants.FormInstanceType;
import com.torrerex.ocelot.core.constants.FormMetaType;
import com.torrerex.ocelot.core.jdbc.DatabaseMetaDataUtil;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.AccessJdbcTemplate;
import com.torrerex.ocelot.core.util.alias.AliasHelp;
import com.torrerex.ocelot.core.util.alias.AliasManager;
import com.torrerex.ocelot.core.util.alias.AliasStatus;
import com.torrerex.ocelot.core.util.alias.AliasStatusEnum;
import com.torrerex.ocelot.core.util.alias.AliasUtil;
import com.torrerex.ocelot.core.util.jdbc.JdbcUtil;
import com.torrerex.security.exception.EncryptionException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.modeshape.jcr.api.JcrTools;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Implementation of {@code ProductConfigManage}
 *
 */
@Component
public class ProductConfigManageBean implements ProductConfigManage {

    /**
     * General logger for progress and errors; MESSAGE_LOGGER below is a separate named logger used
     * only for the user-facing warning about invalid aliases after an import.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProductConfigManageBean.class);
    private static final Logger MESSAGE_LOGGER = LoggerFactory.getLogger("message");


    /**
     * Validators run by validateConfigPackage; the injected list is sorted in place on every
     * validation run.
     */
    @Autowired
    private List<ConfigValidate> configValidateList;

    /**
     * Single JCR session used for every node removal and upload; changes are saved explicitly with
     * session.save() after each step.
     */
    @Autowired
    private Session session;

    @Autowired
    private XMLParserUtil xmlParserUtil;

    /**
     * Supplies runtime settings (toolset usage flag, server XML path, server version segment,
     * DB-validation flag) that decide whether toolset aliases are considered and where data
     * sources are written.
     */
    @Autowired
    private ConfigData configData;

    /**
     * Toolset database used to list alias connection details and to build AliasManager instances.
     */
    @Autowired
    private DataSource toolsetDataSource;

    @PersistenceContext(unitName = "config")
    private EntityManager entityManager;

    /**
     * Template over the toolset database, used for REGULATORYINFO queries, ALIASES column checks
     * and alias updates.
     */
    @Autowired
    private JdbcTemplate toolsetJdbcTemplate;

    /**
     * ModeShape helper whose uploadFile creates file nodes at a given path from a stream.
     */
    protected JcrTools jcrTools = new JcrTools();

    /**
     * Post-upload processors, sorted ascending by order and run once per upload after all files
     * are stored.
     */
    @Autowired
    private List<NodeProcessor> nodeProcessors;

    @Autowired
    private ConfigTableManager configTableManager;

    /**
     * Server home directory set by upload and uploadOrValidate before any work starts; the later
     * alias steps (reBuildAliases via saveConfigPackage, and removeDataSourceByAliases) read it to
     * rebase the server XML path, so it must be assigned first.
     */
    private String ocelotHomePath;

    /**
     * Runs every validator against the context; a validator signals failure by throwing
     * ConfigValidateException, which stops the loop and the whole upload.
     */
    private void validateConfigPackage(ProcessorContext processorContext) throws ConfigValidateException {
        // Sorts descending by getOrder (o2 compared to o1), so the validator with the highest
        // order runs first; node processors below use the opposite, ascending order.
        java.util.Collections.sort(configValidateList, new java.util.Comparator<ConfigValidate>() {
            @Override
            public int compare(ConfigValidate o1, ConfigValidate o2) {
                return o2.getOrder().compareTo(o1.getOrder());
            }
        });
        for (ConfigValidate configValidate : configValidateList) {
            configValidate.validate(processorContext);
        }
    }

    /**
     * Validates a package and, when the operation set contains UPLOAD, also stores it; without
     * UPLOAD only parsing, context creation and validation happen and nothing is persisted.
     */
    @Override
    @Transactional
    public void uploadOrValidate(String zipPath, boolean isPreserve, String ocelotHomePath,
                                 EnumSet validateOperationEnumSet) {
        // Joins the requested operations with commas for the start log line, e.g. a set holding
        // two operations A and B yields "A,B".
        Object[] validateOperationList = validateOperationEnumSet.toArray();
        StringBuffer optStr = new StringBuffer();
        for (int i = 0; i < validateOperationList.length; i++) {
            if (i == 0) {
                optStr.append(validateOperationList[0].toString());
            } else {
                optStr.append(",").append(validateOperationList[i].toString());
            }
        }
        LOGGER.info("Start to " + optStr.toString() + " config package {} ", zipPath);
        this.ocelotHomePath = ocelotHomePath;
        ProcessorContext processorContext = null;
        ZipFile zipFile = null;
        File tempZipFile = null;
        // Any checked or runtime failure below is rethrown as a RuntimeException, so the
        // surrounding transaction rolls back under Spring's default rules.
        try {
            // The encrypted case is chosen purely by file suffix; the decrypted content goes to a
            // uniquely named temp zip that the finally block deletes.
            if (isEncryptPackage(zipPath)) {
                tempZipFile = File.createTempFile(UUID.randomUUID().toString(), ".zip");
                zipFile = decryptPackage(zipPath, tempZipFile);
            } else {
                zipFile = readZipFile(zipPath);
            }
            ProductConfig productConfig = this.xmlParserUtil.parse(zipFile);
            String configPackagePath = getConfigPackagePath(productConfig);
            processorContext = createProcessContext(isPreserve, zipFile, productConfig, configPackagePath,
                    validateOperationEnumSet);
            validateConfigPackage(processorContext);
            // Upload must precede saveConfigPackage: the JCR content is written first, and the
            // catalog row plus alias rebuild only happen once all files and node processors have
            // succeeded.
            if (validateOperationEnumSet.contains(ValidateOperation.UPLOAD)) {
                uploadConfigPackage(processorContext);
                saveConfigPackage(processorContext);
                LOGGER.info(
                        "commit config package for product {} version of {},these may take some minutes, please wait for a while...",
                        productConfig.getPrefix(), productConfig.getVersion().getImplementationVersion());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AccessJdbcTemplate.close();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            if (tempZipFile != null) {
                try {
                    Files.delete(tempZipFile.toPath());
                } catch (IOException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            // The access file only exists for packages with DPM config; it is deleted on exit
            // rather than immediately.
            if (processorContext != null && processorContext.getAccessFile() != null) {
                try {
                    FileUtils.forceDeleteOnExit(processorContext.getAccessFile());
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
        }

    }

    /**
     * Decrypts the package into tempZipFile and opens that copy as a zip; I/O and decryption
     * errors are both converted to ConfigReadException.
     */
    private ZipFile decryptPackage(String zipPath, File tempZipFile) throws ConfigReadException {
        try {
            File file = new File(zipPath);
            FileOutputStream outputStream = new FileOutputStream(tempZipFile);
            ConfigPackageUtil.decrypt(file, outputStream);
            return new ZipFile(tempZipFile);
        } catch (IOException e) {
            throw new ConfigReadException(e);
        } catch (ConfigPackageEncryptException e) {
            throw new ConfigReadException(e);
        }
    }

    /**
     * Decides encryption only from the path ending with the encrypted suffix; content is not
     * inspected.
     */
    private boolean isEncryptPackage(String zipPath) {
        if (zipPath.endsWith(ConfigPackageUtil.ENCRYPTED_SUFFIX)) {
            return true;
        }
        return false;
    }

    /**
     * Upload-only counterpart of uploadOrValidate: builds an operation set containing just UPLOAD,
     * then always validates, stores and saves, with the same wrapping of failures and the same
     * cleanup.
     */
    @Override
    @Transactional
    public void upload(String zipPath, boolean isPreserve, String ocelotHomePath) {
        LOGGER.info("start to upload config package {} ", zipPath);
        this.ocelotHomePath = ocelotHomePath;
        ProcessorContext processorContext = null;
        ZipFile zipFile = null;
        File tempZipFile = null;
        try {
            if (isEncryptPackage(zipPath)) {
                tempZipFile = File.createTempFile(UUID.randomUUID().toString(), ".zip");
                zipFile = decryptPackage(zipPath, tempZipFile);
            } else {
                zipFile = readZipFile(zipPath);
            }
            ProductConfig productConfig = this.xmlParserUtil.parse(zipFile);
            String configPackagePath = getConfigPackagePath(productConfig);
            EnumSet validateOperationEnumSet = EnumSet.noneOf(ValidateOperation.class);
            validateOperationEnumSet.add(ValidateOperation.UPLOAD);
            processorContext = createProcessContext(isPreserve, zipFile, productConfig, configPackagePath, validateOperationEnumSet);
            validateConfigPackage(processorContext);
            uploadConfigPackage(processorContext);
            saveConfigPackage(processorContext);
            LOGGER.info("commit config package for product {} version of {},these may take some minutes, please wait for a while...",
                    productConfig.getPrefix(), productConfig.getVersion().getImplementationVersion());

        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            AccessJdbcTemplate.close();
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            if (tempZipFile != null) {
                try {
                    Files.delete(tempZipFile.toPath());
                } catch (IOException e) {
                    LOGGER.error(e.getMessage());
                }
            }
            if (processorContext != null && processorContext.getAccessFile() != null) {
                try {
                    FileUtils.forceDeleteOnExit(processorContext.getAccessFile());
                } catch (IOException e) {
                    LOGGER.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Builds the processing context; when the package declares DPM config it also extracts the
     * access database file from the zip and attaches it to the context.
     */
    private ProcessorContext createProcessContext(boolean isPreserve, ZipFile zipFile, ProductConfig productConfig,
                                                  String configPackagePath, EnumSet validateOperationEnumSet) throws ConfigReadException {
        ProcessorContext processorContext = new ProcessorContextImpl(isPreserve, configPackagePath, session, zipFile,
                productConfig, validateOperationEnumSet);
        DPMConfig dpmConfig = productConfig.getAssets().getDpmConfig();
        // Without DPM config no file is extracted and the context carries no access file, so
        // callers skip its cleanup.
        if (dpmConfig == null) {
            return processorContext;
        }
        String userDir = System.getProperty("user.dir");
        // Extracted to a random name in the working directory so concurrent or repeated uploads do
        // not collide; the file outlives this method and callers schedule its deletion.
        File accessFile = new File(userDir + "/" + UUID.randomUUID());
        String configPath = ProductConfigUtil.normalizePath(dpmConfig.getPath());
        OutputStream os = null;
        InputStream access = null;
        // Entry name is the normalized DPM path followed by the access file name, e.g. path "dpm"
        // and file "a.accdb" give the entry looked up at the normalized "dpm" prefix plus
        // "a.accdb".
        ZipEntry zipEntry = zipFile.getEntry(configPath + dpmConfig.getAccessFile());
        try {
            os = new FileOutputStream(accessFile);
            access = zipFile.getInputStream(zipEntry);
            IOUtils.copy(access, os);
            processorContext.setVariable(ProcessorContext.ACCESS_DB_FILE, accessFile);
            return processorContext;
        } catch (FileNotFoundException e) {
            throw new ConfigReadException(e);
        } catch (IOException e) {
            throw new ConfigReadException(e);
        } finally {
            IOUtils.closeQuietly(os);
            IOUtils.closeQuietly(access);
        }

    }

    /**
     * Repository location of one package version, e.g. prefix "ABC" and implementation version
     * "1.2" give root + "/ABC/1.2".
     */
    private String getConfigPackagePath(ProductConfig productConfig) {
        return getConfigRootPath() + "/" + productConfig.getPrefix() + "/"
                + productConfig.getVersion().getImplementationVersion();
    }

    /**
     * Reapplies the new package's aliases with canBeFail set, so an alias failure is only logged
     * and the import still completes.
     */
    private void reBuildAliases(String ocelotHomePath, ProductConfig productConfig) {
        List<AliasStatus> result = reapplyAliasesByProduct(productConfig.getPrefix(), productConfig.getVersion().getImplementationVersion(), ocelotHomePath, true);
        for (AliasStatus status : result) {
            LOGGER.info(status.getAliasName() + " " + status.getStatus().getName() + " " + status.getReason());
            // On the first alias that is not GOOD the user-facing warning is logged once and the
            // loop stops, so statuses after that alias are not logged.
            if (!AliasStatusEnum.GOOD.equals(status.getStatus())) {
                // Configuration package has been imported into REPORTER Portal,
                // but one or more Toolset product aliases were found to be invalid. Please check your alias status with the Configuration Manager (or config.bat --listaliases on command line).
                MESSAGE_LOGGER.warn(
                        "Configuration package has been added to REPORTER Protal, but but one or more Toolset product aliases were found to be invalid. Please check your alias status with the Configuration Manager (or config.bat --listaliases on command line).");
                break;
            }
        }
    }

    private ZipFile readZipFile(String zipPath) throws ConfigReadException {
        try {
            return new ZipFile(new File(zipPath));
        } catch (IOException e) {
            throw new ConfigReadException(e);
        }
    }

    /**
     * An entry is uploaded only if it is a file and at least one accept pattern matches somewhere
     * in its name (find, not a full match); an empty pattern list uploads nothing.
     */
    private boolean canBeUpload(List<Pattern> fileAcceptPatternList, ZipEntry fileEntry) {
        if (fileEntry.isDirectory()) {
            return false;
        }
        for (Pattern pattern : fileAcceptPatternList) {
            Matcher matcher = pattern.matcher(fileEntry.getName());
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Stores resources then runs node processors; repository, I/O and encryption errors from
     * either step are rethrown as ConfigUploadException.
     */
    private void uploadConfigPackage(ProcessorContext processorContext)
            throws ConfigUploadException, ConfigProcessException, RepositoryException {
        try {
            uploadConfigResources(processorContext);
            postProcessConfig(processorContext);
        } catch (RepositoryException e1) {
            throw new ConfigUploadException(e1);
        } catch (IOException e) {
            throw new ConfigUploadException(e);
        } catch (EncryptionException e) {
            throw new ConfigUploadException(e);
        }
    }

    /**
     * Runs the processors in ascending order against the parsed product config, saving the session
     * once after all have run.
     */
    private void postProcessConfig(ProcessorContext processorContext)
            throws ConfigProcessException, RepositoryException {
        java.util.Collections.sort(nodeProcessors, new java.util.Comparator<NodeProcessor>() {
            @Override
            public int compare(NodeProcessor o1, NodeProcessor o2) {
                return o1.getOrder().compareTo(o2.getOrder());
            }
        });
        for (NodeProcessor nodeProcessor : nodeProcessors) {
            nodeProcessor.process(processorContext.getProductConfig(), processorContext);
        }
        this.session.save();
    }

    /**
     * Clears existing content for the product first, so files from a previous upload of the same
     * scope cannot survive, then streams each accepted zip entry into a JCR file node.
     */
    @SuppressWarnings("unchecked")
    private void uploadConfigResources(ProcessorContext processorContext)
            throws RepositoryException, IOException, EncryptionException {
        ProductConfig productConfig = processorContext.getProductConfig();
        removeNodes(productConfig.getPrefix(), productConfig.getVersion().getImplementationVersion(),
                processorContext.isPreserve());
        Enumeration<? extends ZipEntry> e = processorContext.getZipPackage().entries();
        while (e.hasMoreElements()) {
            ZipEntry entry = e.nextElement();
            if (this.canBeUpload(processorContext.getFilePatterns(), entry)) {
                LOGGER.info("uploading file {}", entry.getName());
                // The node path mirrors the entry's path inside the zip beneath the context's root
                // path.
                String nodePath = processorContext.getConfigRootPath() + "/" + entry.getName();
                this.jcrTools.uploadFile(this.session, nodePath,
                        processorContext.getZipPackage().getInputStream(entry));
                // Saved after each file, so files already stored stay persisted in the repository
                // even if a later entry fails.
                this.session.save();
            }
        }
    }

    /**
     * Makes one version the active one for its prefix: returns early if already active, otherwise
     * deactivates the current active version, marks this one active, logs ACTIVATE and reapplies
     * its aliases.
     */
    @Override
    @Transactional
    public void activate(String productPrefix, String implementationVersion) {
        ProductConfigInfo productConfigInfo = this.getProductConfigByPrefixAndVersion(productPrefix,
                implementationVersion);
        if (productConfigInfo != null) {
            if (PRODUCT_CONFIG_STATUS_ACTIVE.equals(productConfigInfo.getStatus())) {
                LOGGER.info("Product configuration is already active");
                return;
            }
            deactivateByPrefix(productPrefix);
            productConfigInfo.setStatus(PRODUCT_CONFIG_STATUS_ACTIVE);
            this.entityManager.merge(productConfigInfo);
            this.entityManager.persist(createProductConfigMaintenanceLog(productConfigInfo, ActionType.ACTIVATE));
            // Uses the public overload, where canBeFail is false, so an alias failure throws and
            // rolls back the activation.
            reapplyAliasesByProduct(productPrefix, implementationVersion);
            LOGGER.info("Product configuration is active now");
        } else {
            LOGGER.error("Product configuration not exists");
        }

    }

    /**
     * Double check current active config then deactivate it
     *
     * @param productPrefix
     */
    private void deactivateByPrefix(String productPrefix) {
        // Only the first active row returned is switched to inactive; its aliases (toolset system
        // and data aliases when enabled, plus its required aliases) are then offered for
        // data-source removal.
        Query queryCurrentActive = this.entityManager.createNamedQuery(ProductConfigInfo.FIND_BY_PREFIX_AND_STATUS);
        queryCurrentActive.setParameter("prefix", productPrefix);
        queryCurrentActive.setParameter("status", PRODUCT_CONFIG_STATUS_ACTIVE);
        @SuppressWarnings("unchecked")
        List<ProductConfigInfo> activeProductConfigInfos = queryCurrentActive.getResultList();
        if (!CollectionUtils.isEmpty(activeProductConfigInfos)) {
            ProductConfigInfo activeProductConfigInfo = activeProductConfigInfos.iterator().next();
            activeProductConfigInfo.setStatus(PRODUCT_CONFIG_STATUS_INACTIVE);

            this.entityManager.merge(activeProductConfigInfo);
            this.entityManager
                    .persist(createProductConfigMaintenanceLog(activeProductConfigInfo, ActionType.DEACTIVATE));
            Set<String> aliases = new HashSet<>();
            if (configData.isUseToolset()) {
                aliases = getSysAndDataAliases(productPrefix);
            }
            for (ProductConfigRequiredAliases requiredAlias : activeProductConfigInfo
                    .getProductConfigRequiredAliases()) {
                if (!aliases.contains(requiredAlias.getAliasName())) {
                    aliases.add(requiredAlias.getAliasName());
                }
            }
            // Passing the prefix excludes this product from the in-use check, so aliases used only
            // by it can be removed while aliases still used by other active products are kept.
            removeDataSourceByAliases(productPrefix, aliases);
        }
    }

    /**
     * Returns the first row matching prefix and implementation version, or null when none exists.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ProductConfigInfo getProductConfigByPrefixAndVersion(String productPrefix, String implementationVersion) {
        Query query = this.entityManager.createNamedQuery(ProductConfigInfo.FIND_BY_PREFIX_AND_IMPLEMENTATIONVERSION);
        query.setParameter("prefix", productPrefix);
        query.setParameter("implementationVersion", implementationVersion);
        List<ProductConfigInfo> productConfigInfoLst = query.getResultList();
        if (productConfigInfoLst.size() > 0) {
            return productConfigInfoLst.iterator().next();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<ProductConfigInfo> getAllProductConfigByPrefix(String productPrefix) {
        return entityManager.createNamedQuery(ProductConfigInfo.FIND_ALL_BY_PREFIX).setParameter("prefix", productPrefix).getResultList();
    }

    @SuppressWarnings("unchecked")
    private List<ProductConfigInfo> getAllActiveProductConfigs() {
        return entityManager.createNamedQuery(ProductConfigInfo.FIND_ALL_ACTIVE_PRODUCT_CONFIG).getResultList();
    }

    /**
     * Marks a version inactive and logs DEACTIVATE, then removes data sources for its aliases
     * unless other active products still use the same JNDI names; already-inactive or unknown
     * versions only log.
     */
    @Override
    @Transactional
    public void deactivate(String productPrefix, String implementationVersion) {
        ProductConfigInfo productConfigInfo = this.getProductConfigByPrefixAndVersion(productPrefix,
                implementationVersion);
        if (productConfigInfo != null) {
            if (PRODUCT_CONFIG_STATUS_INACTIVE.equals(productConfigInfo.getStatus())) {
                LOGGER.info("Product configuration is already inactive");
                return;
            }
            productConfigInfo.setStatus(PRODUCT_CONFIG_STATUS_INACTIVE);

            this.entityManager.merge(productConfigInfo);
            this.entityManager.persist(createProductConfigMaintenanceLog(productConfigInfo, ActionType.DEACTIVATE));
            Set<String> aliases = new HashSet<>();
            if (configData.isUseToolset()) {
                aliases = getSysAndDataAliases(productPrefix);
            }
            for (ProductConfigRequiredAliases requiredAlias : productConfigInfo
                    .getProductConfigRequiredAliases()) {
                if (!aliases.contains(requiredAlias.getAliasName())) {
                    aliases.add(requiredAlias.getAliasName());
                }
            }
            removeDataSourceByAliases(productPrefix, aliases);
            LOGGER.info("Product configuration is inactive now");
        } else {
            LOGGER.error("Product configuration not exists");
        }
    }

    /**
     * Persists the catalog row for a freshly uploaded package, replacing earlier rows first and
     * then rebuilding aliases; it returns the saved entity.
     */
    private ProductConfigInfo saveConfigPackage(ProcessorContext processorContext) {
        LOGGER.info("save product configuration to database");
        ProductConfigInfo productConfigInfo = createProductConfigInfo(processorContext.getProductConfig());
        ProductConfigMaintenanceLog productConfigMaintenanceLog = createProductConfigMaintenanceLog(productConfigInfo,
                ActionType.ADD);
        // Without preserve every existing version of the prefix is removed; with preserve only a
        // row of the same version is replaced, and DPM tables are never purged here.
        removeProductConfigIfExist(productConfigInfo.getPrefix(), productConfigInfo.getImplementationVersion(),
                processorContext.isPreserve(), false);
        // With preserve, other versions stay, so the currently active one is switched off because
        // the new row is created as active.
        if (processorContext.isPreserve()) {
            deactivateByPrefix(productConfigInfo.getPrefix());
        }
        // Form types are set only when the package has form config: internal or external meta type
        // depending on the context, with internal instance type; otherwise both are cleared.
        if (processorContext.hasFormConfig()) {
            if (processorContext.useInnerFormMetaConfig()) {
                productConfigInfo.setFormMetaTypeEnum(FormMetaType.INTERNAL_DFM);
            } else {
                productConfigInfo.setFormMetaTypeEnum(FormMetaType.EXTERNAL_DFM);
            }
            productConfigInfo.setFormInstanceTypeEnum(FormInstanceType.INTERNAL_FIN);
        } else {
            productConfigInfo.setFormMetaTypeEnum(null);
            productConfigInfo.setFormInstanceTypeEnum(null);
        }
        this.entityManager.persist(productConfigInfo);
        productConfigMaintenanceLog.setAction("ADD");
        this.entityManager.persist(productConfigMaintenanceLog);
        LOGGER.info("product configuration saved to database");
        reBuildAliases(ocelotHomePath, processorContext.getProductConfig());
        return productConfigInfo;
    }

    /**
     * Maps the parsed package to a new active catalog entity, including toolset limits, DPM flags,
     * a fresh ID range and the set of required aliases.
     */
    private ProductConfigInfo createProductConfigInfo(ProductConfig productConfig) {
        ProductConfigInfo productConfigInfo = new ProductConfigInfo();
        productConfigInfo.setPrefix(productConfig.getPrefix());
        productConfigInfo.setDescription(productConfig.getName());
        if (configData.isUseToolset() && productConfig.getToolsetProduct()!=null) {
            productConfigInfo.setToolsetPrefix(productConfig.getToolsetProduct().getRegulatorId());
            productConfigInfo.setToolsetMinVersion(productConfig.getToolsetProduct().getMinVersion());
            productConfigInfo.setToolsetMaxVersion(productConfig.getToolsetProduct().getMaxVersion());
        }
        productConfigInfo.setImplementationVersion(productConfig.getVersion().getImplementationVersion());
        productConfigInfo.setSpecificationVersion(productConfig.getVersion().getSpecificationVersion());
        productConfigInfo.setStatus(PRODUCT_CONFIG_STATUS_ACTIVE);

        // DPM counts as used only when DPM config exists and its mapping version is non-empty;
        // otherwise the flag is false and both versions are stored as empty strings.
        if (productConfig.getAssets().getDpmConfig() != null
                && !StringUtils.isEmpty(productConfig.getAssets().getDpmConfig().getMappingVersion())) {
            productConfigInfo.setUsesDpm(true);
            productConfigInfo.setDpmVersion(productConfig.getAssets().getDpmConfig().getVersion());
            productConfigInfo.setDpmMappingVersion(productConfig.getAssets().getDpmConfig().getMappingVersion());
        } else {
            productConfigInfo.setUsesDpm(Boolean.FALSE);
            productConfigInfo.setDpmVersion("");
            productConfigInfo.setDpmMappingVersion("");
        }

        // Each product gets the next block of one million IDs after the highest existing range
        // end.
        String jpql = "SELECT MAX(idRangeEnd) FROM ProductConfigInfo";
        Query query = entityManager.createQuery(jpql);
        final Object idRangeEndMax = query.getSingleResult();
        // An empty table yields null, treated as 0.
        Long idRangeEnd = (idRangeEndMax == null) ? 0L : (Long) idRangeEndMax;

        // E.g. a current maximum end of 2000000 gives offset and start 2000001 and end 3000000;
        // with no rows the range is 1 to 1000000.
        productConfigInfo.setIdOffset(idRangeEnd + 1);
        productConfigInfo.setIdRangeStart(idRangeEnd + 1);
        productConfigInfo.setIdRangeEnd(idRangeEnd + 1000000);

        Set<AliasName> aliasNameList = Sets.newHashSet();
        // Required aliases come from the package and, when toolset mode is on and the toolset
        // product declares them, from the toolset product as well.
        if (productConfig.getRequiredAliases()!=null && productConfig.getRequiredAliases().getAliasName()!=null)
            aliasNameList.addAll(productConfig.getRequiredAliases().getAliasName());
        if (configData.isUseToolset() && productConfig.getToolsetProduct()!=null
                && productConfig.getToolsetProduct().getRequiredAliases()!=null
                && productConfig.getToolsetProduct().getRequiredAliases().getAliasName()!=null)
            aliasNameList.addAll(productConfig.getToolsetProduct().getRequiredAliases().getAliasName());
        Set<ProductConfigRequiredAliases> pcraSet = new HashSet<ProductConfigRequiredAliases>();
        // Each alias becomes a child row pointing back to the new entity, carrying its name and
        // type.
        for (AliasName alias : aliasNameList) {
            ProductConfigRequiredAliases pcra = new ProductConfigRequiredAliases();
            pcra.setAliasName(alias.getValue());
            pcra.setAliasType(alias.getType());
            pcra.setProductConfigInfo(productConfigInfo);
            pcraSet.add(pcra);
        }
        productConfigInfo.setProductConfigRequiredAliases(pcraSet);

        return productConfigInfo;
    }

    /**
     * Snapshot of the config's identity, versions and DPM version with the current time and the
     * given action name.
     */
    private ProductConfigMaintenanceLog createProductConfigMaintenanceLog(ProductConfigInfo productConfigInfo,
                                                                          ActionType actionType) {
        ProductConfigMaintenanceLog productConfigMaintenanceLog = new ProductConfigMaintenanceLog();
        productConfigMaintenanceLog.setPrefix(productConfigInfo.getPrefix());
        productConfigMaintenanceLog.setImplementationVersion(productConfigInfo.getImplementationVersion());
        productConfigMaintenanceLog.setSpecificationVersion(productConfigInfo.getSpecificationVersion());
        productConfigMaintenanceLog.setAction(actionType.name());
        productConfigMaintenanceLog.setActionTime(new Date());
        productConfigMaintenanceLog.setDpmVersion(productConfigInfo.getDpmVersion());
        return productConfigMaintenanceLog;
    }

    /**
     * Deletes catalog rows for a product (all versions, or only the given one when isPreserve),
     * logging REMOVE for each, then removes data sources for the aliases those rows used.
     */
    @SuppressWarnings("unchecked")
    private void removeProductConfigIfExist(String productPrefix, String implementationVersion, boolean isPreserve,
                                            boolean removeDpm) {
        List<ProductConfigInfo> productConfigInfoLst = Lists.newArrayList();
        if (!isPreserve) {
            productConfigInfoLst = getAllProductConfigByPrefix(productPrefix);
        } else {
            ProductConfigInfo productConfigInfo = getProductConfigByPrefixAndVersion(productPrefix,
                    implementationVersion);

            if (productConfigInfo != null) {
                productConfigInfoLst.add(productConfigInfo);
            }
        }
        // Alias groups are computed before deletion, keyed by the entity objects about to be
        // removed.
        Multimap<ProductConfigInfo, String> regulatoryInfos = getAliasesGroupByProductPrefixAndVersion();
        Set<String> aliases = new HashSet<>();
        for (ProductConfigInfo productConfigInfo : productConfigInfoLst) {
            // DPM tables are purged only when requested and the row uses DPM; the upload path
            // passes false, remove() passes true.
            if (removeDpm && productConfigInfo.getUsesDpm()) {
                configTableManager.purge(productConfigInfo);
            }
            this.entityManager.remove(productConfigInfo);
            this.entityManager
                    .persist(createProductConfigMaintenanceLog(productConfigInfo, ActionType.REMOVE));
            for (String alias : regulatoryInfos.get(productConfigInfo)) {
                aliases.add(alias);
            }
        }
        // if remove deactive inner config
        if (isPreserve && (productConfigInfoLst.size() > 0) && !PRODUCT_CONFIG_STATUS_ACTIVE.equals(productConfigInfoLst.get(0).getStatus())) {
            removeDataSourceByAliases(null, aliases);
        } else {
            removeDataSourceByAliases(productPrefix, aliases);
        }
    }

    /**
     * Removes the JCR subtree for one version when preserving, or the whole product subtree
     * otherwise, e.g. root/ABC/1.2 versus root/ABC; nothing happens if the node is absent.
     */
    private void removeNodes(String productPrefix, String implementationVersion, boolean isPreserve)
            throws RepositoryException {
        String path = getConfigRootPath() + "/" + productPrefix + (isPreserve ? "/" + implementationVersion : "");
        if (this.session.itemExists(path)) {
            LOGGER.info("remove existing config package for product {} version of {}, please wait for a while...",
                    productPrefix, implementationVersion);
            this.session.removeItem(path);
            this.session.save();
            LOGGER.info("product {} version of {} has been removed", productPrefix, implementationVersion);
        }
    }

    /**
     * A non-null version removes only that version's nodes and row; a null version removes every
     * version of the prefix and purges their DPM tables.
     */
    @Override
    @Transactional
    public void remove(String productPrefix, String implementationVersion) {
        try {
            removeNodes(productPrefix, implementationVersion, (implementationVersion != null));
            removeProductConfigIfExist(productPrefix, implementationVersion, (implementationVersion != null), true);
        } catch (RepositoryException e) {
            LOGGER.error("Remove product [" + productPrefix + (implementationVersion == null ? "" : ("-" + implementationVersion)) + "] fail", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Removes server data sources for the given aliases unless their JNDI name is still used by an
     * active product other than the excluded prefix; all failures are logged and swallowed so
     * callers continue.
     */
    private void removeDataSourceByAliases(String excludeProductPrefix, Set<String> aliases) {
        try {
            List<DBConnection> dbConnections = AliasHelp.getDBConnections(toolsetDataSource, false, false, false);
            // Keys are upper-cased so alias lookups ignore case.
            Map<String, DBConnection> aliasesDetails = new HashMap<>();
            for (DBConnection dbConnection : dbConnections) {
                aliasesDetails.put(dbConnection.getName().toUpperCase(), dbConnection);
            }
            String xmlPath = configData.getVariable(ConfigData.STANDALONE_XML_PATH);
            // With a home directory set, the XML path is rebased: the part from the server version
            // segment onward is kept and prefixed, e.g. "/opt/srv/jboss-x/standalone.xml" with
            // segment "jboss-x" and home "/h" becomes "/h" + separator + "jboss-x/standalone.xml".
            if (!StringUtils.isEmpty(ocelotHomePath)) {
                xmlPath = ocelotHomePath + File.separator + xmlPath.substring(
                        xmlPath.indexOf(configData.getVariable(ConfigData.JBOSS_AS_VERSION)));
            }
            AliasManager aliasManager = new AliasManager(xmlPath, toolsetDataSource, configData.getVariable(ConfigData.CHECK_DB_VALID));
            Set<String> usedJndiName = getAliasesJndiNameUsedByActiveProduct(excludeProductPrefix);
            for (String alias : aliases) {
                // Aliases unknown to the toolset aliases table are skipped with a warning.
                DBConnection dbConnection = aliasesDetails.get(alias.toUpperCase());
                if (dbConnection == null) {
                    LOGGER.warn("Alias {} can't be found in toolset aliases table", alias);
                    continue;
                }
                String aliasJndiName = AliasUtil.getDsJndiName(dbConnection);
                if (!CollectionUtils.isEmpty(usedJndiName) && usedJndiName.contains(aliasJndiName)) {
                    continue;
                }
                aliasManager.removeDsByJndiName(aliasJndiName);
            }
        } catch (Exception e) {
            LOGGER.error("Clean up standalone.xml file fail", e);
        }
    }

    /**
     * Lists every installed config with its status and the time of its most recent maintenance log
     * entry, found by matching the log row whose time equals the maximum for that prefix and
     * version.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ProductsConfigDto> getAllProductConfigsForCLI() {
        StringBuilder jpql = new StringBuilder();
        jpql.append("SELECT NEW com.torrerex.ocelot.config.model.ProductsConfigDto")
                .append("(pci.prefix, pci.implementationVersion, pci.usesDpm, pci.status, pcl.actionTime, pci.dpmVersion)")
                .append(" FROM ProductConfigInfo pci, ProductConfigMaintenanceLog pcl ")
                .append(" WHERE pci.prefix = pcl.prefix AND pci.implementationVersion = pcl.implementationVersion ")
                .append(" AND pcl.actionTime in ").append("(SELECT MAX(actionTime) FROM ProductConfigMaintenanceLog where prefix = pci.prefix ")
                .append(" AND implementationVersion = pci.implementationVersion GROUP BY prefix, implementationVersion)");
        Query query = entityManager.createQuery(jpql.toString());
        return query.getResultList();
    }

    @Override
    public String getConfigRootPath() {
        return JCRConstant.PRODUCT_CONFIG_PATH;
    }

    /**
     * Builds the full GUI listing and returns the alias statuses for the matching prefix and
     * version, or null when no such config is listed.
     */
    @Override
    public List<AliasStatus> getAliasStatus(String productPrefix, String implementationVersion) {
        List<ProductsConfigDto> productsConfigLst = getAllProductConfigsForGUI();
        for (ProductsConfigDto productsConfigDto : productsConfigLst) {
            if (productsConfigDto.getPrefix().equals(productPrefix)
                    && productsConfigDto.getImplementationVersion().equals(implementationVersion)) {
                return productsConfigDto.getAliases();
            }
        }
        return null;
    }

    /**
     * Extends the CLI listing with a status per alias: aliases missing from the toolset table are
     * NOT_FOUND with an empty type, others are checked against the server XML.
     */
    @Override
    public List<ProductsConfigDto> getAllProductConfigsForGUI() {
        Multimap<ProductConfigInfo, String> regulatoryInfos = getAliasesGroupByProductPrefixAndVersion();
        List<DBConnection> dbConnections = AliasHelp.getDBConnections(toolsetDataSource, false, false, true);
        Map<String, DBConnection> aliasesDetails = new HashMap<>();
        for (DBConnection dbConnection : dbConnections) {
            aliasesDetails.put(dbConnection.getName().toUpperCase(), dbConnection);
        }
        AliasManager aliasManager = null;
        try {
            // The server XML is parsed up front; if that fails the listing fails as a whole.
            aliasManager = new AliasManager(configData.getVariable(ConfigData.STANDALONE_XML_PATH));
        } catch (Exception e) {
            LOGGER.error("Parse standalone.xml file fail", e);
            throw new RuntimeException(e);
        }
        List<ProductsConfigDto> productsConfigLst = getAllProductConfigsForCLI();
        for (ProductsConfigDto productsConfig : productsConfigLst) {
            List<AliasStatus> aliasStatus = new ArrayList<>();
            // Each DTO scans all groups and picks the one whose entity has the same prefix and
            // implementation version.
            for (Map.Entry<ProductConfigInfo, Collection<String>> entry : regulatoryInfos.asMap().entrySet()) {
                ProductConfigInfo productConfigInfo = entry.getKey();
                if (productsConfig.getPrefix().equals(productConfigInfo.getPrefix())
                        && productsConfig.getImplementationVersion()
                        .equals(productConfigInfo.getImplementationVersion())) {
                    for (String aliasesName : entry.getValue()) {
                        DBConnection dbConnection = aliasesDetails.get(aliasesName.toUpperCase());
                        if (dbConnection == null) {
                            AliasStatus alias = new AliasStatus();
                            alias.setAliasName(aliasesName);
                            alias.setType("");
                            alias.setStatus(AliasStatusEnum.NOT_FOUND);
                            aliasStatus.add(alias);
                            continue;
                        }
                        aliasStatus.add(getAliasStatus(dbConnection, aliasManager));
                    }
                }
            }
            productsConfig.setAliases(aliasStatus);
        }
        return productsConfigLst;
    }

    /**
     * Maps prefix to alias names, taking required aliases of active configs plus, in toolset mode,
     * the system and data aliases of every REGULATORYINFO row regardless of product status.
     */
    private Multimap<String, String> getAliasesGroupByActiveProduct() {
        Multimap<String, String> regulatoryInfos = HashMultimap.create();
        Query query = entityManager.createNamedQuery(ProductConfigInfo.FIND_ALL_ACTIVE_PRODUCT_CONFIG);
        @SuppressWarnings("unchecked")
        List<ProductConfigInfo> productConfigInfoLst =  query.getResultList();
        for (ProductConfigInfo pci : productConfigInfoLst) {
            for (ProductConfigRequiredAliases pcra : pci.getProductConfigRequiredAliases()) {
                regulatoryInfos.put(pci.getPrefix(), pcra.getAliasName());
            }
        }
        if (configData.isUseToolset()) {
            SqlRowSet rowSet = toolsetJdbcTemplate
                    .queryForRowSet("select REGPREFIX, DATAALIAS, SYSTEMALIAS from REGULATORYINFO ");
            while (rowSet.next()) {
                String prefix = rowSet.getString("REGPREFIX");
                String sysAlias = rowSet.getString("SYSTEMALIAS");
                String dataAlias = rowSet.getString("DATAALIAS");
                regulatoryInfos.put(prefix, sysAlias);
                regulatoryInfos.put(prefix, dataAlias);
            }
        }
        return regulatoryInfos;
    }
    /**
     * Maps each installed config entity to its required aliases plus, in toolset mode, the
     * REGULATORYINFO aliases of its prefix, so every installed version of a prefix shares the same
     * toolset aliases.
     */
    private Multimap<ProductConfigInfo, String> getAliasesGroupByProductPrefixAndVersion() {
        Multimap<ProductConfigInfo, String> productAliases = HashMultimap.create();
        Multimap<String, String> regulatoryInfos = HashMultimap.create();
        if (configData.isUseToolset()) {
            SqlRowSet rowSet = toolsetJdbcTemplate
                    .queryForRowSet("select REGPREFIX, DATAALIAS, SYSTEMALIAS from REGULATORYINFO ");
            while (rowSet.next()) {
                String prefix = rowSet.getString("REGPREFIX");
                String sysAlias = rowSet.getString("SYSTEMALIAS");
                String dataAlias = rowSet.getString("DATAALIAS");
                regulatoryInfos.put(prefix, sysAlias);
                regulatoryInfos.put(prefix, dataAlias);
            }
        }
        Query query = entityManager.createNamedQuery(ProductConfigInfo.FIND_ALL_INSTALLED_CONFIGURATIONS);
        @SuppressWarnings("unchecked")
        List<ProductConfigInfo> productConfigInfoLst =  query.getResultList();
        for (ProductConfigInfo pci : productConfigInfoLst) {
            Set<String> aliases = new HashSet<>();
            for (ProductConfigRequiredAliases pcra : pci.getProductConfigRequiredAliases()) {
                aliases.add(pcra.getAliasName());
                productAliases.put(pci, pcra.getAliasName());
            }
            if (configData.isUseToolset()
                    && !CollectionUtils.isEmpty(regulatoryInfos.get(pci.getPrefix()))) {
                for (String alias : regulatoryInfos.get(pci.getPrefix())) {
                    productAliases.put(pci, alias);
                }
            }
        }
        return productAliases;
    }

    /**
     * Marks a connection INVALID with its reason without contacting the server config; otherwise
     * AliasManager.verifyDataSource fills in the status.
     */
    private AliasStatus getAliasStatus(DBConnection dbConnection, AliasManager aliasManager) {
        AliasStatus alias = new AliasStatus();
        alias.setAliasName(dbConnection.getName());
        if (dbConnection.getDbType() != null) {
            alias.setType(dbConnection.getDbType().name());
        }
        if (dbConnection.isInvalid()) {
            alias.setStatus(AliasStatusEnum.INVALID);
            alias.setReason(dbConnection.getReason());
            return alias;
        }
        aliasManager.verifyDataSource(alias, dbConnection);
        return alias;
    }

    /**
     * Public entry point; canBeFail is false, so a failure writing the server XML is thrown rather
     * than returning an empty list.
     */
    @Override
    public List<AliasStatus> reapplyAliasesByProduct(String productPrefix, String implementationVersion) {
        return reapplyAliasesByProduct(productPrefix, implementationVersion, null, false);
    }

    /**
     * Inactive or unknown configs return an empty list; otherwise the toolset system and data
     * aliases (when enabled) plus the required aliases are reapplied without prior cleanup.
     */
    private List<AliasStatus> reapplyAliasesByProduct(String productPrefix, String implementationVersion,
                                              String ocelotHome, boolean canBeFail) {
        ProductConfigInfo productConfigInfo = this.getProductConfigByPrefixAndVersion(productPrefix,
                implementationVersion);
        if (productConfigInfo != null) {
            if (PRODUCT_CONFIG_STATUS_INACTIVE.equals(productConfigInfo.getStatus())) {
                LOGGER.info("Re-applying aliases is not allowed for inactive product configuration.");
                return Collections.emptyList();
            }
            Set<String> aliases = new HashSet<>();
            if (configData.isUseToolset()) {
                aliases = getSysAndDataAliases(productPrefix);
            }
            for (ProductConfigRequiredAliases requiredAlias : productConfigInfo
                    .getProductConfigRequiredAliases()) {
                aliases.add(requiredAlias.getAliasName());
            }

            return reapplyAliases(aliases, ocelotHome, canBeFail, false);
        } else {
            LOGGER.error("Product configuration not exists");
            return Collections.emptyList();
        }
    }

    /**
     * Collects aliases of every active product and reapplies them after cleaning up the alias data
     * sources first; failures are logged and yield an empty list.
     */
    @Override
    public List<AliasStatus> reapplyAllActiveProductAliases() {
        List<ProductConfigInfo> productConfigInfoLst =  getAllActiveProductConfigs();
        if (!CollectionUtils.isEmpty(productConfigInfoLst)) {
            Multimap<String, String> regulatoryInfos = getAliasesGroupByActiveProduct();
            Set<String> aliases = new HashSet<>();
            for (ProductConfigInfo productConfigInfo : productConfigInfoLst) {
                for (String alias : regulatoryInfos.get(productConfigInfo.getPrefix())) {
                    if (!aliases.contains(alias)) {
                        aliases.add(alias);
                    }
                }
            }
            return reapplyAliases(aliases, null, true, true);
        } else {
            LOGGER.warn("No active product configuration founded!");
            return Collections.emptyList();
        }
    }

    /**
     * Shared reapply step: rebases the XML path as in removeDataSourceByAliases, optionally cleans
     * up existing alias data sources, then reapplies the given set; failures throw only when
     * canBeFail is false.
     */
    private List<AliasStatus> reapplyAliases(Set<String> aliases, String ocelotHome, boolean canBeFail, boolean needCleanUp) {
        try {
            String xmlPath = configData.getVariable(ConfigData.STANDALONE_XML_PATH);
            String dbValidate = configData.getVariable(ConfigData.CHECK_DB_VALID);
            if (!StringUtils.isEmpty(ocelotHome)) {
                xmlPath = ocelotHome + File.separator + xmlPath.substring(
                        xmlPath.indexOf(configData.getVariable(ConfigData.JBOSS_AS_VERSION)));
            }
            AliasManager aliasManager = new AliasManager(xmlPath, toolsetDataSource, dbValidate);
            if (needCleanUp) {
                aliasManager.cleanUpAliasDs();
            }
            return aliasManager.reapplyAliases(aliases);
        } catch (Exception e) {

            LOGGER.error("Config standalone.xml file fail", e);
            if (!canBeFail) {
                throw new RuntimeException(e);
            }
            return Collections.emptyList();
        }
    }

    /**
     * Reads the system and data aliases for one prefix from REGULATORYINFO; callers here only call
     * it in toolset mode.
     */
    @Override
    public Set<String> getSysAndDataAliases(String regPrefix) {
        Set<String> aliases = new HashSet<>();
        SqlRowSet result = toolsetJdbcTemplate
                .queryForRowSet("select DATAALIAS, SYSTEMALIAS from REGULATORYINFO where REGPREFIX = ?", regPrefix);

        while (result.next()) {
            aliases.add(result.getString("SYSTEMALIAS"));
            aliases.add(result.getString("DATAALIAS"));
        }

        return aliases;
    }

    /**
     * Collects distinct JNDI names of valid alias connections used by active products, skipping
     * the excluded prefix when it is non-empty; returns an empty set when no product is active.
     */
    private Set<String> getAliasesJndiNameUsedByActiveProduct(String excludeProduct) {
        Set<String> aliasJndiNames = new HashSet<>();
        List<ProductConfigInfo> productConfigInfoLst =  getAllActiveProductConfigs();
        if (!CollectionUtils.isEmpty(productConfigInfoLst)) {
            Multimap<String, String> regulatoryInfos = getAliasesGroupByActiveProduct();
            Map<String, DBConnection> aliasesDetails = new HashMap<>();
            List<DBConnection> dbConnections = AliasHelp.getDBConnections(toolsetDataSource, false, false, true);
            for (DBConnection dbConnection : dbConnections) {
                aliasesDetails.put(dbConnection.getName().toUpperCase(), dbConnection);
            }
            for (ProductConfigInfo productConfigInfo : productConfigInfoLst) {
                if (!StringUtils.isEmpty(excludeProduct) && excludeProduct.equals(productConfigInfo.getPrefix())) {
                    continue;
                }
                for (String aliasesName : regulatoryInfos.get(productConfigInfo.getPrefix())) {
                    DBConnection dbConnection = aliasesDetails.get(aliasesName.toUpperCase());
                    if (dbConnection != null && !dbConnection.isInvalid() && !aliasJndiNames.contains(
                            AliasUtil.getDsJndiName(dbConnection))) {
                        aliasJndiNames.add(AliasUtil.getDsJndiName(dbConnection));
                    }
                }
            }
        }
        return aliasJndiNames;
    }

    /**
     * TNS support is inferred from the presence of the TNS column in the toolset ALIASES table and
     * changes the generated alias update SQL.
     */
    @Override
    public boolean isSupportTNS() {
        return DatabaseMetaDataUtil
                .isColumnExisted(this.toolsetJdbcTemplate, "ALIASES", "TNS_CONNECT_STRING");
    }

    /**
     * Windows authentication counts as supported only if both the domain column and the flag
     * column exist.
     */
    @Override
    public boolean isSupportWindowsAuth() {
        return DatabaseMetaDataUtil
                .isColumnExisted(this.toolsetJdbcTemplate, "ALIASES", "WINDOWS_AUTH_DOMAIN") && DatabaseMetaDataUtil
                .isColumnExisted(this.toolsetJdbcTemplate, "ALIASES", "DB_WINDOWSAUTHENTICATION");
    }

    /**
     * Updates an alias after proving its connection details work, removes the old data source if
     * its JNDI name changed and no active product still uses it, then reapplies the alias and
     * returns its status.
     */
    @Override
    @Transactional
    public AliasStatus editAlias(DBConnection dbConnection, String productPrefix) {
        Driver driver = dbConnection.getDbType().getDriver();
        // The connection test runs before any write, so bad details leave the toolset table and
        // server XML untouched.
        try {
            JdbcUtil.isValidConnection(driver, dbConnection.getDbUrl(), dbConnection.getUsername(),
                    dbConnection.getPassword());
        } catch (SQLException ex) {
            LOGGER.error("Invalid conntion details", ex);
            throw new RuntimeException(ex);
        }
        String currentDsJndiName = "";
        List<DBConnection> aliasLst = AliasHelp.getDBConnections(toolsetDataSource, false, false, false);
        // The existing alias is matched by exact name; its old JNDI name is remembered only if the
        // edit changes it.
        for (DBConnection connection : aliasLst) {
            if (!connection.getName().equals(dbConnection.getName())) {
                continue;
            }
            if (!AliasUtil.getDsJndiName(dbConnection).equals(AliasUtil.getDsJndiName(connection))) {
                currentDsJndiName=AliasUtil.getDsJndiName(connection);
            }
            break;
        }
        String sql = AliasHelp.getUpdateAliasSql(dbConnection, isSupportTNS(), isSupportWindowsAuth());
        toolsetJdbcTemplate.update(sql);
        try {
            Set<String> aliases = new HashSet<>();
            aliases.add(dbConnection.getName());
            AliasManager aliasManager = new AliasManager(configData.getVariable(ConfigData.STANDALONE_XML_PATH),
                    toolsetDataSource, configData.getVariable(ConfigData.CHECK_DB_VALID));
            if (!StringUtils.isEmpty(currentDsJndiName)) {
                // No product is excluded, so the old data source is removed only when no active
                // product uses that JNDI name.
                Set<String> aliasesJndiName = getAliasesJndiNameUsedByActiveProduct(null);
                if (CollectionUtils.isEmpty(aliasesJndiName) || !aliasesJndiName.contains(currentDsJndiName)) {
                    aliasManager.removeDsByJndiName(currentDsJndiName);
                }
            }
            // Only one alias is reapplied, so the first status, if any, is the result; an empty
            // result gives null.
            List<AliasStatus> aliasStatuses = aliasManager.reapplyAliases(aliases);
            if (aliasStatuses.size() > 0) {
                return aliasStatuses.get(0);
            }
            return null;
        } catch (Exception e) {
            LOGGER.error("Config standalone.xml file fail", e);
            throw new RuntimeException(e);
        }
    }

}
