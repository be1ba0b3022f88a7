/*
 * Runs PublicPrivateKeyGenerator's main in a separate JVM with a temporary folder as its working
 * directory, then reads back the private.key and public.key it wrote there as hex. It checks that
 * a signature made with that private key verifies against the public key for the same text and
 * fails for altered text.
 */
package com.torrerex.ppi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Paths;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublicPrivateKeyGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mainWritesKeyPairThatSignsAndVerifies() throws Exception {
        File dir = folder.getRoot();
        // A child process lets the working directory be set. It uses the same java binary and
        // class path, and inheritIO puts its output into the test log.
        Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), PublicPrivateKeyGenerator.class.getName())
                .directory(dir).inheritIO().start();
        // waitFor blocks until the generator exits; exit code 0 is required.
        assertEquals(0, process.waitFor());

        PrivateKey privateKey;
        PublicKey publicKey;
        // Both files are looked up in the generator's working directory.
        try (InputStream priv = new FileInputStream(new File(dir, "private.key"));
                InputStream pub = new FileInputStream(new File(dir, "public.key"))) {
            privateKey = PublicPrivateKeyUtils.getPrivateKeyFromHexStream(priv);
            publicKey = PublicPrivateKeyUtils.getPublicKeyFromHexStream(pub);
        }
        String signature = SignatureUtils.getSignatureAsHexString("licence text", privateKey);
        assertTrue(SignatureUtils.verifySignature("licence text", signature, publicKey));
        // One added character is enough to fail verification.
        assertFalse(SignatureUtils.verifySignature("licence text!", signature, publicKey));
    }
}
