/*
 * Local EJB view of the configuration package registry: callers fetch parsed product
 * configurations and look up cached packages by prefix, id, toolset prefix, id range or user.
 * Lookups that throw on a miss sit beside variants that return an Optional.
 */
package com.torrerex.ocelot.config.core;

import com.google.common.base.Optional;
import com.torrerex.ocelot.config.core.model.ProductConfig;
import com.torrerex.ocelot.config.exception.ConfigResourceNotFoundException;
import com.torrerex.ocelot.config.model.ConfigPackage;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Local;

@Local
public interface ProductConfigServiceLocal extends Serializable {
    /**
     * Throws ConfigResourceNotFoundException when no package is registered for the product or when
     * its configuration can't be loaded.
     */
    ProductConfig getProductConfig(String product) throws ConfigResourceNotFoundException;

    ConfigPackage getConfigPackageById(Long configPackageId);

    ConfigPackage getConfigPackage(String prefix);

    Optional<ConfigPackage> findConfigPackage(String prefix);

    Optional<ConfigPackage> getConfigPackageByRegPrefix(String regPrefix);

    List<ConfigPackage> getAllProductConfigPackagesOfCurrentUser();

    List<ConfigPackage> getAllProductConfigPackages();

    List<ConfigPackage> getAllProductConfigPackagesOfUser(String userName);

    List<ConfigPackage> getAllProductConfigPackagesShow();

    Optional<ConfigPackage> getConfigPackageByIdRange(Long id);
}
