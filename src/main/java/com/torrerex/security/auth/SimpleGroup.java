/*
 * Keeps a group's members in a set that preserves insertion order. As a SimplePrincipal, the group
 * equals any other SimpleGroup of the same name, whatever its members.
 */
package com.torrerex.security.auth;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A named group of principals, such as the "Roles" group of a subject.
 */
public class SimpleGroup extends SimplePrincipal implements Group {

    private static final long serialVersionUID = 1L;

    private final Set<Principal> members = new LinkedHashSet<Principal>();

    public SimpleGroup(final String name) {
        super(name);
    }

    @Override
    public boolean addMember(final Principal user) {
        // Returns false when an equal principal, one of the same class and name, is already a
        // member.
        return members.add(user);
    }

    @Override
    public Enumeration<? extends Principal> members() {
        return Collections.enumeration(members);
    }
}
