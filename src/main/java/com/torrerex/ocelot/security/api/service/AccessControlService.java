package com.torrerex.ocelot.security.api.service;

import com.torrerex.ocelot.security.api.annotation.PrivilegeChangeType;

import javax.ejb.Local;

/**
 * Interface declares a method used to propagate {@link PrivilegeChangeType} event to proper services.
 */
@Local
public interface AccessControlService {
	
	/**
	 * Invalidates the cache of this service based on a privilege change event.
	 * 
	 * @param privilegeChange privilege change type
	 */
	public void invalidateCache(PrivilegeChangeType privilegeChange);

}
