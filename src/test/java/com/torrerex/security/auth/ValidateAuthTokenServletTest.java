/*
 * Serves the web application from src/main/webapp in an embedded Jetty server on the loopback
 * address and calls its /validateAuthToken endpoint. The tokens are made by
 * AuthenticationTokenUtils over an AES key in a fresh keystore. Before each test the keystore is
 * written, jboss.server.config.dir is pointed at the temporary folder, and the server starts;
 * after each test it stops. One test checks status and body for valid, wrong-address, altered and
 * expired tokens; the other round-trips awkward field values through generate and parse without
 * the server.
 */
package com.torrerex.security.auth;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.KeyStoreUtils;

public class ValidateAuthTokenServletTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    private AuthenticationTokenUtils tokens;

    @Before
    public void startServlet() throws Exception {
        File keyStoreFile = new File(folder.getRoot(), "keyStore.p12");
        KeyStoreUtils.createKeyStore(keyStoreFile, "password".toCharArray());
        KeyStoreStrategy keyStore = EncryptorFactory.create("AES", keyStoreFile.getPath(), "HARDCODED", null);
        keyStore.storeKey("authTokenKey", EncryptorFactory.create("AES").createKey("phrase", EncryptorFactory.DEFAULT_SALT));
        tokens = new AuthenticationTokenUtils(keyStore, "authTokenKey");
        // This is a JVM-wide property and is never cleared, so it stays set for any later tests in
        // the same JVM.
        System.setProperty("jboss.server.config.dir", folder.getRoot().getPath());

        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // If basedir is unset, new File(null, child) resolves the path against the working
        // directory.
        WebAppContext webapp = new WebAppContext(new File(System.getProperty("basedir"), "src/main/webapp").getPath(), "/");
        // Lets classes on the test's class path take precedence over the web application's own.
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
    }

    @After
    public void stopServlet() throws Exception {
        server.stop();
    }

    /**
     * Returns the status code. The body is appended only on 200, because HttpURLConnection throws
     * on getInputStream for error statuses, so failing calls leave the builder unchanged.
     */
    private int get(String token, StringBuilder body) throws Exception {
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/validateAuthToken?authToken=" + URLEncoder.encode(token, "UTF-8")).openConnection();
        int status = connection.getResponseCode();
        if (status == 200) {
            try (InputStream in = connection.getInputStream()) {
                body.append(IOUtils.toString(in, StandardCharsets.UTF_8));
            }
        }
        return status;
    }

    private String token(String ip, long millis) throws Exception {
        return tokens.generateAuthenticationToken(new AuthenticationCredentials("user", "password".toCharArray(), ip, millis, "addition"));
    }

    @Test
    public void validTokenGivesCredentialsAndBadOnesFail() throws Exception {
        long now = System.currentTimeMillis();
        StringBuilder body = new StringBuilder();
        assertEquals(200, get(token("127.0.0.1", now), body));
        // The body carries user, password, address, time and addition, joined by colons in that
        // order.
        assertEquals("user:password:127.0.0.1:" + now + ":addition", body.toString());

        assertEquals(500, get(token("10.1.2.3", now), body));
        String changed = token("127.0.0.1", now);
        // Puts 'A' or 'B', whichever differs from the first character, so the token always
        // changes.
        changed = (changed.charAt(0) == 'A' ? 'B' : 'A') + changed.substring(1);
        assertEquals(500, get(changed, body));
        // A token three minutes and one millisecond old must be refused.
        assertEquals(500, get(token("127.0.0.1", now - 3 * 60 * 1000L - 1), body));
    }

    @Test
    public void separatorsWithinFieldsAndAnEmptyAdditionSurviveTheToken() throws Exception {
        // The password holds colons and the text "%3A", the address holds colons, and the addition
        // is empty. Parsing the generated token must return each field unchanged, so separators
        // must be escaped without "%3A" being decoded into a colon.
        AuthenticationCredentials credentials = tokens.generateAuthenticationCredentials(tokens.generateAuthenticationToken(
                new AuthenticationCredentials("user", "pa:ss%3A".toCharArray(), "0:0:0:0:0:0:0:1", 5L, "")));
        assertEquals("pa:ss%3A", new String(credentials.getPassword()));
        assertEquals("0:0:0:0:0:0:0:1", credentials.getIpAddress());
        assertEquals(5L, credentials.getTimeMillis());
        assertEquals("", credentials.getAddition());
    }
}
