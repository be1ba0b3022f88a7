/*
 * Stand-in for java.security.acl.Group, which JDK 17 removed. Patched back into java.base
 * (--patch-module) with only the members this code calls.
 */
package java.security.acl;

import java.security.Principal;
import java.util.Enumeration;

/**
 * The JDK interface also declared removeMember and isMember; this one does not.
 */
public interface Group extends Principal {

    boolean addMember(Principal user);

    Enumeration<? extends Principal> members();
}
