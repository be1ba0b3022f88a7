package com.torrerex.security.auth;

import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.KeyStoreStrategy;

import java.nio.charset.Charset;
import java.security.UnrecoverableKeyException;

import javax.xml.bind.DatatypeConverter;

/**
 * Utility class to create and recover authentication tokens (strings) for use with
 * {@link javax.security.auth.login.LoginContext} and {@link javax.security.auth.Subject}
 *
 */
public final class AuthenticationTokenUtils {

    /**
     * Name of the character set encoding to use (UTF-8)
     */
    public static final String CHARSET_NAME = "UTF-8";

    /**
     * Fixed UTF-8 on both sides, so tokens read back the same whatever the platform default
     * charset.
     */
    private static final Charset CHARSET = Charset.forName(CHARSET_NAME);

    /**
     * The default key alias to use for encryption and decryption
     */
    public static final String DEFAULT_KEY_ALIAS = "authTokenKey";

    private final KeyStoreStrategy keyStoreStrategy;

    /**
     * Not final: setKeyAlias changes the key used by later calls. A token is decrypted with
     * whatever alias is set at that time.
     */
    private String keyAlias;

    /**
     * Constructs a new authentication token utility using the specified key store strategy and key alias. The
     * key store strategy must use a symmetric key algorithm as the same key is used for both encryption and
     * decryption.
     *
     * @param keyStoreStrategy The key store strategy to use for creating encrypted text
     * @param keyAlias         The key alias to use for encryption/decryption
     */
    public AuthenticationTokenUtils(final KeyStoreStrategy keyStoreStrategy, final String keyAlias) {
        this.keyStoreStrategy = keyStoreStrategy;
        this.keyAlias = keyAlias;
    }

    /**
     * Generate an authentication token string which embeds the encrypted username, password, IP address,
     * time and additional data
     *
     * @param authenticationCredentials The authentication credentials
     * @return The authentication token string
     */
    public String generateAuthenticationToken(final AuthenticationCredentials authenticationCredentials)
            throws EncryptionException, UnrecoverableKeyException {

        final String plainTextAuthToken = authenticationCredentials.toPlainTextAuthToken();

        final byte[] encryptedAuthToken = keyStoreStrategy.encrypt(keyAlias, plainTextAuthToken.getBytes(CHARSET));

        String authToken = DatatypeConverter.printBase64Binary(encryptedAuthToken);

        // '-' is not in the Base64 alphabet, so the swap back is unambiguous. For example, 4 bytes
        // encode to 8 characters ending "==", sent as "--".
        authToken = authToken.replace('=', '-'); // replace the Base64 padding characters

        return authToken;
    }

    /**
     * Recreate the authentication credentials from an authentication token string
     *
     * @param authToken The authentication token string
     * @return The client credentials
     * @throws InvalidAuthenticationCredentials Thrown if the authentication token is not in the correct format
     */
    public AuthenticationCredentials generateAuthenticationCredentials(final String authToken)
            throws EncryptionException, InvalidAuthenticationCredentials, UnrecoverableKeyException {
        // Undoes the padding swap before decoding; a token with no '-' passes through unchanged.
        final String authTokenReplaced = authToken.replace('-', '=');

        byte[] encryptedAuthToken = DatatypeConverter.parseBase64Binary(authTokenReplaced);

        final byte[] decryptedBytes = keyStoreStrategy.decrypt(keyAlias, encryptedAuthToken);
        final String plainTextAuthToken = new String(decryptedBytes, CHARSET);

        // Malformed decrypted text surfaces as InvalidAuthenticationCredentials.
        return AuthenticationCredentials.fromPlainTextAuthToken(plainTextAuthToken);
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public void setKeyAlias(final String keyAlias) {
        this.keyAlias = keyAlias;
    }
}
