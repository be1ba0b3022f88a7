/*
 * Records, as one row of CFG_MAINTENANCE_LOG, an action taken on an installed package: the package
 * prefix, its implementation, specification and DPM versions, the action and when it happened.
 * Rows are filled through the setters, and the id is left to the persistence provider.
 */
package com.torrerex.ocelot.config.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One action (ActionType) on an installed package, with when it was taken.
 */
@Entity
@javax.persistence.Table(name = "CFG_MAINTENANCE_LOG")
public class ProductConfigMaintenanceLog implements Serializable {

    private static final long serialVersionUID = -3526941788460391425L;

    /**
     * Assigned by the provider's default strategy on persist, so it is null on a new instance
     * until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "ID", nullable = false)
    private Long id;

    /**
     * At most 30 characters, like the three version columns.
     */
    @Column(name = "PREFIX", length = 30)
    private String prefix;

    @Column(name = "IMPLEMENTATION_VERSION", length = 30)
    private String implementationVersion;

    @Column(name = "SPECIFICATION_VERSION", length = 30)
    private String specificationVersion;

    /**
     * Stored as text of at most 20 characters, so any action name written here must fit that
     * column.
     */
    @Column(name = "ACTION", length = 20)
    private String action;

    /**
     * TIMESTAMP keeps the time of day as well as the date, so several actions on one day keep
     * their order.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ACTION_TIME")
    private Date actionTime;

    @Column(name = "DPM_VERSION", length = 30)
    private String dpmVersion;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getImplementationVersion() {
        return implementationVersion;
    }

    public void setImplementationVersion(String implementationVersion) {
        this.implementationVersion = implementationVersion;
    }

    public String getSpecificationVersion() {
        return specificationVersion;
    }

    public void setSpecificationVersion(String specificationVersion) {
        this.specificationVersion = specificationVersion;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Date getActionTime() {
        return actionTime;
    }

    public void setActionTime(Date actionTime) {
        this.actionTime = actionTime;
    }

    public void setDpmVersion(String dpmVersion) {
        this.dpmVersion = dpmVersion;
    }
}
