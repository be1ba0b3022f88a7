package com.torrerex.ocelot.config.core;

import com.torrerex.lrm.dataauthorization.DataGroup;
import com.torrerex.lrm.userprivilege.UserInfoLocal;
import com.torrerex.ocelot.config.model.ConfigPackage;
import com.torrerex.ocelot.core.constants.SystemSwitch;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * Who may use which configuration package in the internal system: a user may use a package when one
 * of the user's data groups has the package's prefix as its code.
 */
@Stateless
public class InternalConfigPackageAccessServiceBean implements ConfigPackageAccessService {

    @EJB
    private UserInfoLocal userInfo;

    @Override
    public boolean canUserAccessConfigPackage(ConfigPackage configPackage, String user) {
        for (DataGroup dataGroup : userInfo.getUserDataGroups(user)) {
            if (configPackage.getPrefix().equals(dataGroup.getCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public SystemSwitch getSystemSwitchMode() {
        return SystemSwitch.USE_INTERNAL;
    }
}
