package com.torrerex.ocelot.security.api.service;

import com.torrerex.ocelot.security.api.annotation.PrivilegeChange;
import com.torrerex.ocelot.security.api.annotation.PrivilegeChangeType;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.event.Observes;
import javax.enterprise.event.TransactionPhase;
import javax.enterprise.inject.Instance;
import javax.inject.Inject;

/**
 * CDI bean used to monitor privilege changes and have all access control services
 * invalidate their caches.
 */
@ApplicationScoped
public class AccessControlMonitorBean {
	
	@Inject
	private Instance<AccessControlService> accessControlServices;
	
	/**
	 * Observer method used to propagate event {@link PrivilegeChangeType} to all responsible services.
	 * 
	 * @param privilegeChange privilege change type
	 */
	public void onPrivilegeChange(@Observes(during = TransactionPhase.AFTER_SUCCESS) @PrivilegeChange PrivilegeChangeType privilegeChange) {
		
		// Runs only after the firing transaction commits, so a rolled-back change leaves caches
		// intact. Every resolvable AccessControlService bean is invalidated; with none deployed
		// the loop does nothing.
		for(AccessControlService accessControlService: accessControlServices) {
			accessControlService.invalidateCache(privilegeChange);
		}
	}

}
