package com.torrerex.ocelot.config.cdi;

public class JCRConstant {
    /**
     * JNDI name the JCR repository is looked up under by JcrSessionProducer.
     */
    public static final String JAVA_JCR_ARTIFACTS = "java:/jcr/artifacts";
    /**
     * User and password are joined into one shared credentials object for every repository login;
     * the password is the system property ocelot.jcr.password (default admin).
     */
    public static final String JCR_REPOSITORY_USER = "admin";
    public static final String JCR_REPOSITORY_PWD = System.getProperty("ocelot.jcr.password", "admin");
    public static final String MANIFEST_FILE = "manifest.xml";
    public static final String PRODUCT_CONFIG_PATH= "/productConfig";
}
