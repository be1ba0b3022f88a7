/*
 * Throws EJBAccessException unless the caller of the given EJB context is in the named role.
 */
package com.torrerex.lrm.util;

import javax.ejb.EJBAccessException;
import javax.ejb.EJBContext;

/**
 * Security related util class.
 *
 */
public class SecurityUtils {

	public static void checkMethodPermission(EJBContext ctx, String privilege) {
		if (!ctx.isCallerInRole(privilege)) {
			throw new EJBAccessException("Caller unauthorized");
		}
	}
}
