package com.torrerex.ocelot.core.jboss.java;

import java.lang.reflect.Field;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.spi.ObjectFactory;

import org.apache.openejb.core.ivm.naming.IvmContext;

/**
 * Test host glue: JBoss binds datasources under global names such as java:/ToolsetDS-123, a
 * namespace OpenEJB embedded does not have. OpenEJB federates a java: name it can't resolve to the
 * factories of the other java.naming.factory.url.pkgs prefixes; this one answers with the container
 * resource of that id (openejb:Resource/ToolsetDS-123).
 */
public class javaURLContextFactory implements ObjectFactory {

    /**
     * Call once the container has started: it sets the URL prefixes at its start.
     */
    public static void install() throws ReflectiveOperationException {
        // JNDI looks up the factory for the java: scheme as <prefix>.java.javaURLContextFactory.
        // Appending this package therefore names this class.
        System.setProperty(Context.URL_PKG_PREFIXES, System.getProperty(Context.URL_PKG_PREFIXES) + ":com.torrerex.ocelot.core.jboss");
        Field factories = IvmContext.class.getDeclaredField("federatedFactories");
        factories.setAccessible(true);
        // Nulled after the property change above, so later federated lookups go by the extended
        // prefix list.
        factories.set(null, null);
    }

    @Override
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) {
        // Strips the scheme and leading slashes, so "java:/ToolsetDS-123" becomes "ToolsetDS-123".
        String id = name.toString().replaceFirst("^(java:)?/*", "");
        if (id.contains("/")) {
            // not a global JBoss name (and not our own lookup below, which fails into here)
            return null;
        }
        try {
            return new InitialContext().lookup("openejb:Resource/" + id);
        } catch (NamingException e) {
            // Null means this factory cannot resolve the name, so the lookup falls through to the
            // other factories or fails as not found.
            return null;
        }
    }
}
