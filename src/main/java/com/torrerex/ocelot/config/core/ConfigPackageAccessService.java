/*
 * Local EJB contract that decides whether the given user may access a configuration package.
 */
package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.model.ConfigPackage;
import com.torrerex.ocelot.core.bean.TopIntf;

import javax.ejb.Local;

@Local
public interface ConfigPackageAccessService extends TopIntf {
    public boolean canUserAccessConfigPackage(ConfigPackage configPackage, String user);
}
