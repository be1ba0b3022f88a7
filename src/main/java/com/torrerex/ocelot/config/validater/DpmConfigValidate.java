/*
 * Checks a package's DPM settings: when a DPM config with a mapping version is present, it
 * confirms that the config folder and the Access file exist in the zip. It then loads the
 * classpath mapping file for that version and compares each table and column mapping against the
 * Access database and against the destination database reached through the JdbcTemplate.
 * validateConfigTableMapping opens the Access database, validImportMappings fills the two
 * table-name sets, and checkTableMapper and checkColumnMapper then read those sets and the column
 * cache. The fields carry state between these calls, so the checks only work when entered through
 * validate. A source table missing from Access is skipped with a warning; a missing destination
 * table or column fails the validation.
 */
package com.torrerex.ocelot.config.validater;

import com.google.common.collect.Sets;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.torrerex.ocelot.config.core.ProcessorContext;
import com.torrerex.ocelot.config.core.model.DPMConfig;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.dpm.model.ColumnMapper;
import com.torrerex.ocelot.config.dpm.model.ImportMappings;
import com.torrerex.ocelot.config.dpm.model.TableMapper;
import com.torrerex.ocelot.config.exception.ConfigValidateException;
import com.torrerex.ocelot.config.processor.dpm.exception.DPMValidateException;
import com.torrerex.ocelot.config.utils.ProcessorContextChecker;
import com.torrerex.ocelot.config.utils.ProductConfigUtil;
import com.torrerex.ocelot.core.jdbc.DatabaseMetaDataUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXB;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class DpmConfigValidate implements ConfigValidate {

    /**
     * Destination table names, replaced by validImportMappings before any checkTableMapper call;
     * null until the first run.
     */
    private Set<String> tableNamesCache;
    /**
     * Table names of the opened Access database, replaced on each run; starts empty.
     */
    private Set<String> accessTableNames = Sets.newHashSet();
    private static final Logger LOGGER = LoggerFactory.getLogger(DpmConfigValidate.class);
    /**
     * Maps a destination table name to its column names, filled lazily by checkColumnMapper so
     * each destination table is listed at most once per run.
     */
    private Map<String, Set<String>> columnsCache = new HashMap<>();
    /**
     * Connection to the destination database, used only for the table and column listings.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;


    /**
     * Returns without any check when there is no DPM config or its mapping version is empty. The
     * zip checks come before the mapping check.
     */
    @Override
    public void validate(final ProcessorContext processorContext) throws ConfigValidateException {

        ZipFile zipFile = processorContext.getZipPackage();

        ProductConfig config = processorContext.getProductConfig();

        DPMConfig dpmConfig = config.getAssets().getDpmConfig();

        if (dpmConfig == null || StringUtils.isEmpty(dpmConfig.getMappingVersion())) {
            return;
        }

        // The access file path below is built by plain concatenation onto this normalized folder
        // path.
        String configPath = ProductConfigUtil.normalizePath(dpmConfig.getPath());

        //validate DPM config folder exists
        ValidateUtil.validateFolder(zipFile, configPath);

        //validate DPM access file
        ValidateUtil.validateFile(zipFile, configPath + dpmConfig.getAccessFile());

        // The database opened by the mapping check comes from processorContext.getAccessFile(),
        // not from the zip entry checked above.
        validateConfigTableMapping(processorContext, dpmConfig);
    }

    /**
     * The mapping resource name is built from the version, so version "2.1" loads
     * "mapping-2.1.xml". Every failure leaves as a ConfigValidateException, and the Access
     * database is closed in finally whatever happens.
     */
    private void validateConfigTableMapping(final ProcessorContext processorContext, final DPMConfig dpmConfig) throws ConfigValidateException {

        Database dpmDb = null;
        // destination columns are listed anew for each package
        columnsCache.clear();

        // try-with-resources closes the stream. A missing resource gives a null stream, which
        // surfaces as the IllegalArgumentException handled below.
        try (InputStream mappingFile = getClass().getClassLoader().getResourceAsStream("mapping-" + dpmConfig.getMappingVersion() + ".xml")) {
            ImportMappings importMappings = JAXB.unmarshal(mappingFile, ImportMappings.class);
            // The database is opened only after the mapping has been parsed, so a bad mapping
            // never opens it. dpmDb is declared outside the try so that finally can close it.
            dpmDb = DatabaseBuilder.open(processorContext.getAccessFile());

            validImportMappings(processorContext, importMappings, dpmDb);

        } catch (IllegalArgumentException e) {
            // The missing-mapping case gets its own message; any other IllegalArgumentException
            // fails the validation as it is.
            if (e.getMessage() != null && e.getMessage().contains("no XML is given")) {
                throw new ConfigValidateException("Could not find mapping.xml file for mappingVersion=" + dpmConfig.getMappingVersion() + ". Please update the mappingVersion attribute in the configuration package manifest", e);
            }
            throw new ConfigValidateException(e);

        } catch (Exception e) {
            // DPMValidateException and I/O failures from the checks are wrapped here as well.
            throw new ConfigValidateException(e);

        } finally {

            if (dpmDb != null) {
                try {
                    // A close failure is only logged, so it cannot replace the exception that is
                    // already propagating.
                    dpmDb.close();
                } catch (IOException e) {
                    LOGGER.warn("close access database fail");
                }
            }

        }
    }

    /**
     * Loads both name sets once, then checks every table mapping. A skipped table also skips its
     * column checks and the context update. SQLException and IOException are wrapped as
     * DPMValidateException.
     */
    private void validImportMappings(final ProcessorContext processorContext, final ImportMappings importMappings, final Database accessDB) throws DPMValidateException {
        try {

            accessTableNames = accessDB.getTableNames();
            tableNamesCache = DatabaseMetaDataUtil.listTables(jdbcTemplate);

            for (TableMapper tableMapper : importMappings.getTable()) {

                Table dpmTable = checkTableMapper(accessDB, tableMapper);

                if (dpmTable != null) {

                    // Runs only for tables found in both databases.
                    ProcessorContextChecker.checkAndSetDTAndDWContextIfPossible(processorContext, dpmTable);

                    for (ColumnMapper columnMapper : tableMapper.getColumn()) {
                        checkColumnMapper(dpmTable, tableMapper, columnMapper);
                    }
                }
            }

        } catch (SQLException e) {
            throw new DPMValidateException(e);
        } catch (IOException e) {
            throw new DPMValidateException(e);
        }
    }


    /**
     * Returns null to mean "skip" when the source table is absent, throws when the destination
     * table is absent, and otherwise returns the Access table. Because Access is checked first, a
     * mapping whose table exists in neither database is skipped rather than failed.
     */
    private Table checkTableMapper(final Database accessDB, final TableMapper tableMapper) throws DPMValidateException {
        LOGGER.info("validating table {} exists in Microsoft Access's database ", tableMapper.getFrom());

        try {
            if (!accessTableNames.contains(tableMapper.getFrom())) {
                LOGGER.warn("table {} is skipped ,reason: table {} can't be found in Microsoft Access's database", tableMapper.getFrom(), tableMapper.getFrom());
                return null;
            }

            LOGGER.info("validating table {} exists in  the destination database", tableMapper.getTo());
            if (!tableNamesCache.contains(tableMapper.getTo())) {
                final String msg = "table %s can't be found on the destination database";
                throw new DPMValidateException(String.format(msg, tableMapper.getTo()));
            }

            // Reading the table can throw IOException, which is reported as an Access read
            // failure.
            return accessDB.getTable(tableMapper.getFrom());

        } catch (IOException e) {
            throw new DPMValidateException("can't get table from Microsoft Access's database", e);
        }
    }


    /**
     * A destination-column failure keeps its own message; any other failure is reported as the
     * source column missing from the DPM table.
     */
    private void checkColumnMapper(final Table dpmTable, final TableMapper tableMapper, final ColumnMapper columnMapper) throws DPMValidateException {

        // The source column is checked before the destination column.
        LOGGER.info(String.format("validating column %s of dpm table %s", columnMapper.getFrom(), tableMapper.getFrom()));
        try {

            // The returned column is unused; only a throw from this call matters, and it reaches
            // the outer generic catch.
            dpmTable.getColumn(columnMapper.getFrom());

            final String msg = "column %s can't be found on the destination table %s";
            try {

                // The first column of a destination table triggers the listing, and later columns
                // of the same table reuse it.
                Set<String> columns = columnsCache.get(tableMapper.getTo());
                if (columns == null) {
                    columns = DatabaseMetaDataUtil.listColumns(jdbcTemplate, tableMapper.getTo());
                    columnsCache.put(tableMapper.getTo(), columns);
                }

                for (String columnName : columns) {
                    // The match uses exact String.equals, so "ID" does not match "id".
                    if (columnName.equals(columnMapper.getTo())) {
                        return;
                    }
                }

                // This exception is not a SQLException, so it skips the inner catch and is
                // rethrown unchanged by the outer one.
                throw new DPMValidateException(String.format(msg, columnMapper.getTo(), tableMapper.getTo()));

            } catch (SQLException e) {
                throw new DPMValidateException(String.format(msg, columnMapper.getTo(), tableMapper.getTo()), e);
            }

        } catch (DPMValidateException e) {
            // Rethrown as is, so destination-column messages are not rewritten as source-column
            // ones.
            throw e;
        } catch (Exception e) {
            throw new DPMValidateException(String.format("column %s can't be found on dpm table %s", columnMapper.getFrom(), dpmTable.getName()), e);
        }
    }


    @Override
    public Integer getOrder() {
        // The order is this constant's position in ConfigValidateOrder.
        return ConfigValidateOrder.DpmConfigValidate.ordinal();
    }

}
