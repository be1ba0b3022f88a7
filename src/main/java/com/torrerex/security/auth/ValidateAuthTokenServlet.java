package com.torrerex.security.auth;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.exception.EncryptionException;
import com.torrerex.security.strategy.GetPasswordStrategyType;
import com.torrerex.security.strategy.KeyStoreStrategy;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * The servlet wraps the AuthenticationTokenUtils class as well as providing a keystore from which to pull a key.
 *
 * The init parameters should be as follows:
 *
 * keyStoreLocation - this is a path to the location of the keystore, relative to jboss.server.config.dir.
 *     E.g. /xml/keyStore.p12.
 * getPasswordStrategy - this tells the servlet how it should retrieve the password to the keystore (see
 *     com.torrerex.security.strategy.GetPasswordStrategyType).
 * authTokenKey - the key alias for an AES key inside the keystore.
 * keystorePasswordStrategy-file - the password file; only needed if getPasswordStrategy is FILE. A path starting
 *     with '/' is resolved against jboss.server.config.dir.
 *
 */
public class ValidateAuthTokenServlet extends HttpServlet {
   public static final String KEYSTORE_LOCATION_INIT_PARAM = "keyStoreLocation";
   public static final String PASSWORD_STRATEGY_INIT_PARAM = "getPasswordStrategy";
   public static final String KEY_ALIAS_INIT_PARAM = "authTokenKey";
   private static final String KEYSTORE_PASSWORD_STRATEGY_FROM_FILE = "keystorePasswordStrategy-file";
   private static final String JBOSS_CONFIG_DIR_PROPERTY = "jboss.server.config.dir";

   private static final String BAD_AUTHENTICATION_MESSAGE = "Authentication token validation failed";

   private static transient Logger log = LoggerFactory.getLogger(ValidateAuthTokenServlet.class);

   private AuthenticationTokenUtils authenticationTokenUtils;
   private String keyAlias;

   @Override
   public void init(final ServletConfig config) {
      final String jBossServerHomeURL = System.getProperty(JBOSS_CONFIG_DIR_PROPERTY);

      // May be null; it is not checked here and is handed to AuthenticationTokenUtils and used in
      // the bad-alias log message.
      keyAlias = config.getInitParameter(KEY_ALIAS_INIT_PARAM);

      String keyStoreLocation = config.getInitParameter(KEYSTORE_LOCATION_INIT_PARAM);
      if ( keyStoreLocation == null ) {
         throw new IllegalArgumentException("Missing servlet initialisation parameter:" + KEYSTORE_LOCATION_INIT_PARAM);
      }
      // Plain string concatenation, so the init parameter must begin with a separator, as in
      // /xml/keyStore.p12; if the system property is unset the path begins with "null".
      keyStoreLocation = jBossServerHomeURL + keyStoreLocation;

      String passwordStrategy = config.getInitParameter(PASSWORD_STRATEGY_INIT_PARAM);
      if(null == passwordStrategy){
          throw new IllegalArgumentException("Missing servlet initialisation parameter:" + PASSWORD_STRATEGY_INIT_PARAM);
      }

      final Map<String, String> additionalParameters = new HashMap<String, String>();

      //If we're reading the password from a file, get the filename from the servlet parameter and pass through to
      //the strategy.
      if(GetPasswordStrategyType.FILE.name().equalsIgnoreCase(passwordStrategy)){
         String passwordFilePath = config.getInitParameter(KEYSTORE_PASSWORD_STRATEGY_FROM_FILE);
         if ( passwordFilePath == null || passwordFilePath.trim().length() == 0 ) {
            throw new IllegalArgumentException("Missing servlet initialisation parameter:" + KEYSTORE_PASSWORD_STRATEGY_FROM_FILE);
         }
         // A leading '/' marks a path under the config dir; any other value is used as given.
         if ( passwordFilePath.startsWith("/")) {
             //We're dealing with a relative path
            passwordFilePath = jBossServerHomeURL + passwordFilePath;
         }
         additionalParameters.put(KEYSTORE_PASSWORD_STRATEGY_FROM_FILE, passwordFilePath);
      }

      //We generate the keystore strategy as we need that to get hold of the key. To make keystores generic, we
      //use a factory to creat the keystore implementation from config parameters.
      final KeyStoreStrategy keyStoreStrategy =
              EncryptorFactory.create(EncryptorFactory.CipherAlgorithm.AES.name(), keyStoreLocation, passwordStrategy, additionalParameters);

      // Built once per servlet instance and shared by all request threads.
      authenticationTokenUtils = new AuthenticationTokenUtils(keyStoreStrategy, keyAlias);
   }


   /**
    * Handles the HTTP <code>GET</code> method.
    *
    * @param req  servlet request
    * @param resp servlet response
    * @throws javax.servlet.ServletException if a servlet-specific error occurs
    * @throws java.io.IOException            if an I/O error occurs
    */
   @Override
   protected void doGet(final HttpServletRequest req, final HttpServletResponse resp)
         throws ServletException, IOException {
      processRequest(req, resp);
   }


   /**
    * Handles the HTTP <code>POST</code> method.
    *
    * @param req  servlet request
    * @param resp servlet response
    * @throws javax.servlet.ServletException if a servlet-specific error occurs
    * @throws java.io.IOException            if an I/O error occurs
    */
   @Override
   protected void doPost(final HttpServletRequest req, final HttpServletResponse resp)
         throws ServletException, IOException {
      processRequest(req, resp);
   }


   /**
    * Processes requests for both HTTP <code>GET</code> and <code>POST</code> methods.
    *
    * @param request  servlet request
    * @param response servlet response
    * @throws javax.servlet.ServletException if a servlet-specific error occurs
    * @throws java.io.IOException            if an I/O error occurs
    */
   protected void processRequest(final HttpServletRequest request, final HttpServletResponse response)
         throws ServletException, IOException {
      response.setContentType("text/html;charset=UTF-8");

      // May be null or empty; it is passed on as is, and any failure surfaces through the
      // exceptions caught below.
      final String authToken = request.getParameter("authToken");

      try {
         final AuthenticationCredentials authenticationCredentials =
               authenticationTokenUtils.generateAuthenticationCredentials(authToken);

         //Check ip address
         if (!authenticationCredentials.getIpAddress().equals(request.getRemoteAddr())) {
            // check ip matches
            log.error("Authentication token check for IP address");
            log.error("IP adress from AuthToken:" + authenticationCredentials.getIpAddress());
            log.error("IP adress from HttpServletRequest:" + request.getRemoteAddr());

            // Every failure path throws the same message so the client cannot tell which check
            // failed; the detail goes only to the log.
            throw new ServletException(BAD_AUTHENTICATION_MESSAGE);
         }
         //Check time stamp
         if (!validateTimeDiff(authenticationCredentials.getTimeMillis())) {
            log.error("Authentication token check failed: timeout");
            throw new ServletException(BAD_AUTHENTICATION_MESSAGE);
         }

         // Written only after both checks pass, so a rejected token never produces a body.
         final PrintWriter out = response.getWriter();
         try {
            out.print(authenticationCredentials.toPlainTextAuthToken());
         }
         finally {
            out.close();
         }
      } catch (final EncryptionException e) {
         log.error("Authentication token check failed: encryption exception: " + e.toString());
         throw new ServletException(BAD_AUTHENTICATION_MESSAGE);
      } catch (final InvalidAuthenticationCredentials e) {
         log.error("Authentication token check failed: invalid credentials: " + e.toString());
         throw new ServletException(BAD_AUTHENTICATION_MESSAGE);
      } catch (final UnrecoverableKeyException e) {
         log.error("Could not generate authentication credential, bad key alias: " + keyAlias + ": " + e.toString());
         throw new ServletException(BAD_AUTHENTICATION_MESSAGE);
      }
   }


   protected boolean validateTimeDiff(final long authTokenTime) {
      // Whole minutes, truncated: 179,999 ms is 2 minutes and passes, 180,000 ms is 3 and fails,
      // so tokens live just under three minutes. A token time in the future gives a negative
      // difference and always passes.
      final long minutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - authTokenTime);

      return minutes <= 2;
   }
}
