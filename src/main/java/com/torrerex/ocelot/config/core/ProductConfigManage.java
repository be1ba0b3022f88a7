/*
 * Contract for managing installed product configuration packages, addressed by prefix and version.
 * It covers uploading or validating a package file, removing, activating and deactivating, listing
 * packages for the command line and the GUI, and checking, editing or reapplying database aliases.
 */
package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.model.ProductConfigInfo;
import com.torrerex.ocelot.config.model.ProductsConfigDto;
import com.torrerex.ocelot.core.model.DBConnection;
import com.torrerex.ocelot.core.util.alias.AliasStatus;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public interface ProductConfigManage {
    public static final String PRODUCT_CONFIG_STATUS_ACTIVE = "A";
    public static final String PRODUCT_CONFIG_STATUS_INACTIVE = "I";

    void upload(String fileName, boolean preserve, String rootPath);

    /**
     * The EnumSet chooses which validations run; preserve keeps the other installed versions of the product.
     */
    void uploadOrValidate(String fileName, boolean preserve, String rootPath, EnumSet op);

    void remove(String prefix, String version);

    List<ProductsConfigDto> getAllProductConfigsForCLI();

    String getConfigRootPath();

    List<AliasStatus> getAliasStatus(String prefix, String version);

    List<AliasStatus> reapplyAliasesByProduct(String prefix, String version);

    void activate(String prefix, String version);

    void deactivate(String prefix, String version);

    List<ProductsConfigDto> getAllProductConfigsForGUI();

    AliasStatus editAlias(DBConnection dbConnection, String prefix);

    boolean isSupportTNS();

    boolean isSupportWindowsAuth();

    List<AliasStatus> reapplyAllActiveProductAliases();

    ProductConfigInfo getProductConfigByPrefixAndVersion(String prefix, String version);

    Set<String> getSysAndDataAliases(String prefix);
}
