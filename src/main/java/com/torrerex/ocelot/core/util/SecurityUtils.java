/*
 * Static helpers that enforce a role check on the EJB caller and encode passwords with one shared
 * PasswordEncoder, passing the user name along with the password.
 */
package com.torrerex.ocelot.core.util;

import com.torrerex.ocelot.core.util.encoder.PasswordEncoder;

import javax.ejb.EJBAccessException;
import javax.ejb.EJBContext;

public class SecurityUtils {
    private static final PasswordEncoder PASSWORD_ENCODER = new PasswordEncoder();

    /**
     * Throws EJBAccessException unless the caller holds the role named by privilege.
     */
    public static void checkMethodPermission( EJBContext ctx, String privilege ) {
        if( !ctx.isCallerInRole( privilege ) ) {
            throw new EJBAccessException( "Caller unauthorized" );
        }
    }

    public static String getEncodePassword ( String strPassword, String userName) {
        return PASSWORD_ENCODER.encodePassword( strPassword , userName );
    }
}
