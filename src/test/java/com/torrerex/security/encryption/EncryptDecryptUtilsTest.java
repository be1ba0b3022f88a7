/*
 * Checks the passphrase-based helpers: strings and raw bytes must come back unchanged under the
 * same passphrase and salt, a wrong passphrase must raise EncryptionException, and file encryption
 * must rewrite a file in place and then restore it byte for byte.
 */
package com.torrerex.security.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrerex.security.exception.EncryptionException;

public class EncryptDecryptUtilsTest {

    private static final byte[] SALT = EncryptDecryptUtils.DEFAULT_SALT;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passphraseRoundTripsAndWrongPassphraseFails() throws Exception {
        // The accented character checks that the string helpers keep non-ASCII text intact.
        byte[] encrypted = EncryptDecryptUtils.encryptString("pass".toCharArray(), SALT, "héllo");
        assertEquals("héllo", EncryptDecryptUtils.decryptString("pass".toCharArray(), SALT, encrypted));

        // Covers the extreme byte values 0 and 0xff.
        byte[] bytes = { 0, 1, 2, 3, (byte) 0xff };
        assertArrayEquals(bytes, EncryptDecryptUtils.decrypt("pass".toCharArray(), SALT,
                EncryptDecryptUtils.encrypt("pass".toCharArray(), SALT, bytes)));
        try {
            EncryptDecryptUtils.decryptString("wrong".toCharArray(), SALT, encrypted);
            fail("wrong passphrase");
        } catch (EncryptionException expected) {
        }
    }

    @Test
    public void fileEncryptionRestoresTheBytes() throws Exception {
        byte[] content = new byte[25000];
        // The fixed seed 7 yields the same 25000 bytes on every run.
        new Random(7).nextBytes(content);
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), content);

        // Both calls overwrite the same file, and decryption must use the same key string as
        // encryption.
        EncryptDecryptUtils.encryptFile(file, "file-key");
        assertFalse(Arrays.equals(content, Files.readAllBytes(file.toPath())));
        EncryptDecryptUtils.decryptFile(file, "file-key");
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}
