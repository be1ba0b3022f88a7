package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.model.ConfigPackage;
import com.torrerex.ocelot.core.constants.SystemSwitch;

import javax.ejb.Stateless;

/**
 * Who may use which configuration package in the internal system: a user may use a package when one
 * of the user's data groups has the package's prefix as its code.
 */
@Stateless
public class InternalConfigPackageAccessServiceBean extends DataGroupConfigPackageAccessService {

    @Override
    protected String getCode(ConfigPackage configPackage) {
        // In the internal system, data group codes are package prefixes. The toolset bean compares
        // the toolset prefix instead.
        return configPackage.getPrefix();
    }

    @Override
    public SystemSwitch getSystemSwitchMode() {
        // Selects this bean for the internal system.
        return SystemSwitch.USE_INTERNAL;
    }
}
