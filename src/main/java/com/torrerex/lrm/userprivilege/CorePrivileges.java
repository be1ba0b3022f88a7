package com.torrerex.lrm.userprivilege;

import com.google.common.collect.ImmutableSet;
import com.torrerex.ocelot.security.utils.SecurityPrivileges;

import java.util.Set;

/**
 * The privileges the security administration itself needs; removePrivilege refuses them.
 */
public final class CorePrivileges {

	public static final Set<String> CORE_PRIVILEGE_NAMES = ImmutableSet.of(SecurityPrivileges.SECURITY_LOGIN,
			SecurityPrivileges.SECURITY_USER_ADD, SecurityPrivileges.SECURITY_USER_EDIT,
			SecurityPrivileges.SECURITY_USER_DISABLE, SecurityPrivileges.SECURITY_PRIVILEGEGROUP_ADD,
			SecurityPrivileges.SECURITY_PRIVILEGEGROUP_EDIT, SecurityPrivileges.SECURITY_PRIVILEGEGROUP_DELETE);

	private CorePrivileges() {
	}
}
