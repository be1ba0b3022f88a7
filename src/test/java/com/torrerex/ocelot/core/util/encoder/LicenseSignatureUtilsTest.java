/*
 * Generates a fresh key pair into temporary files, signs a small licence properties file with the
 * private key, and checks that the public key verifies it. It then checks that verification fails
 * once a single value in the signed text is changed.
 */
package com.torrerex.ocelot.core.util.encoder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrerex.ppi.PublicPrivateKeyUtils;

public class LicenseSignatureUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void signedFileVerifiesUntilAValueChanges() throws Exception {
        File priv = folder.newFile("private.key");
        File pub = folder.newFile("public.key");
        // Both keys go to files, because signing reads the private key file and verification reads
        // the public key file.
        PublicPrivateKeyUtils.generateKeyPairInFiles(priv, pub);
        File license = folder.newFile("license.properties");
        // Every read and write here uses ISO-8859-1, so the text round-trips byte for byte between
        // signing, reading and rewriting.
        FileUtils.writeStringToFile(license, "lrm.product.name=AgileREPORTER\nclient.name=Bank\nlicense.type=EXTERNAL\n",
                StandardCharsets.ISO_8859_1);

        LicenseSignatureUtils.signatureLicenseFile(license, priv);
        String signed = FileUtils.readFileToString(license, StandardCharsets.ISO_8859_1);
        // The file content is passed as the assertion message, so a failure shows what signing
        // wrote.
        assertTrue(signed, signed.contains("signature="));
        assertTrue(LicenseSignatureUtils.verifySignatureLicenseFile(license, pub));

        // Only the client value changes and the signature line is kept, so the false result comes
        // from the content check alone.
        FileUtils.writeStringToFile(license, signed.replace("client.name=Bank", "client.name=Other"),
                StandardCharsets.ISO_8859_1);
        assertFalse(LicenseSignatureUtils.verifySignatureLicenseFile(license, pub));
    }
}
