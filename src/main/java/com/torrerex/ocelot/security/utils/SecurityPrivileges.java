/*
 * Holds privilege names as string constants for comparison against role names. The "lrm." role
 * constants feed the administrator entries of PrivilegeMapping.
 */
package com.torrerex.ocelot.security.utils;

public class SecurityPrivileges {
	
	// roles
	public static final String SECURITY_USER_ADD = "lrm.security.user.create";
	public static final String SECURITY_USER_EDIT = "lrm.security.user.edit";
	public static final String SECURITY_USER_DISABLE = "lrm.security.user.disable";
	public static final String SECURITY_LOGIN = "ocelot.security.login";
	public static final String SECURITY_PRIVILEGEGROUP_ADD = "lrm.security.privilegegroup.create";
	public static final String SECURITY_PRIVILEGEGROUP_EDIT = "lrm.security.privilegegroup.edit";
	public static final String SECURITY_PRIVILEGEGROUP_DELETE = "lrm.security.privilegegroup.delete";
	

	
	// all privileges (including permissions and roles, first being more fine-grained)
	public static final String CREATE_USER = "ocelot.security.user.create";
	/**
	 * Same string as SECURITY_USER_EDIT, so either constant matches the same role.
	 * MODIFY_PRIVILEGEGROUP and DELETE_PRIVILEGEGROUP likewise equal their SECURITY_PRIVILEGEGROUP
	 * counterparts.
	 */
	public static final String MODIFY_USER = "lrm.security.user.edit";
	public static final String DELETE_USER = "ocelot.security.user.delete";
	
	public static final String CREATE_PRIVILEGEGROUP = "ocelot.security.privilegegroup.create";
	public static final String MODIFY_PRIVILEGEGROUP = "lrm.security.privilegegroup.edit";
	public static final String DELETE_PRIVILEGEGROUP = "lrm.security.privilegegroup.delete";
	
	public static final String CREATE_PRIVILEGE = "ocelot.security.privilege.create";
	public static final String MODIFY_PRIVILEGE = "ocelot.security.privilege.edit";
	public static final String DELETE_PRIVILEGE = "ocelot.security.privilege.delete";
	
	/**
	 * Private constructor keeps the class from being instantiated; it only carries constants.
	 */
	private SecurityPrivileges() {
	}
	
}
