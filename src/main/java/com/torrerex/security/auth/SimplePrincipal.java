/*
 * Wraps a name as a serializable principal whose equality, hash and text all come from that name;
 * a null name is allowed.
 */
package com.torrerex.security.auth;

import java.io.Serializable;
import java.security.Principal;
import java.util.Objects;

/**
 * A principal known by its name alone: two with the same name are equal.
 */
public class SimplePrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    public SimplePrincipal(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(final Object other) {
        // Requires an exact class match, so a SimpleGroup never equals a SimplePrincipal of the
        // same name; hashCode stays consistent because equal objects share the name.
        return other != null && other.getClass() == getClass() && Objects.equals(name, ((SimplePrincipal) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
