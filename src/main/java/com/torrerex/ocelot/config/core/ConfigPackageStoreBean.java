/*
 * Keeps one ConfigPackage per HTTP session under a CDI name that EL can use, so a package chosen
 * in one request is still there for later requests in the same session.
 */
package com.torrerex.ocelot.config.core;

import com.torrerex.ocelot.config.model.ConfigPackage;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@Named
@SessionScoped
public class ConfigPackageStoreBean implements Serializable {
    private ConfigPackage configPackage;

    public ConfigPackage getConfigPackage() {
        return configPackage;
    }

    public void setConfigPackage(ConfigPackage configPackage) {
        this.configPackage = configPackage;
    }
}
