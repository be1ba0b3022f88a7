/*
 * Authenticates a user against two property files named in the module options. The users file maps
 * each username to a stored encrypted password, and the roles file maps it to a comma-separated
 * role list. initialize must run first: it checks its own options, lets
 * AbstractKeyStoreLoginModule set up the key store, keeps the callback handler and loads both
 * files. login asks the handler for a name and password, encrypts the password with the configured
 * key and compares it with the stored value. On a match the status becomes AUTHENTICATED, so the
 * base commit adds the principal, the credential and the roles from getRoleSets.
 */
package com.torrerex.security.auth;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.utils.ResourcePathResolver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

/**
 * Users Roles Login Module use user.properties and roles.properties to do authentication and role check
 * 
 * 
 */
public class UsersRolesLoginModule extends AbstractKeyStoreLoginModule implements LoginModule {

    /**
     * Property file saving users with password
     */
    private static final String USER_PROPERTIES = "usersProperties";

    /**
     * Property file saving users with roles
     */
    private static final String ROLES_PROPERTIES = "rolesProperties";

    /**
     * User Properties
     */
    private Properties usersProperties;

    /**
     * Roles Properties
     */
    private Properties rolesProperties;

    /**
     * Whether the password comparison ignores case
     */
    private Boolean ignorePasswordCase = Boolean.FALSE;

    /**
     * Kept from initialize because the base class does not store the handler; login reads the name
     * and password through it.
     */
    protected CallbackHandler callbackHandler;

    /**
     * Set by login from the name callback and read by getIdentity and getRoleSets during commit;
     * abort clears it.
     */
    private String username = null;

    private PasswordCredential privateCredential = null;

    /**
     * The file options are checked before super.initialize, so a missing one is reported first.
     * The base then checks keyStoreUrl and secretKeyAlias and builds the key store accessor used
     * by encrypt.
     */
    @Override
    public void initialize(final Subject subject, final CallbackHandler callbackHandler,
            @SuppressWarnings("rawtypes") final Map<String, ?> sharedState,
            @SuppressWarnings("rawtypes") final Map<String, ?> options) {

        // Check configuration options which specified in the login
        // Configuration
        this.validateOptions(options);

        // Initialize variables into this
        super.initialize(subject, callbackHandler, sharedState, options);

        // Stored only after super.initialize has returned, so it is never set if option validation
        // throws.
        this.callbackHandler = callbackHandler;

        // Get property files
        try {
            // Both paths were already checked non-blank; the users file is loaded first, so if it
            // fails the roles file is never read.
            String filePath = (String) options.get(USER_PROPERTIES);
            usersProperties = this.loadProperties(filePath);

            filePath = (String) options.get(ROLES_PROPERTIES);
            rolesProperties = this.loadProperties(filePath);
        } catch (FileNotFoundException e) {
            // LoginModule.initialize declares no checked exceptions, so load failures are logged
            // and rethrown as IllegalArgumentException with only the message kept.
            LOG.error(e.getMessage());
            throw new IllegalArgumentException(e.getMessage());
        } catch (IOException e) {
            LOG.error(e.getMessage());
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    @Override
    public boolean login() throws LoginException {
        try {
            // The handler fills both callbacks in one handle call; "guest" is only the default
            // name offered to it.
            NameCallback usernameCallBack = new NameCallback("Enter the username: ", "guest");
            PasswordCallback passwordCallBack = new PasswordCallback("Enter the password: ",
                    false);
            Callback[] callbacks = {
                    usernameCallBack,
                    passwordCallBack
            };
            callbackHandler.handle(callbacks);

            username = usernameCallBack.getName();

            char[] passwordChars = passwordCallBack.getPassword();
            // A null password means the handler supplied none. login then returns false with the
            // status still INITIALIZED, so a following commit throws LoginException.
            if (passwordChars == null) {
                return false;
            }

            String inputPassword = new String(Arrays.copyOf(passwordChars, passwordChars.length));

            // encrypt returns upper-case hex from printHexBinary, so the users file must hold that
            // same hex string for a match.
            String encryptedPassword = super.encrypt(inputPassword);

            // compare with the stored encrypted password
            if (!validate(encryptedPassword, usersProperties.getProperty(username))) {
                // A mismatch, or a username with no entry in the users file, also returns false
                // without changing status.
                return false;
            }

            // The credential holds the plain password the user typed, not the encrypted form; the
            // base commit adds it to the subject's private credentials.
            privateCredential = new PasswordCredential(username, inputPassword.toCharArray());

            status = AbstractKeyStoreLoginModule.LoginState.AUTHENTICATED;

            return true;
        } catch (UnsupportedCallbackException e) {
            // Handler and encryption failures become a LoginException carrying only the original
            // message.
            LOG.error(e.getMessage());
            throw new LoginException(e.getMessage());
        } catch (EncryptionException e) {
            LOG.error(e.getMessage());
            throw new LoginException(e.getMessage());
        } catch (IOException e) {
            LOG.error(e.getMessage());
            throw new LoginException(e.getMessage());
        }
    }

    @Override
    public boolean abort() throws LoginException {

        // Clear the principal and credentials if login failed

        username = null;

        // super.abort resets the status to INITIALIZED, so a commit after abort throws until login
        // succeeds again.
        privateCredential = null;

        return super.abort();
    }

    /**
     * Validate the encrypted user input password with the expected (encrypted) password
     * 
     * @param inputPassword
     * @param expectedPassword
     * @return if the same return true, others return false
     */
    private Boolean validate(final String inputPassword, final String expectedPassword) {

        // Either side being null counts as a mismatch, for example when the username has no entry.
        if (inputPassword == null || expectedPassword == null) {
            return false;
        }

        // Ignore case of password verification if true
        boolean valid = false;
        // ignorePasswordCase starts as FALSE, which requires an exact match; when true, hex digits
        // A to F also match a to f.
        if (ignorePasswordCase) {
            valid = inputPassword.equalsIgnoreCase(expectedPassword);
        } else {
            valid = inputPassword.equals(expectedPassword);
        }

        return valid;
    }

    @Override
    protected Principal getIdentity() {
        return new SimplePrincipal(username);
    }

    @Override
    protected PasswordCredential getPasswordCredential() {
        return privateCredential;
    }

    @Override
    protected Group[] getRoleSets() throws LoginException {
        // The base commit merges this group's members into a subject group named Roles, reusing
        // that group if it already exists.
        Group group = new SimpleGroup("Roles");
        // A user with no entry gets "" and so an empty group.
        String roles = rolesProperties.getProperty(username, "");

        // Example: "admin,,user" gives members admin and user, because StringTokenizer skips empty
        // tokens. Spaces are kept, so "admin, user" gives " user".
        StringTokenizer tokenizer = new StringTokenizer(roles, ",");
        while (tokenizer.hasMoreTokens()) {
            Principal principal = new SimplePrincipal(tokenizer.nextToken());
            group.addMember(principal);
        }
        Group[] groups = { group };
        return groups;
    }

    /**
     * Check module options
     * 
     * @param options
     * @throws IllegalArgumentException
     */
    private void validateOptions(final Map<String, ?> options) {
        final String prefix = "Missing required module option:";
        // check user properties
        if (isEmpty((String) options.get(USER_PROPERTIES))) {
            throw new IllegalArgumentException(prefix + USER_PROPERTIES);
        }

        // check roles properties
        if (isEmpty((String) options.get(ROLES_PROPERTIES))) {
            throw new IllegalArgumentException(prefix + ROLES_PROPERTIES);
        }
        LOG.debug("All module options pass validation");
    }

    /**
     * Load a properties file from the resolved resource path
     * 
     * @param filePath
     * @return the loaded properties
     * @throws FileNotFoundException
     * @throws IOException
     */
    private Properties loadProperties(final String filePath) throws FileNotFoundException, IOException {

        // The option value goes through ResourcePathResolver before it is opened as a file path.
        String path = ResourcePathResolver.resolve(filePath);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            Properties properties = new Properties();
            properties.load(fis);
            return properties;
        } finally {
            // Closed in finally so the stream is released whether or not load throws. A failed
            // close is only logged, so a file that loaded is still returned.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    LOG.error("load property file error", e);
                }
            }
        }
    }
}
