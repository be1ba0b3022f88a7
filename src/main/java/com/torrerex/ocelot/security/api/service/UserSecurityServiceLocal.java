package com.torrerex.ocelot.security.api.service;

import com.torrerex.lrm.userprivilege.UserInfoLocal;
import com.torrerex.ocelot.core.bean.TopIntf;

/**
 * A service interface used to perform authorization.
 * 
 * In case of vertical interceptors implemented using {@link SecurityInterceptor}
 * absence of method means that it is allowed and it should be invoked.
 */
public interface UserSecurityServiceLocal extends UserInfoLocal, TopIntf{
	
	/**
	 * Verifies whether current caller has access to the specified data item.
	 * 
	 * @param datatype data item datatype name
	 * @param filter data item filter
	 * @return <code>true</code> if caller has access, <code>false</code> otherwise
	 */
	public boolean isCallerInRole(final String datatype, final String filter);
	
	/**
	 * Verifies whether current caller has specified role for the specified data item and in combination with the entity(user) data item.
	 * 
	 * @param role security role
	 * @param datatype data item datatype name
	 * @param value data item identifier
	 * @return <code>true</code> if user is in role for a specified data item and it values is contained by entity(user) same-type 
	 * data item values, <code>false</code> otherwise
	 */
	public boolean isCallerInRoleAndDataGroup(final String role, final String datatype, final String value);
	
	/**
	 * Verifies whether current caller has specified role for the entity(user) data item and the datatype data group item contains by entity(user) data group.
	 * 
	 * @param role security role
	 * @param datatype data item datatype name
	 * @param datatypeValue data item datatype value
	 * @return <code>true</code> if user is in role for a specified data item and data group of datatype is contained by entity(user) data group, 
	 * <code>false</code> otherwise
	 */
	public boolean isCallerInRoleAndContainDataGroup(final String role, final String datatype, final String datatypeValue);
	
	/**
	 * Verifies whether current caller is contained by the datatype data group item contains by entity(user) data group.
	 * 
	 * @param datatype data item datatype name
	 * @param datatypeValue data item datatype value
	 * @return <code>true</code> if user is contained by the datatype data group item contains by entity(user) data group,
	 * otherwise <code>false</code> 
	 */
	public boolean isCallerContainDataGroup(final String datatype, final String datatypeValue);

}
