/*
 * JPA mapped superclass for entities whose identifier type T is chosen by each subclass. The
 * @Version field on the VERSION column is used by the persistence provider for optimistic locking.
 */
package com.torrerex.ocelot.core.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.Version;

@MappedSuperclass
public abstract class BaseEntity<T extends Serializable>
        implements Serializable {
    private static final long serialVersionUID = -1337164686980446787L;

    @Version
    @Column(name = "VERSION")
    private Long version;

    public abstract T getId();

    public abstract void setId(T id);

    public Long getVersion() {
        return this.version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }
}
