/*
 * Drives the two JAAS login modules from end to end. Before each test it builds a keystore holding
 * an AES key under alias "db". It writes hex ciphertexts made with that key into a users file and
 * a JAAS configuration file, then loads that configuration. Each test opens a LoginContext on one
 * named entry, supplies name and password through a lambda callback handler, and checks the
 * Subject's principals and credentials after login and logout. The setup must run first, since
 * every entry names the keystore and files it writes into the temporary folder.
 */
package com.torrerex.security.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.URIParameter;
import java.security.acl.Group;
import java.util.Collections;
import java.util.Set;

import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.KeyStoreUtils;

public class LoginModulesTest {

    /**
     * A fresh directory is made for each test and removed after it, so tests never share
     * keystores, property files or configurations.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Loaded per test and handed to every LoginContext explicitly, so the JVM-wide login
     * configuration is never consulted.
     */
    private Configuration configuration;

    /**
     * Encrypts with the key stored under "db" and renders the ciphertext as uppercase hex, two
     * characters per byte; that is the form in which the users file and the SecureIdentity entry
     * carry passwords.
     */
    private String hex(KeyStoreStrategy keyStore, String text) throws Exception {
        return DatatypeConverter.printHexBinary(keyStore.encrypt("db", text.getBytes()));
    }

    @Before
    public void writeConfiguration() throws Exception {
        File keyStoreFile = new File(folder.getRoot(), "keystore.jceks");
        // The keystore must exist, protected by "password", before the HARDCODED strategy opens
        // it; EncryptorFactoryTest shows that a keystore with another password makes the strategy
        // fail.
        KeyStoreUtils.createKeyStore(keyStoreFile, "password".toCharArray());
        KeyStoreStrategy keyStore = EncryptorFactory.create("AES", keyStoreFile.getPath(), "HARDCODED", null);
        // The key is derived from "phrase" and the default salt by a second AES encryptor. It must
        // be stored under "db" before the hex calls below, because they and both module entries
        // look the key up by that alias.
        keyStore.storeKey("db", ((EncryptorFactory.create("AES"))).createKey("phrase", EncryptorFactory.DEFAULT_SALT));

        File users = folder.newFile("users.properties");
        // The user's password is stored only as ciphertext, so the module must decrypt it before
        // comparing it with the callback password.
        FileUtils.writeStringToFile(users, "alice=" + hex(keyStore, "alice-pw") + "\n", StandardCharsets.UTF_8);
        File roles = folder.newFile("roles.properties");
        // The test below expects these roles as Group members in exactly this order.
        FileUtils.writeStringToFile(roles, "alice=admin,auditor\n", StandardCharsets.UTF_8);

        // Shared by the SecureIdentity and UsersRoles entries; option values are quoted as the
        // JAAS configuration file syntax requires.
        String keyStoreOptions = "keyStoreUrl=\"" + keyStoreFile.getPath() + "\" secretKeyAlias=\"db\"";
        File config = folder.newFile("jaas.config");
        // The NoAlias entry leaves out secretKeyAlias, which missingRequiredOptionIsRefused relies
        // on; UsersRoles points at the two property files written above.
        FileUtils.writeStringToFile(config,
                "SecureIdentity {\n  com.torrerex.security.auth.SecureIdentityLoginModule required " + keyStoreOptions
                        + " username=\"sa\" password=\"" + hex(keyStore, "db-secret") + "\";\n};\n"
                        + "NoAlias {\n  com.torrerex.security.auth.SecureIdentityLoginModule required keyStoreUrl=\""
                        + keyStoreFile.getPath() + "\" username=\"sa\" password=\"00\";\n};\n"
                        + "UsersRoles {\n  com.torrerex.security.auth.UsersRolesLoginModule required " + keyStoreOptions
                        + " usersProperties=\"" + users.getPath() + "\" rolesProperties=\"" + roles.getPath() + "\";\n};\n",
                StandardCharsets.UTF_8);
        // "JavaLoginConfig" selects the default file-based provider, and the URIParameter makes it
        // parse this file.
        configuration = Configuration.getInstance("JavaLoginConfig", new URIParameter(config.toURI()));
    }

    /**
     * The handler assumes the name callback comes first and the password callback second. The
     * password must not be null, because toCharArray is called on it, while the user may be null.
     */
    private LoginContext context(String name, Subject subject, String user, String password) throws LoginException {
        return new LoginContext(name, subject, callbacks -> {
            ((NameCallback) callbacks[0]).setName(user);
            ((PasswordCallback) callbacks[1]).setPassword(password.toCharArray());
        }, configuration);
    }

    @Test
    public void secureIdentityGivesPrincipalAndDecryptedCredential() throws Exception {
        Subject subject = new Subject();
        // SecureIdentity takes its identity from the module options, so a null name and an empty
        // password are enough here.
        LoginContext login = context("SecureIdentity", subject, null, "");
        login.login();
        // The principal name comes from the username option "sa", not from the callback.
        assertEquals(Collections.singleton(new SimplePrincipal("sa")), subject.getPrincipals());
        Set<PasswordCredential> credentials = subject.getPrivateCredentials(PasswordCredential.class);
        assertEquals(1, credentials.size());
        // The credential must hold the plaintext of the hex password option, which shows the
        // module decrypted it with the "db" key.
        assertEquals("db-secret", new String(credentials.iterator().next().getPassword()));

        // Logout must remove everything login added, leaving both sets empty.
        login.logout();
        assertTrue(subject.getPrincipals().isEmpty());
        assertTrue(subject.getPrivateCredentials().isEmpty());
    }

    @Test
    public void missingRequiredOptionIsRefused() throws Exception {
        try {
            context("NoAlias", new Subject(), null, "").login();
            fail("no secretKeyAlias");
        } catch (LoginException e) {
            // The refusal must come from login(), and the message is matched verbatim, including
            // the missing space after the colon.
            assertTrue(String.valueOf(e.getMessage()), e.getMessage().contains("Missing required module option:secretKeyAlias"));
        }
    }

    @Test
    public void usersRolesChecksPasswordAndGivesRoles() throws Exception {
        Subject subject = new Subject();
        context("UsersRoles", subject, "alice", "alice-pw").login();
        assertTrue(subject.getPrincipals().contains(new SimplePrincipal("alice")));
        // Roles arrive as a Group principal named "Roles"; iterator().next() assumes exactly one
        // Group is present.
        Group roles = subject.getPrincipals(Group.class).iterator().next();
        assertEquals("Roles", roles.getName());
        assertEquals("[admin, auditor]", Collections.list(roles.members()).toString());

        // A wrong password for a known user and a right password for an unknown user must each
        // throw a LoginException; each attempt gets a fresh Subject.
        for (String[] userAndPassword : new String[][] { { "alice", "wrong" }, { "bob", "alice-pw" } }) {
            try {
                context("UsersRoles", new Subject(), userAndPassword[0], userAndPassword[1]).login();
                fail("login of " + userAndPassword[0] + " with " + userAndPassword[1]);
            } catch (LoginException expected) {
            }
        }
    }
}
