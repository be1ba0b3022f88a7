/*
 * Contract for the state shared by the steps that process a configuration package: its JCR
 * session, zip archive, product config, root path, validation choices, preserve flag, a map of
 * named variables and the accepted file-name patterns. The constants are keys into that variable
 * map, and the flag and default-code getters read them.
 */
package com.torrerex.ocelot.config.core;

import com.google.common.collect.ImmutableList;
import com.torrerex.ocelot.config.core.model.ProductConfig;

import java.io.File;
import java.util.EnumSet;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.jcr.Session;

public interface ProcessorContext {
    /**
     * Flag keys hold Booleans, and the implementation treats an unset flag as false.
     */
    static final String HAS_DT_CONFIG = "dtConfig";
    static final String HAS_FORM_META_CONFIG = "formMeta";
    static final String HAS_DW_CONFIG  = "dwConfig";
    static final String HAS_FORM_CONFIG = "formConfig";
    static final String  DEFAULT_FORM_IMPORT_SET_CODE = "defaultFormImportSetCode";
    static final String  DEFAULT_DW_SYSTEM_CODE = "defaultDWSystemCode";
    static final String ACCESS_DB_FILE = "ACCESSDBFILE";
    Object getVariable(String name);

    Object setVariable(String name, Object value);

    Session getSession();

    ZipFile getZipPackage();

    ProductConfig getProductConfig();

    String getConfigRootPath();

    EnumSet getValidateOperation();

    boolean isPreserve();

    boolean useInnerFormMetaConfig();

    boolean hasDTConfig();

    boolean hasDWConfig();

    boolean hasFormConfig();

    String getDefaultDWSystemCode();

    String getDefaultDTFormImportSetCode();

    File getAccessFile();
    void addAcceptFilePattern(Pattern pattern);
    ImmutableList<Pattern> getFilePatterns() ;

}
