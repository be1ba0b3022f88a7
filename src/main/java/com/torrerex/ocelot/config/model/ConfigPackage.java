package com.torrerex.ocelot.config.model;

import com.google.common.base.Optional;
import com.torrerex.ocelot.core.constants.SystemSwitch;

import java.util.Set;

/**
 * Abstraction for config packages such as {@link ProductConfigInfo}.
 *
 */
public interface ConfigPackage {

    /**
     * Provides the ability to set the current thread scoped config package
     */
    ThreadLocal<ConfigPackage> CONFIG_PACKAGE_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Name of a config package prefix; no use of it appears in this interface.
     */
    String RBI = "RBI";
    /**
     * Used for form meta data
     */
    String INNER_FORM_META_TABLE_PREFIX = "CFG_RPT_";

    /**
     * Database identity of the installed package; null until it has been persisted.
     */
    Long getId();

    String getPrefix();

    /**
     * @param toolsetPrefix String
     */
    void setToolsetPrefix(String toolsetPrefix);

    /**
     * @return toolsetRegPrefix String
     */
    String getToolsetPrefix();

    /**
     *
     * @return usesDpm Boolean
     */
    boolean isUseDpm();

    /**
     * Offset and range bounds are boxed, so callers must allow for null when the package did not
     * set them.
     */
    Long getIdOffSet();

    Long getIdRangeStart();

    Long getIdRangeEnd();

    String getImplementationVersion();

    String getDpmVersion();

    String getDpmMappingVersion();

    String getDescription();

    String getFormInstanceType();

    String getFormMetaType();

    /**
     *
     * @return Set of {@link ConfigPackageAlias}
     */
    Set<ConfigPackageAlias> getAliases();

    /**
     *
     * @param type String
     * @return the alias name the specific {@link ConfigPackageAlias}
     */
    Optional<ConfigPackageAlias> getAliasName(String type);

    /**
     * The type of {@link ConfigPackageAlias} is System
     * @return the system alias for this config package if present
     */
    Optional<String> getSystemAlias();

    /**
     * The type of {@link ConfigPackageAlias} is Data
     * @return the data alias for this config package if present
     */
    Optional<String> getDataAlias();

    /**
     * The type of {@link ConfigPackageAlias} is DW
     * @return the DW alias for this config package if present
     */
    Optional<String> getDWAlias();

    /**
     *
     * @return true if this config package is active
     */
    boolean isActive();

    /**
     * Derived from the toolset prefix rather than stored, so it changes whenever setToolsetPrefix
     * is called.
     */
    SystemSwitch getSystemSwitch();
}
