/*
 * Exposes two container-managed EntityManagers as CDI beans, one for the config persistence unit
 * and one for toolset, each told apart by its own qualifier annotation.
 */
package com.torrerex.ocelot.config.cdi;

import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

public class EntityManagerProducer {
    @Produces
    @ConfigPersistenceUnit
    @PersistenceContext(unitName = "config")
    private EntityManager entityManager;

    @Produces
    @ToolsetPersistenceUnit
    @PersistenceContext(unitName = "toolset")
    private EntityManager toolsetEntityManager;
}
