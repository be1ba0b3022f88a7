package com.torrerex.ocelot.config.model;

/**
 *
 * Interface which defines needed aliases for a {@link ConfigPackage}
 */
public interface ConfigPackageAlias {

    /**
     * These values are compared with equals against getType(), so case and spelling must match the
     * stored type exactly.
     */
    String SYSTEM_ALIAS_TYPE = "System";
    String TOOLSET_ENV_ALIAS_TYPE = "TOOLSET_ENV";
    String DATA_ALIAS_TYPE = "Data";
    String DW_ALIAS_TYPE = "DW";

    Long getId();

    /**
     *
     * @return aliasName String
     */
    String getAliasName();

    /**
     *
     * @return the type of alias. e.g. system etc
     */
    String getType();
}
