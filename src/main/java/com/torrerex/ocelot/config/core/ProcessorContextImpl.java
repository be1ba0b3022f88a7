/*
 * Holds the processing state for one run: fixed values passed to the constructor, a changeable map
 * of named variables, and a builder that collects file patterns. The flag getters read Boolean
 * entries from the map and treat missing ones as false, so steps that set flags must run before
 * the steps that read them. hasFormConfig also looks at the product config's toolset product.
 */
package com.torrerex.ocelot.config.core;

import com.google.common.collect.ImmutableList;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.core.model.ToolsetProduct;

import java.io.File;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import javax.jcr.Session;

import org.apache.commons.lang3.StringUtils;

public class ProcessorContextImpl implements ProcessorContext {

    /**
     * Values are stored as Object and cast on read, so a non-Boolean under a flag key, or a
     * non-String under a default-code key, makes the matching getter throw ClassCastException.
     */
    private final Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Patterns keep their insertion order, and duplicates are kept.
     */
    private final ImmutableList.Builder<Pattern> filePatterns = ImmutableList.builder();
    private final Session session;
    private final ZipFile zipFile;
    private final ProductConfig productConfig;
    private final String configRootPath;
    private final boolean  preserve;
    private final EnumSet  validateOperationEnumSet;

    public ProcessorContextImpl(boolean preserve, String configRootPath, Session session, ZipFile zipFile, ProductConfig productConfig, EnumSet op){
      this.preserve = preserve;
      this.productConfig = productConfig;
      this.configRootPath = configRootPath;
      this.session = session;
      this.zipFile = zipFile;
      this.validateOperationEnumSet = op;
    }

    /**
     * Returns the value previously stored under the name, or null if there was none.
     */
    public Object setVariable(String name, Object value) {
        return map.put(name, value);
    }

    public Session getSession() {
        return session ;
    }

    public ZipFile getZipPackage() {
        return zipFile;
    }

    public Object getVariable(String name) {
        return map.get(name);
    }

    public ProductConfig getProductConfig() {
        return productConfig;
    }

    public String getConfigRootPath() {
        return configRootPath;
    }

    public EnumSet getValidateOperation() {
        return validateOperationEnumSet;
    }

    public boolean isPreserve() {
        return preserve;
    }

    public boolean useInnerFormMetaConfig() {
        Boolean hasFormMetaConfig = (Boolean)getVariable(ProcessorContext.HAS_FORM_META_CONFIG );
        hasFormMetaConfig = (null == hasFormMetaConfig)?false:hasFormMetaConfig ;
        return hasFormMetaConfig;
    }

    public boolean hasDTConfig() {
        Boolean dtConfig = (Boolean)getVariable(ProcessorContext.HAS_DT_CONFIG );
        return   null== dtConfig? false:dtConfig  ;
    }

    public boolean hasDWConfig() {
        Boolean dwConfig = (Boolean)getVariable(ProcessorContext.HAS_DW_CONFIG );
        return   null== dwConfig? false: dwConfig    ;
    }

    public boolean hasFormConfig() {
        Boolean hasFormConfig = (Boolean)getVariable(ProcessorContext.HAS_FORM_CONFIG);
        hasFormConfig = (null == hasFormConfig)?false: hasFormConfig ;

        // Needs a non-null productConfig; the toolset product counts only when regulatorId,
        // maxVersion and minVersion are all non-empty, so a blank minVersion alone makes this part
        // false.
        ToolsetProduct toolsetProduct = getProductConfig().getToolsetProduct();
        boolean toolsetProductPrefixIsNotNull = toolsetProduct != null && StringUtils.isNotEmpty(toolsetProduct.getRegulatorId()) && StringUtils.isNotEmpty(toolsetProduct.getMaxVersion()) && StringUtils.isNotEmpty(toolsetProduct.getMinVersion());

        // True if any one source holds: the formConfig flag, the formMeta flag, or a complete
        // toolset product.
        return hasFormConfig || useInnerFormMetaConfig() || toolsetProductPrefixIsNotNull;
    }

    public String getDefaultDTFormImportSetCode() {
        return (String)getVariable(ProcessorContext.DEFAULT_FORM_IMPORT_SET_CODE);

    }
    public File getAccessFile(){
        // Returns null until ACCESSDBFILE has been set to a File.
        return (File)getVariable(ProcessorContext.ACCESS_DB_FILE);
    }
    public void addAcceptFilePattern(Pattern pattern) {
        filePatterns.add(pattern);
    }
    public ImmutableList<Pattern> getFilePatterns() {
        // Builds a new immutable list on each call; patterns added afterwards show up only in
        // lists built later.
        return filePatterns.build();
    }
    @Override
    public String getDefaultDWSystemCode() {
        return (String)getVariable(ProcessorContext.DEFAULT_DW_SYSTEM_CODE);
    }


}
