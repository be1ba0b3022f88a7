package com.torrerex.ocelot.config.core;

import com.torrerex.lrm.dataauthorization.DataGroup;
import com.torrerex.lrm.userprivilege.UserInfoLocal;
import com.torrerex.ocelot.config.model.ConfigPackage;

import javax.ejb.EJB;

/**
 * A user may use a configuration package when one of the user's data groups has the package's
 * code (as the system in use names it) as its code.
 */
public abstract class DataGroupConfigPackageAccessService implements ConfigPackageAccessService {

    @EJB
    private UserInfoLocal userInfo;

    @Override
    public boolean canUserAccessConfigPackage(ConfigPackage configPackage, String user) {
        // A user with no data groups may use no package. The package code must not be null here,
        // because equals is called on it; a null group code never matches.
        for (DataGroup dataGroup : userInfo.getUserDataGroups(user)) {
            if (getCode(configPackage).equals(dataGroup.getCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The package's code as the system served by this bean names it.
     */
    protected abstract String getCode(ConfigPackage configPackage);
}
