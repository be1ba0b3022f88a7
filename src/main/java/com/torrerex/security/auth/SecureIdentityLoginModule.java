package com.torrerex.security.auth;

import java.lang.management.ManagementFactory;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Map;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Needs no user input. The username and the hex encrypted password come from the module options,
 * and login decrypts the password into a PasswordCredential.
 */
public class SecureIdentityLoginModule extends AbstractKeyStoreLoginModule
        implements LoginModule {

    /**
     * Options for user name
     */
    private static final String USERNAME_OPTION = "username";

    /**
     * Options for password
     */
    private static final String PASSWORD_OPTION = "password";

    /**
     * managed connection factory name
     */
    private static final String MANAGED_CONNECTION_FACTORY_NAME = "managedConnectionFactoryName";

    private String username;

    private String password;

    private PasswordCredential privateCredential;

    /**
     * Initialize this LoginModule.
     * 
     * @param subject
     *            SubjectInstance to be authenticated.
     * 
     * @param callbackHandler
     *            CallbackHandlerThe application-supplied ResourceSet that is
     *            passed to the security mechanism to obtain the identification
     *            information (username and password or certificate)
     * 
     * @param sharedState
     *            MapConfiguration information that is shared with other
     *            loginModules
     * 
     * @param options
     *            MapOptions specified in the login Configuration for this
     *            particular loginModule.
     */
    @Override
    public void initialize(final Subject subject, final CallbackHandler callbackHandler,
            @SuppressWarnings("rawtypes") final Map<String, ?> sharedState,
            @SuppressWarnings("rawtypes") final Map<String, ?> options) {

        // Check options which specified in the login Configuration
        this.validateOptions(options);

        // Initialize variables into this
        super.initialize(subject, callbackHandler, sharedState, options);

        // Own options were validated before super.initialize, so a missing username or password
        // fails before the key store is set up.
        username = (String) options.get(USERNAME_OPTION);
        password = (String) options.get(PASSWORD_OPTION);
    }

    @Override
    public boolean login() throws LoginException {
        // Validate the password
        try {
            // decrypt password
            String decrypted = decrypt(password);
            // Only the credential holds the decrypted text; the password field keeps the encrypted
            // hex option.
            privateCredential = new PasswordCredential(username, decrypted.toCharArray());

            // Set the ManagedConnectionFactory if configured
            if (options.containsKey(MANAGED_CONNECTION_FACTORY_NAME)) {
                // The option value must be a JMX object name whose MBean exposes a
                // ManagedConnectionFactory attribute.
                ManagedConnectionFactory mcf = getManagedConnectionFactory();
                privateCredential.setManagedConnectionFactory(mcf);
            }
        } catch (Exception e) {
            // Every failure, including bad hex or a failed MBean lookup, becomes a LoginException
            // with only the message; the cause is logged here.
            LOG.error("Login failed", e);
            throw new LoginException(e.getMessage());
        }

        // Reached only if decryption and the optional lookup both succeeded.
        status = AbstractKeyStoreLoginModule.LoginState.AUTHENTICATED;

        return true;
    }

    @Override
    public boolean abort() throws LoginException {
        // Clear the principal and credentials if login failed
        username = null;
        privateCredential = null;

        // The base resets status to INITIALIZED, so a commit after abort throws.
        return super.abort();
    }

    @Override
    protected Principal getIdentity() {
        return new SimplePrincipal(username);
    }

    /**
     * Check module options
     * 
     * @param options
     * @throws IllegalArgumentException
     */
    private void validateOptions(@SuppressWarnings("rawtypes") final Map<String, ?> options) {
        final String prefix = "Missing required module option:";
        // check username
        if (this.isEmpty((String) options.get(USERNAME_OPTION))) {
            throw new IllegalArgumentException(prefix + USERNAME_OPTION);
        }
        // check password
        if (this.isEmpty((String) options.get(PASSWORD_OPTION))) {
            throw new IllegalArgumentException(prefix + PASSWORD_OPTION);
        }

        LOG.debug("All module options pass validation");
    }

    @Override
    protected Group[] getRoleSets() throws LoginException {
        // No roles, so commit adds only the identity and the credential.
        return new Group[] {};
    }

    @Override
    protected PasswordCredential getPasswordCredential() {
        return privateCredential;
    }

    /**
     * Obtain the ManagedConnectionFactory from the MBeanServer
     * 
     * @return The ManagedConnectionFactory from the MBeanServer
     * @throws AttributeNotFoundException
     *             Could not find the attribute
     * @throws InstanceNotFoundException
     *             Could not find the managed connectionfactory name mbean
     * @throws MalformedObjectNameException
     *             The managed connectionfactory name is not the valid
     * @throws MBeanException
     *             MBean Exceptipon happen
     * @throws ReflectionException
     *             Refection Exception happen
     */
    private ManagedConnectionFactory getManagedConnectionFactory()
            throws AttributeNotFoundException, InstanceNotFoundException,
            MalformedObjectNameException, MBeanException, ReflectionException {

        String name = (String) options.get(MANAGED_CONNECTION_FACTORY_NAME);

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();

        // A malformed name throws MalformedObjectNameException, which login turns into a
        // LoginException.
        Object mcf = server.getAttribute(new ObjectName(name),
                "ManagedConnectionFactory");

        // An attribute of another type throws ClassCastException here, which login also turns into
        // a LoginException.
        return (ManagedConnectionFactory) mcf;
    }
}
