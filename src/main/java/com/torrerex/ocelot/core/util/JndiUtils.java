package com.torrerex.ocelot.core.util;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class JndiUtils {
    private static Logger log = LoggerFactory.getLogger( JndiUtils.class );

    private JndiUtils() {
        // private constructor to prevent instantiation
    }

    /**
     * Lookup from the InitialContext by JNDI name.
     *
     * @param jndiName JNDI name
     * @param <T> Type of the return object
     * @return The object referenced by the given JNDI name
     * @throws NamingException Thrown if any naming error occurs.
     */
    public static <T> T lookup( String jndiName ) throws NamingException {
        // The context is closed in every case, but a close failure is only logged so it never
        // hides the lookup's own result or exception.
        InitialContext ctx = null;
        try {
            ctx = new InitialContext();
            return ( T ) ctx.lookup( jndiName );
        } finally {
            if( ctx != null ) {
                try {
                    ctx.close();
                } catch( NamingException e ) {
                    log.error( "can't close InitialContext", e );
                }
            }
        }
    }

    /**
     * Lookup for a no-interface/local EJB by its class name, and return a reference to the EJB object. For example,
     * class TestBean (JNDI name java:module/TestBean!pkg.TestBean) or TestLocal (JNDI name java:module/TestBean!pkg.TestLocal).
     *
     * @param localEJBClass EJB implementation class or interface class
     * @param <T> Type of EJB
     * @return A reference to an no-interface/local EJB
     * @throws NamingException Thrown if any naming error occurs.
     */
    public static <T> T lookup( Class< T > localEJBClass ) throws NamingException {
        // Builds a java:module name from the class. For example, an interface pkg.TestLocal maps
        // to java:module/TestBean!pkg.TestLocal, and a class pkg.TestBean to
        // java:module/TestBean!pkg.TestBean.
        InitialContext ctx = null;
        String jndiName = "";
        try {
            ctx = new InitialContext();

            String ejbName = localEJBClass.getSimpleName();
            if( ejbName.endsWith( "Local" ) ) {
                // Takes the text before the first occurrence of "Local", so a name with "Local"
                // earlier in it is cut short there.
                final String beanName = ejbName.substring( 0, ejbName.indexOf( "Local" ) ) + "Bean";
                jndiName = "java:module/" + beanName + "!" + localEJBClass.getCanonicalName();
                return ( T ) ctx.lookup( jndiName );
            } else {
                jndiName = "java:module/" + ejbName + "!" + localEJBClass.getCanonicalName();
                return ( T ) ctx.lookup( jndiName );
            }
        } finally {
            if( ctx != null ) {
                try {
                    ctx.close();
                } catch( NamingException e ) {
                    log.error( "can't close InitialContext", e );
                }
            }
        }
    }

    /**
     * Check if a JNDI is valid or not.
     *
     * @param jndiName JNDI name
     * @return True if the JNDI is valid, else false
     */
    public static boolean isJndiNameValid( String jndiName ) {
        // Null or empty names are reported invalid without touching JNDI.
        if( StringUtils.isEmpty( jndiName ) ) {
            return false;
        }

        InitialContext ctx = null;
        try {
            ctx = new InitialContext();
            // A name bound to null counts as invalid, as does any lookup failure.
            if( ctx.lookup( jndiName ) == null ) {
                return false;
            }
        } catch( NamingException e ) {
            return false;
        } finally {
            if( ctx != null ) {
                try {
                    ctx.close();
                } catch( NamingException e ) {
                    // A failure to close the context also makes the name count as invalid.
                    return false;
                }
            }
        }

        return true;
    }
}
