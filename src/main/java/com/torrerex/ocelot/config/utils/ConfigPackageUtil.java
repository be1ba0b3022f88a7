package com.torrerex.ocelot.config.utils;

import com.torrerex.ocelot.config.signcoreException.ConfigPackageEncryptException;
import com.torrerex.security.exception.EncryptionException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/**
 * Encrypted configuration packages (.lrm): the bytes of the package's zip file, AES encrypted
 * (AESUtils) with this project's own password and salt, so only packages encrypted here open.
 */
public final class ConfigPackageUtil {

    public static final String ENCRYPTED_SUFFIX = ".lrm";

    private static final char[] PASSWORD = "ocelot-configuration-package".toCharArray();

    private static final byte[] SALT = "ocelot.config".getBytes(StandardCharsets.UTF_8);

    private ConfigPackageUtil() {
    }

    /** Whether the package file is an encrypted one (.lrm). */
    public static boolean isEncrypt(ZipFile zipFile) {
        // Decided by the file name alone; the content is not checked.
        return zipFile.getName().endsWith(ENCRYPTED_SUFFIX);
    }

    public static void encrypt(ZipFile zipFile, OutputStream output) throws ConfigPackageEncryptException, IOException {
        // Reads the file at the zip's path rather than through the ZipFile, so the bytes are
        // encrypted exactly as stored.
        try (InputStream input = new FileInputStream(zipFile.getName())) {
            AESUtils.encrypt(SALT, PASSWORD, input, output);
        } catch (EncryptionException e) {
            // Wrapped so that callers handle a single package encryption exception.
            throw new ConfigPackageEncryptException(e);
        }
    }

    /** Writes the zip file of an encrypted package. */
    public static void decrypt(File file, OutputStream output) throws ConfigPackageEncryptException, IOException {
        try (InputStream input = new FileInputStream(file)) {
            AESUtils.decrypt(SALT, PASSWORD, input, output);
        } catch (EncryptionException e) {
            // Any decryption failure is reported as a file that is not an encrypted package, with
            // the original failure as the cause.
            throw new ConfigPackageEncryptException("not an encrypted configuration package: " + file, e);
        }
    }
}
