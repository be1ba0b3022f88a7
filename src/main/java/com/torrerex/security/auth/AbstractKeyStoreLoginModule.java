package com.torrerex.security.auth;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.KeyStoreStrategy;

import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;
import java.util.Map;
import java.util.Set;

import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base login module that uses a key store to encrypt and decrypt passwords
 * (hex encoded) with the secret key configured in the module options.
 */
public abstract class AbstractKeyStoreLoginModule implements LoginModule {

    /**
     * Built per instance with getClass, so log lines carry the concrete subclass name.
     */
    protected final Logger LOG = LoggerFactory.getLogger(getClass());

    private static final String KEYSTORE_URL_OPTION = "keyStoreUrl";

    private static final String SECRETKEY_ALIAS_OPTION = "secretKeyAlias";

    private static final String KEY_ALGORITHM_OPTION = "cipherAlgorithm";

    private static final String GET_PASSWORD_STRATEGY_OPTION = "keyStorePasswordStrategy";

    /** Subject being authenticated. */
    private Subject subject;

    /** configuration options */
    protected Map options;

    private String secretKeyAlias;

    private KeyStoreStrategy keyStoreAccessor;

    /** authentication status */
    protected LoginState status = LoginState.UNINITIALIZED;

    @Override
    public void initialize(final Subject subject, final CallbackHandler callbackHandler,
            @SuppressWarnings("rawtypes") final Map<String, ?> sharedState,
            @SuppressWarnings("rawtypes") final Map<String, ?> options) {

        this.subject = subject;
        this.options = options;

        LOG.debug("KeyStore login module is initializing");

        // Throws IllegalArgumentException before status changes, so a failed initialize leaves the
        // module UNINITIALIZED.
        validateOptions();

        secretKeyAlias = (String) options.get(SECRETKEY_ALIAS_OPTION);

        // cipherAlgorithm and keyStorePasswordStrategy are not validated and may be null here.
        keyStoreAccessor = getKeyStoreAccessor(options);

        status = LoginState.INITIALIZED;

        LOG.debug("KeyStore login module initialize successfully");
    }

    @Override
    public boolean login() throws LoginException {
        // The base accepts unconditionally; subclasses override this to do the real check.
        status = LoginState.AUTHENTICATED;

        return true;
    }

    /**
     * decrypt password
     * 
     * @param password hex encoded encrypted password
     * @return the decrypted password
     * @throws EncryptionException
     */
    protected String decrypt(final String password) throws EncryptionException {

        // Expects hex text. Odd length or non-hex characters make parseHexBinary throw
        // IllegalArgumentException, not EncryptionException.
        byte[] input = DatatypeConverter.parseHexBinary(password);

        byte[] decryptedPassword = keyStoreAccessor.decrypt(secretKeyAlias, input);

        // Uses the platform default charset, which must match the one encrypt used for getBytes.
        return new String(decryptedPassword);
    }

    /**
     * encrypt password
     * 
     * @param password plain text password
     * @return the hex encoded encrypted password
     * @throws EncryptionException
     */
    protected String encrypt(final String password) throws EncryptionException {

        byte[] encryptedBytes = keyStoreAccessor.encrypt(secretKeyAlias, password.getBytes());

        // printHexBinary writes upper-case hex; for example, bytes 0x0a 0xff become "0AFF".
        return DatatypeConverter.printHexBinary(encryptedBytes);
    }

    @Override
    public boolean commit() throws LoginException {

        // INITIALIZED means login did not succeed. AUTHENTICATED adds the principals once and
        // moves to LOGIN. A repeated commit in LOGIN returns true without adding again.
        // UNINITIALIZED is an error.
        switch (status) {
        case INITIALIZED:
            throw new LoginException("Authentication failed");

        case AUTHENTICATED:
            commitInternal();
            return true;

        case LOGIN:
            return true;

        default:
            throw new LoginException("The login module is not initialized");
        }
    }

    @Override
    public boolean abort() throws LoginException {
        // Reset to the initialized state
        status = LoginState.INITIALIZED;

        // Status returns to INITIALIZED so the module can be used again; principals already
        // committed are not removed here.
        LOG.debug("Abort the authentication process");

        return true;
    }

    @Override
    public boolean logout() throws LoginException {
        // remove the principals the login module added
        Principal principal = getIdentity();
        // Removes by equality with a freshly built identity, so getIdentity must return an equal
        // principal for the same user.
        subject.getPrincipals().remove(principal);

        // remove the credentials the login module added, this only removes
        // PasswordCredential; the typed set is a copy, so remove them from the subject's own set
        final Set<PasswordCredential> credentialSet = subject.getPrivateCredentials(PasswordCredential.class);
        // Removes every PasswordCredential on the subject, including ones this module did not add.
        subject.getPrivateCredentials().removeAll(credentialSet);

        status = LoginState.INITIALIZED;

        LOG.debug("Logout successfully");
        return true;
    }

    /**
     * Find the group with the given name among the principals, or create and
     * add it.
     * 
     * @param name
     *            - the name of the group
     * @param principals
     *            - the collection of groups
     * @return the Group with name
     */
    private Group createSubjectGroup(final String name, final Set<Principal> principals) {
        // Look for an existing group
        Group roles = null;
        // Reuses an existing group of the same name, so roles from several modules merge into one
        // group.
        for (Principal principal : principals) {
            if (principal instanceof Group && principal.getName().equals(name)) {
                roles = (Group) principal;
                break;
            }
        }

        // If there was no group for name create a new one
        if (roles == null) {
            roles = new SimpleGroup(name);
            principals.add(roles);
        }
        return roles;
    }

    /**
     * Check module options
     * 
     * @throws IllegalArgumentException
     */
    private void validateOptions() {
        // No space follows the colon, so messages read like "Missing required module
        // option:keyStoreUrl".
        final String prefix = "Missing required module option:";
        // keyStore Url
        if (isEmpty((String) options.get(KEYSTORE_URL_OPTION))) {
            throw new IllegalArgumentException(prefix + KEYSTORE_URL_OPTION);
        }

        if (isEmpty((String) options.get(SECRETKEY_ALIAS_OPTION))) {
            throw new IllegalArgumentException(prefix + SECRETKEY_ALIAS_OPTION);
        }
    }

    protected boolean isEmpty(final String str) {
        // Whitespace-only counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * If the login was successful, the commit() method is called.
     * 
     * @throws LoginException
     */
    private void commitInternal() throws LoginException {
        // Add the username to the Subjects principals.
        // getIdentity() and getRoleSets are not implemented in this Class.
        if (subject.isReadOnly()) {
            // Sets of a read-only subject reject changes, so fail before adding anything.
            throw new LoginException("Subject is set readonly");
        }

        Principal principal = getIdentity();
        Set<Principal> principals = subject.getPrincipals();
        principals.add(principal);

        // Add in the application password PasswordCredential for later
        // use or propagation by other layers.
        PasswordCredential credential = getPasswordCredential();
        // A subclass may return null, and then no credential is stored.
        if (credential != null) {
            subject.getPrivateCredentials().add(credential);
        }

        // Add the roles obtained from getRoleSets() to the Subjects
        // principals
        Group[] roleSets = getRoleSets();

        // Each group's members are copied into the subject's group of the same name, which is
        // created if absent.
        for (Group group : roleSets) {

            Group subjectGroup = createSubjectGroup(group.getName(), principals);
            Enumeration<? extends Principal> members = group.members();
            while (members.hasMoreElements()) {
                Principal role = members.nextElement();
                subjectGroup.addMember(role);
            }
        }

        // Set only after all additions succeed; an exception above leaves status AUTHENTICATED.
        status = LoginState.LOGIN;

        LOG.debug("Successfully commit the authentication process");
    }

    protected abstract Principal getIdentity();

    protected abstract PasswordCredential getPasswordCredential();

    protected abstract Group[] getRoleSets() throws LoginException;

    /**
     * UNINITIALIZED until initialize. INITIALIZED after initialize, abort or logout. AUTHENTICATED
     * after a successful login. LOGIN after commit.
     */
    public static enum LoginState {
        UNINITIALIZED, INITIALIZED, AUTHENTICATED, LOGIN;
    }

    @SuppressWarnings("unchecked")
    private KeyStoreStrategy getKeyStoreAccessor(final Map<String, ?> options) {
        String keyStoreUrl = (String) options.get(KEYSTORE_URL_OPTION);

        String algorithm = (String) options.get(KEY_ALGORITHM_OPTION);

        // strategy to fetch the keyStore key
        String getPasswordStrategy = (String) options.get(GET_PASSWORD_STRATEGY_OPTION);

        // The whole options map goes to the factory so it can read further options.
        return EncryptorFactory.create(algorithm, keyStoreUrl, getPasswordStrategy, (Map) options);
    }

}
