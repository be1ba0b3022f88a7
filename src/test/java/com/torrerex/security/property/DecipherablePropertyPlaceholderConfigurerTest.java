/*
 * Runs a Spring XML context in which DecipherablePropertyPlaceholderConfigurer reads a properties
 * file. Its DefaultPropertyDecryptor decrypts values with the key stored under "props" in a fresh
 * keystore. The resolved values are read back from two DriverManagerDataSource beans: plain text,
 * a value encrypted with the keystore key, and one encrypted with an unrelated key.
 */
package com.torrerex.security.property;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.KeyStoreUtils;

public class DecipherablePropertyPlaceholderConfigurerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void passwordPlaceholdersAreDecrypted() throws Exception {
        File keyStoreFile = new File(folder.getRoot(), "keystore.jceks");
        KeyStoreUtils.createKeyStore(keyStoreFile, "password".toCharArray());
        KeyStoreStrategy keyStore = EncryptorFactory.create("AES", keyStoreFile.getPath(), "HARDCODED", null);
        keyStore.storeKey("props", EncryptorFactory.create("AES").createKey("phrase", EncryptorFactory.DEFAULT_SALT));
        // The ciphertext is written as uppercase hex, the form in which the properties file
        // carries encrypted values.
        String hex = DatatypeConverter.printHexBinary(keyStore.encrypt("props", "db-secret".getBytes()));
        SecretKey otherKey = EncryptorFactory.create("AES").createKey("other", EncryptorFactory.DEFAULT_SALT);
        // The key is derived from "other", so the keystore key cannot decrypt this value.
        String otherHex = DatatypeConverter.printHexBinary(EncryptorFactory.create("AES").encrypt(otherKey, "x".getBytes()));

        File properties = folder.newFile("db.properties");
        // Holds one plain value, one value decryptable with "props", and one that is not.
        FileUtils.writeStringToFile(properties, "db.user=plain\ndb.password=" + hex + "\nother.password=" + otherHex + "\n",
                StandardCharsets.UTF_8);
        File context = folder.newFile("context.xml");
        // The configurer loads the properties file by URI through the decryptor bean, which is
        // pointed at the keystore and alias "props"; the two data-source beans consume the
        // placeholders.
        FileUtils.writeStringToFile(context, "<beans xmlns=\"http://www.springframework.org/schema/beans\"\n"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"
                + " xsi:schemaLocation=\"http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans.xsd\">\n"
                + " <bean class=\"com.torrerex.security.property.DecipherablePropertyPlaceholderConfigurer\">\n"
                + "  <property name=\"location\" value=\"" + properties.toURI() + "\"/>\n"
                + "  <property name=\"propertyDecryptor\" ref=\"decryptor\"/>\n"
                + " </bean>\n"
                + " <bean id=\"decryptor\" class=\"com.torrerex.security.property.DefaultPropertyDecryptor\">\n"
                + "  <property name=\"keyStoreUrl\" value=\"" + keyStoreFile.getPath() + "\"/>\n"
                + "  <property name=\"secretKeyAlias\" value=\"props\"/>\n"
                + " </bean>\n"
                + " <bean id=\"db\" class=\"org.springframework.jdbc.datasource.DriverManagerDataSource\">\n"
                + "  <property name=\"username\" value=\"${db.user}\"/>\n"
                + "  <property name=\"password\" value=\"${db.password}\"/>\n"
                + " </bean>\n"
                + " <bean id=\"other\" class=\"org.springframework.jdbc.datasource.DriverManagerDataSource\">\n"
                + "  <property name=\"password\" value=\"${other.password}\"/>\n"
                + " </bean>\n"
                + "</beans>\n", StandardCharsets.UTF_8);

        // Closing the context at the end of the block destroys its beans.
        try (FileSystemXmlApplicationContext spring = new FileSystemXmlApplicationContext(context.toURI().toString())) {
            DriverManagerDataSource db = spring.getBean("db", DriverManagerDataSource.class);
            // The plain value must pass through unchanged.
            assertEquals("plain", db.getUsername());
            // The placeholder must resolve to the plaintext of the hex value written above.
            assertEquals("db-secret", db.getPassword());
            // a value that does not decrypt with the keystore key is logged and kept as written
            assertEquals(otherHex, spring.getBean("other", DriverManagerDataSource.class).getPassword());
        }
    }
}
