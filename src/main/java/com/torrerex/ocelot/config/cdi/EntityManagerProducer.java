package com.torrerex.ocelot.config.cdi;

import javax.enterprise.inject.Produces;
import javax.persistence.EntityManager;

public class EntityManagerProducer {
    /**
     * The field itself is exposed as the producer, so injection points qualified with
     * ConfigPersistenceUnit get this instance.
     */
    @Produces
    @ConfigPersistenceUnit
    private EntityManager entityManager;

    /**
     * A second manager under its own qualifier keeps toolset access apart from the config
     * persistence unit.
     */
    @Produces
    @ToolsetPersistenceUnit
    private EntityManager toolsetEntityManager;
}
