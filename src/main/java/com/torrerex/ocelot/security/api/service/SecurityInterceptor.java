package com.torrerex.ocelot.security.api.service;

import java.text.MessageFormat;

import javax.annotation.Resource;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJBContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interceptor for method-level security.
 * 
 * Performs security checks for EJB class's methods with {@link RolesAllowed} annotation.
 * The caller must be in every listed role.
 */
public class SecurityInterceptor {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SecurityInterceptor.class);
 
	@Resource
	private EJBContext sessionContext;
	
	/**
	 * Filters all method invocations against secured EJBs checking role membership of a callee.
	 * 
	 * @param invocationContext
	 *            invocation context
	 * @return result of invocation
	 * @throws Exception
	 *             in case of exceptions during the intercepted invocation
	 */
	@AroundInvoke
	public Object filterDeniedInvocations(InvocationContext invocationContext) throws Exception {
		
		// Only the annotation on the invoked method is read. A RolesAllowed on the class is not
		// consulted, and unannotated methods proceed unchecked.
		RolesAllowed rolesAllowed = invocationContext.getMethod().getAnnotation(RolesAllowed.class);
		
		if(rolesAllowed != null) {
			String[] roles = rolesAllowed.value();
			// Roles are combined with AND: the first role the caller lacks denies the call, and an
			// empty role list lets it through.
			for (String role : roles) {

				if (!sessionContext.isCallerInRole(role)) {
					// The method and target class go only to the debug log; the exception message
					// names just the caller.
					LOGGER.debug(getMethodSignature(invocationContext));
					throw new SecurityException(MessageFormat.format(
							"user ''{0}'' without sufficient permissions for current operation",
							sessionContext.getCallerPrincipal().getName()));
				}
			}
		}
		
		return invocationContext.proceed();
	}
	
	private String getMethodSignature(InvocationContext invocationContext) {
		return MessageFormat
				.format("user ''{0}'' without sufficient permissions to invoke method ''{1}'' on instance of ''{2}''",
						sessionContext.getCallerPrincipal().getName(),
						invocationContext.getMethod(),
						invocationContext.getTarget().getClass().getCanonicalName());
	}

}
