/*
 * Checks EncryptorFactory strategies that keep named keys in a keystore. roundTrip creates the
 * keystore, stores a derived key under "alias", and encrypts and decrypts by that alias. It is
 * reused for AES and Blowfish, for HARDCODED and FILE keystore passwords, and for classpath: and
 * ${property} keystore URLs. The remaining tests check that the Blowfish hex output matches its
 * byte output, and that an unknown alias or an unopenable keystore raises EncryptionException.
 */
package com.torrerex.security.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.EncryptionStrategy;
import com.torrerex.security.strategy.GetPasswordFromFileStrategy;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.KeyStoreUtils;
import com.torrerex.security.utils.ResourcePathResolver;

public class EncryptorFactoryTest {

    private static final byte[] TEXT = "secret text".getBytes();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Makes an empty keystore, stores a new key under "alias" through the strategy and round-trips text by that alias. */
    private KeyStoreStrategy roundTrip(String algorithm, File keyStore, String keyStoreUrl, String passwordStrategy,
            Map<String, String> options, char[] password) throws Exception {
        // The password given here must be the one the chosen strategy will use to open the
        // keystore.
        KeyStoreUtils.createKeyStore(keyStore, password);
        KeyStoreStrategy strategy = EncryptorFactory.create(algorithm, keyStoreUrl, passwordStrategy, options);
        // createKey lives on EncryptionStrategy, so the factory result is assumed to implement
        // both interfaces.
        strategy.storeKey("alias", ((EncryptionStrategy) strategy).createKey("phrase", EncryptorFactory.DEFAULT_SALT));
        byte[] encrypted = strategy.encrypt("alias", TEXT);
        assertFalse(new String(encrypted).equals(new String(TEXT)));
        assertArrayEquals(TEXT, strategy.decrypt("alias", encrypted));
        return strategy;
    }

    @Test
    public void aesAndBlowfishByAliasWithHardcodedAndFilePasswords() throws Exception {
        File passwordFile = folder.newFile("keystore.password");
        // The FILE strategy finds this password through the "keystore-password-strategy-file"
        // option, so it must match the one roundTrip creates the keystore with.
        new GetPasswordFromFileStrategy(passwordFile.getPath()).writePassword(AbstractKeyStoreSupport.KEYSTORE_PASSWORD_ALIAS, "file-secret");
        Map<String, String> fileOptions = Collections.singletonMap("keystore-password-strategy-file", passwordFile.getPath());

        // "blowfish" is passed in lower case, so the factory must accept that spelling.
        for (String algorithm : new String[] { "AES", "blowfish" }) {
            File hardcoded = new File(folder.getRoot(), algorithm + "-hardcoded.jceks");
            roundTrip(algorithm, hardcoded, hardcoded.getPath(), "HARDCODED", null, "password".toCharArray());
            // PKCS12 (.p12) holds AES secret keys, not Blowfish ones
            File fromFile = new File(folder.getRoot(), algorithm + ("AES".equals(algorithm) ? "-file.p12" : "-file.jceks"));
            roundTrip(algorithm, fromFile, fromFile.getPath(), "FILE", fileOptions, "file-secret".toCharArray());
        }
    }

    @Test
    public void blowfishHexKeepsEveryCipherByte() throws Exception {
        // Across 20 inputs, the String overload must return the lowercase hex of the byte
        // overload's output. Two separate encryptions under one key must therefore give the same
        // ciphertext.
        BlowfishWorker worker = new BlowfishWorker();
        javax.crypto.SecretKey key = worker.createKey("phrase", EncryptorFactory.DEFAULT_SALT);
        for (int i = 0; i < 20; i++) {
            assertEquals(javax.xml.bind.DatatypeConverter.printHexBinary(worker.encrypt(key, ("text" + i).getBytes())).toLowerCase(),
                    worker.encrypt(key, "text" + i));
        }
    }

    @Test
    public void classpathAndPropertyUrlsResolve() throws Exception {
        // The directory behind resource "/" is the class-path root, so a keystore written there
        // can be reached as "classpath:test-keystore.jceks".
        File classpathRoot = new File(getClass().getResource("/").toURI());
        File onClasspath = new File(classpathRoot, "test-keystore.jceks");
        try {
            // A null password strategy here and a null algorithm below are expected to fall back
            // to defaults.
            roundTrip("AES", onClasspath, "classpath:test-keystore.jceks", null, null, "password".toCharArray());
        } finally {
            // Deleted even on failure, so the keystore never lingers on the class path.
            onClasspath.delete();
        }
        // An unset property leaves the placeholder text untouched.
        assertEquals("${test.unset.dir}/ks.jceks", ResourcePathResolver.resolve("${test.unset.dir}/ks.jceks"));
        System.setProperty("test.keystore.dir", folder.getRoot().getPath());
        roundTrip(null, new File(folder.getRoot(), "by-property.jceks"), "${test.keystore.dir}/by-property.jceks", null, null,
                "password".toCharArray());
    }

    @Test
    public void wrongAliasOrKeystorePasswordFails() throws Exception {
        File keyStore = new File(folder.getRoot(), "ks.jceks");
        KeyStoreStrategy strategy = roundTrip("AES", keyStore, keyStore.getPath(), "HARDCODED", null, "password".toCharArray());
        try {
            strategy.encrypt("other-alias", TEXT);
            fail("unknown alias");
        } catch (EncryptionException expected) {
        }

        File otherPassword = new File(folder.getRoot(), "other.jceks");
        // Creating the keystore succeeds; the failure must surface on the first encrypt, because
        // HARDCODED cannot open a keystore with this password.
        KeyStoreUtils.createKeyStore(otherPassword, "not-the-password".toCharArray());
        try {
            EncryptorFactory.create("AES", otherPassword.getPath(), "HARDCODED", null).encrypt("alias", TEXT);
            fail("wrong keystore password");
        } catch (EncryptionException expected) {
        }
    }
}
