/*
 * Stores, as one row of CFG_REQUIRED_ALIASES, a datasource alias and its type that an installed
 * package needs, and exposes them through ConfigPackageAlias. Each row points to its package
 * through the CONFIGURATION_ID foreign key.
 */
package com.torrerex.ocelot.config.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A datasource alias an installed package needs.
 */
@Entity
@javax.persistence.Table(name = "CFG_REQUIRED_ALIASES")
public class ProductConfigRequiredAliases implements ConfigPackageAlias, Serializable {

    private static final long serialVersionUID = 2841395508161259390L;

    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "ID", nullable = false)
    private Long id;

    @Column(name = "ALIAS_NAME", length = 50)
    private String aliasName;

    @Column(name = "ALIAS_TYPE", length = 20)
    private String aliasType;

    /**
     * This side owns the link: CONFIGURATION_ID is written from this field, so it must be set
     * before persisting or the row has no package.
     */
    @ManyToOne
    @JoinColumn(name = "CONFIGURATION_ID")
    private ProductConfigInfo productConfigInfo;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * Returns the value stored in ALIAS_TYPE, whose setter is setAliasType.
     */
    @Override
    public String getType() {
        return aliasType;
    }

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }

    public void setProductConfigInfo(ProductConfigInfo productConfigInfo) {
        this.productConfigInfo = productConfigInfo;
    }
}
