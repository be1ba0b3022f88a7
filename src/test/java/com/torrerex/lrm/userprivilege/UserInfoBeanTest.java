/*
 * Runs the user and privilege beans inside an embedded OpenEJB container backed by an in-memory
 * HSQLDB database, and checks them through their local interfaces while logged in as different
 * users. The setup first makes the keystore, encrypted users file and roles file, then writes a
 * JAAS configuration that chains two login modules. All tests share one container and database, so
 * what one test stores stays for the next. Each test picks its own user names, and the counts it
 * asserts hold only because no other test stores data groups, privileges or preferences.
 */
package com.torrerex.lrm.userprivilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.EJBAccessException;
import javax.ejb.EJBException;
import javax.ejb.embeddable.EJBContainer;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.io.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.torrerex.lrm.Exception.UserEmailUniqueConstraintException;
import com.torrerex.lrm.dataauthorization.DataGroup;
import com.torrerex.lrm.dataauthorization.UserDataGroupPrivilegeGroup;
import com.torrerex.lrm.userpreference.UserPreferenceServiceLocal;
import com.torrerex.lrm.userpreference.UserPreferenceType;
import com.torrerex.lrm.validation.ValidationResult;
import com.torrerex.lrm.Exception.UserNameUniqueConstraintException;
import com.torrerex.lrm.Exception.UserUniqueConstraintException;
import com.torrerex.ocelot.security.utils.PrivilegeMapping;
import com.torrerex.ocelot.security.utils.SecurityPrivileges;
import com.torrerex.security.encryption.EncryptorFactory;
import com.torrerex.security.encryption.PasswordEncoder;
import com.torrerex.security.encryption.PasswordHashResult;
import com.torrerex.security.strategy.KeyStoreStrategy;
import com.torrerex.security.utils.KeyStoreUtils;

/**
 * UserInfoBean in OpenEJB, users and roles from users.properties and groups.properties, admin's "Roles" group from
 * UsersRolesLoginModule.
 */
public class UserInfoBeanTest {
    /**
     * Started once before all tests and closed after them; the in-memory database lives as long as
     * the container does.
     */
    private static EJBContainer container;

    @EJB
    private UserInfoLocal userInfo;

    @EJB
    private UserPreferenceServiceLocal preferences;

    @BeforeClass
    public static void start() throws Exception {
        // the realm chains OpenEJB's properties login (the roles it checks) and the project's UsersRolesLoginModule
        // (the "Roles" group getCallerPrivileges reads); admin is known to both
        File keyStoreFile = new File("users-roles.jceks");
        // Removes a keystore left in the working directory by an earlier run before a new one is
        // created under the same name.
        keyStoreFile.delete();
        KeyStoreUtils.createKeyStore(keyStoreFile, "password".toCharArray());
        // Opens the new keystore through an AES keystore strategy, which stores keys and encrypts
        // with them by alias.
        KeyStoreStrategy keyStore = EncryptorFactory.create("AES", keyStoreFile.getPath(), "HARDCODED", null);
        // Stores the key derived from the phrase and the default salt under alias db, the
        // secretKeyAlias that the login configuration names.
        keyStore.storeKey("db", EncryptorFactory.create("AES").createKey("phrase", EncryptorFactory.DEFAULT_SALT));
        File users = new File("users-roles-users.properties");
        // The users file maps admin to the password encrypted with the db key and written as
        // upper-case hex.
        FileUtils.writeStringToFile(users, "admin=" + DatatypeConverter.printHexBinary(keyStore.encrypt("db", "admin-pw".getBytes())), StandardCharsets.UTF_8);
        File roles = new File("users-roles-roles.properties");
        // Admin gets exactly these two privileges, which dataGroupsAndTheirLinks expects back from
        // getCallerPrivileges.
        FileUtils.writeStringToFile(roles, "admin=lrm.security.user.edit,ocelot.return.view", StandardCharsets.UTF_8);
        File config = new File("login.config");
        // Under JAAS rules the required module must succeed for a login to pass, while a failure
        // of the optional module does not fail the login.
        FileUtils.writeStringToFile(config, "PropertiesLogin {\n org.apache.openejb.core.security.jaas.PropertiesLoginModule required"
                + " UsersFile=\"users.properties\" GroupsFile=\"groups.properties\";\n com.torrerex.security.auth.UsersRolesLoginModule optional"
                + " keyStoreUrl=\"" + keyStoreFile.getAbsolutePath() + "\" secretKeyAlias=\"db\" usersProperties=\"" + users.getAbsolutePath()
                + "\" rolesProperties=\"" + roles.getAbsolutePath() + "\";\n};\n", StandardCharsets.UTF_8);
        // Points the JVM's JAAS login configuration at the file just written.
        System.setProperty("java.security.auth.login.config", config.getAbsolutePath());
        Properties p = new Properties();
        // Declares the data source on the same in-memory HSQLDB URL that preferencesAreKeptPerUser
        // reads directly with JDBC.
        p.put("OcelotDS", "new://Resource?type=DataSource");
        p.put("OcelotDS.JdbcUrl", "jdbc:hsqldb:mem:security");
        // Declares the content repository resource as a Jackrabbit TransientRepository.
        p.put("jcr/artifacts", "new://Resource?type=javax.jcr.Repository&class-name=org.apache.jackrabbit.core.TransientRepository");
        // Deploys the classes from the classpath location, directory or jar, that holds
        // UserInfoBean.
        p.put(EJBContainer.MODULES, new File(UserInfoBean.class.getProtectionDomain().getCodeSource().getLocation().getPath()));
        container = EJBContainer.createEJBContainer(p);
    }

    @AfterClass
    public static void stop() {
        container.close();
    }

    @Before
    public void inject() throws Exception {
        // Binding the instance makes the container fill its @EJB fields. JUnit creates a new
        // instance for each test, so the binding is repeated before each one.
        container.getContext().bind("inject", this);
    }

    /**
     * Opens a context that logs the user in through the realm, and bean calls made while it is
     * open run as that user. Each test closes it in a finally block before logging in as someone
     * else.
     */
    private static InitialContext login(String user, String password) throws Exception {
        Properties p = new Properties();
        p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        p.put(Context.SECURITY_PRINCIPAL, user);
        p.put(Context.SECURITY_CREDENTIALS, password);
        return new InitialContext(p);
    }

    /**
     * Builds an unsaved user for PBKDF2 hashing with 1000 iterations and a salt made from the
     * name, for example salt-dan. The email may be null for candidates used only to log in or to
     * validate.
     */
    private static UserInfo user(String name, String email, String password) {
        UserInfo user = new UserInfo();
        user.setUserName(name);
        user.setEmail(email);
        user.setPassword(password);
        user.setHashStrategy("PBKDF2");
        user.setSalt("salt-" + name);
        user.setIterationCount(1000);
        return user;
    }

    @Test
    public void preferencesAreKeptPerUser() throws Exception {
        // Dan is added while admin is logged in, then logs in with that user's own password.
        InitialContext admin = login("admin", "admin-pw");
        try {
            userInfo.addUser(user("dan", "dan@bank.test", "dan-pw"));
        } finally {
            admin.close();
        }
        InitialContext dan = login("dan", "dan-pw");
        try {
            preferences.savePreference(Collections.singletonMap(UserPreferenceType.LANGUAGE.name(), "en"));
            // Saving the same preference type twice must leave the second value, not a second
            // entry.
            preferences.savePreference(Collections.singletonMap(UserPreferenceType.LANGUAGE.name(), "fr"));
            assertEquals("fr", preferences.getPreference(UserPreferenceType.LANGUAGE.name()).getValue());
        } finally {
            dan.close();
        }
        // The clerk logs in but was never added as a user by these tests; after saving, no
        // preference is returned for the clerk.
        InitialContext clerk = login("clerk", "clerk-pw");
        try {
            preferences.savePreference(Collections.singletonMap(UserPreferenceType.LANGUAGE.name(), "de"));
            assertNull(preferences.getPreference(UserPreferenceType.LANGUAGE.name()));
        } finally {
            clerk.close();
        }
        // Reads the table straight from the in-memory database, bypassing the beans, to check that
        // exactly one row was stored: dan's last value. This holds only while no other test saves
        // preferences.
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:security", "sa", "");
                ResultSet rows = connection.createStatement().executeQuery("select PREF_VALUE from SEC_USER_PREFERENCE")) {
            assertTrue(rows.next());
            assertEquals("fr", rows.getString(1));
            assertFalse(rows.next());
        }
    }

    @Test
    public void passwordsAreValidatedByTheShippedMapping() throws Exception {
        InitialContext admin = login("admin", "admin-pw");
        try {
            // Gives fay an earlier password by hashing Old-pw1 with PasswordEncoder and saving it
            // as a HistoricPassword linked to that user.
            UserInfo fay = userInfo.addUser(user("fay", "fay@bank.test", "Fay-pw1"));
            PasswordHashResult hash = new PasswordEncoder().encodePassword("Old-pw1");
            HistoricPassword historic = new HistoricPassword();
            historic.setOldPassword(hash.getHash());
            historic.setSalt(hash.getSalt());
            historic.setIterationCount(hash.getIterations());
            historic.setHashStrategy(hash.getHashStrategy().toString());
            historic.setUserInfo(fay);
            userInfo.bulkSave(Collections.singletonList(historic), true);

            // The candidate reuses the old password, so validation must report exactly the one
            // reuse message.
            UserInfo candidate = user("fay", null, "Old-pw1");
            ValidationResult result = userInfo.validate(candidate);
            assertTrue(result.isError());
            assertEquals(Collections.singletonList("Password was used before"), result.getMessages());
            // Abc1 mixes upper case, lower case and a digit and passes, while abc, lower case
            // only, fails on the password field with the three-of message.
            candidate.setPassword("Abc1");
            assertFalse(userInfo.validate(candidate).isError());
            candidate.setPassword("abc");
            result = userInfo.validate(candidate);
            assertEquals("password", result.getField());
            assertTrue(result.getMessages().get(0).startsWith("Password must contain three of"));
        } finally {
            admin.close();
        }
    }

    @Test
    public void dataGroupsAndTheirLinks() throws Exception {
        InitialContext admin = login("admin", "admin-pw");
        try {
            // The caller's privileges come from the roles file written in start(); they are sorted
            // here so the order of the returned collection does not matter.
            assertEquals(Arrays.asList("lrm.security.user.edit", "ocelot.return.view"),
                    userInfo.getCallerPrivileges().stream().map(Privilege::getPrivilege).sorted().collect(Collectors.toList()));
            UserInfo cy = userInfo.addUser(user("cy", "cy@bank.test", "cy-pw"));
            DataGroup first = new DataGroup();
            first.setDgName("branch-a");
            DataGroup branch = userInfo.addDataGroup(first);
            // A blank name and a name already in use must both be refused; the container wraps the
            // bean's IllegalArgumentException in an EJBException.
            for (String name : new String[] { " ", "branch-a" }) {
                DataGroup refused = new DataGroup();
                refused.setDgName(name);
                try {
                    userInfo.addDataGroup(refused);
                    fail("added data group '" + name + "'");
                } catch (EJBException expected) {
                    assertEquals(IllegalArgumentException.class, expected.getCause().getClass());
                }
            }
            userInfo.addDataGroupToUser(cy, branch);
            assertEquals(Collections.singleton(branch), userInfo.getUserDataGroups("cy"));

            UserGroup auditors = new UserGroup();
            auditors.setUserGroupName("auditors");
            userInfo.addUserGroup(auditors);
            // Looks the group up again by name to work with the stored instance rather than the
            // unsaved object passed in.
            auditors = userInfo.findUserGroupByName("auditors").get(0);
            userInfo.addUsersToGroup(auditors, Collections.singletonList(cy));
            // Cy is in auditors and has branch-a, so cy is the user found for that pair.
            assertEquals("cy", userInfo.getUsersOfDataGroupAndUserGroup("branch-a", "auditors").get(0).getUserName());
            PrivilegeGroup checkers = new PrivilegeGroup();
            checkers.setPrivilegeGroupName("checkers");
            checkers = userInfo.addPrivilegeGroup(checkers);
            UserDataGroupPrivilegeGroup link = new UserDataGroupPrivilegeGroup();
            link.setDataGroup(branch);
            link.setUserGroup(auditors);
            link.setPrivilegeGroup(checkers);
            userInfo.addUserDataGroupPrivilegeGroup(link);
            link = userInfo.findUserDataGroupPrivilegeGroupByParams(branch, auditors, checkers);
            UserDataGroupPrivilegeGroup unsaved = new UserDataGroupPrivilegeGroup();
            unsaved.setDataGroup(branch);
            unsaved.setUserGroup(auditors);
            unsaved.setPrivilegeGroup(checkers);
            // A link built anew from the same three parts, with no id, is found in a HashSet
            // holding the stored link, so the link's equality and hash must rest on those parts.
            assertTrue(new HashSet<>(Collections.singleton(link)).contains(unsaved));
            // Looking up by CY finds cy's link, so this search ignores the case of the user name.
            assertEquals(Collections.singletonList(link), userInfo.findUserDataGroupPrivilegeGroupByUser("CY"));
            assertEquals(Collections.singletonList(link), userInfo.findUserDataGroupPrivilegeGroupByPrivilegeGroup(checkers));
            userInfo.deleteUserDataGroupPrivilegeGroup(link);
            assertTrue(userInfo.findAllUserDataGroupPrivilegeGroups().isEmpty());
            userInfo.removeDataGroupFromUser(cy, branch);
            assertTrue(userInfo.getUserDataGroups("cy").isEmpty());

            List<DataGroup> bulk = new ArrayList<>();
            for (String name : new String[] { "branch-b", "branch-c" }) {
                DataGroup dataGroup = new DataGroup();
                dataGroup.setDgName(name);
                bulk.add(dataGroup);
            }
            userInfo.bulkSave(bulk, true);
            // Takes the ids of every data group except branch-a; these are the two just bulk-saved
            // only because no other test creates data groups.
            List<Long> ids = userInfo.findAllDataGroups().stream().filter(dg -> !dg.equals(branch)).map(DataGroup::getId)
                    .collect(Collectors.toList());
            assertEquals(2, userInfo.bulkDelete(ids, DataGroup.class));
            assertEquals(Collections.singletonList(branch), userInfo.findAllDataGroups());
        } finally {
            admin.close();
        }
    }

    @Test
    public void groupsPrivilegesAndPrivilegeGroups() throws Exception {
        InitialContext admin = login("admin", "admin-pw");
        try {
            UserInfo ann = userInfo.addUser(user("ann", "ann@bank.test", "ann-pw"));
            UserGroup tellers = new UserGroup();
            tellers.setUserGroupName("tellers");
            userInfo.addUserGroup(tellers);
            tellers = userInfo.findUserGroupByName("tellers").get(0);
            userInfo.addUsersToGroup(tellers, Collections.singletonList(ann));
            // getUsersByGroup takes the group id as text.
            assertEquals(1, userInfo.getUsersByGroup(tellers.getId().toString()).size());
            userInfo.deleteUsersFromGroup(tellers, Collections.singletonList(ann));
            assertTrue(userInfo.getUsersByGroup(tellers.getId().toString()).isEmpty());

            Privilege view = new Privilege();
            view.setPrivilege("ocelot.return.view");
            view = userInfo.addPrivilege(view);
            Privilege login = new Privilege();
            login.setPrivilege(SecurityPrivileges.SECURITY_LOGIN);
            login = userInfo.addPrivilege(login);
            // The login privilege is a core privilege, and removing it must fail with
            // UnsupportedOperationException inside the EJBException.
            try {
                userInfo.removePrivilege(login);
                fail("removed a core privilege");
            } catch (EJBException expected) {
                assertEquals(UnsupportedOperationException.class, expected.getCause().getClass());
            }

            PrivilegeGroup readers = new PrivilegeGroup();
            readers.setPrivilegeGroupName("readers");
            readers = userInfo.addPrivilegeGroup(readers);
            try {
                // Adding the already stored group a second time must be refused with
                // IllegalArgumentException.
                userInfo.addPrivilegeGroup(readers);
                fail("added a privilege group twice");
            } catch (EJBException expected) {
                assertEquals(IllegalArgumentException.class, expected.getCause().getClass());
            }
            userInfo.addPrivilegesToPrivilegeGroup(Arrays.asList(view, login), readers);
            userInfo.addPrivilegeGroupToUser(Collections.singletonList(readers), ann);
            PrivilegeGroup given = userInfo.getUserPrivilegeGroups("ann").iterator().next();
            assertEquals(new HashSet<>(Arrays.asList(view, login)), given.getPrivilege());
            // Removing view, even though readers still holds it, must leave only the login
            // privilege among all privileges; this depends on no other test adding privileges.
            userInfo.removePrivilege(view);
            assertEquals(Collections.singletonList(login), userInfo.getPrivileges());
        } finally {
            admin.close();
        }
        // Checks the static mapping between toolset role names and privilege names in both
        // directions, outside any login.
        assertEquals("ocelot.return.view", PrivilegeMapping.getOcelotRole("STBReporter_Return_View").get());
        assertEquals("STBReporter_Return_View", PrivilegeMapping.getToolsetRole("ocelot.return.view").get());
    }

    @Test
    public void usersAreAddedCheckedChangedAndDeletedByTheirRoles() throws Exception {
        InitialContext admin = login("admin", "admin-pw");
        try {
            UserInfo bob = userInfo.addUser(user("bob", "bob@bank.test", "bob-pw"));
            // The stored password must differ from the plain text given.
            assertFalse("bob-pw".equals(bob.getPassword()));
            userInfo.addUser(user("Nora", "Nora@bank.test", "nora-pw"));
            // Each row pairs a clashing candidate with the exact exception expected. Names and
            // emails clash regardless of case. A clash on the name alone or the email alone gives
            // its specific subclass, and a clash on both gives the base
            // UserUniqueConstraintException. The catch takes the base class so assertEquals can
            // compare exact classes.
            Object[][] duplicates = { { user("BOB", "other@bank.test", "x"), UserNameUniqueConstraintException.class },
                    { user("eve", "bob@bank.test", "x"), UserEmailUniqueConstraintException.class },
                    { user("bob", "bob@bank.test", "x"), UserUniqueConstraintException.class },
                    { user("Nora", "other@bank.test", "x"), UserNameUniqueConstraintException.class },
                    { user("nora", "other@bank.test", "x"), UserNameUniqueConstraintException.class },
                    { user("eve", "NORA@bank.test", "x"), UserEmailUniqueConstraintException.class } };
            for (Object[] duplicate : duplicates) {
                try {
                    userInfo.addUser((UserInfo) duplicate[0]);
                    fail("added " + ((UserInfo) duplicate[0]).getUserName());
                } catch (UserUniqueConstraintException expected) {
                    assertEquals(duplicate[1], expected.getClass());
                }
            }
            // With true the lookup ignores case; the one-argument form matches the name exactly
            // and finds no BOB.
            assertEquals("bob", userInfo.getUserByName("BOB", true).getUserName());
            assertNull(userInfo.getUserByName("BOB"));

            assertEquals("bob", userInfo.login(user("bob", null, "bob-pw")).getUserName());
            // A failed login or password change surfaces as EJBException; the test does not check
            // its cause.
            try {
                userInfo.login(user("bob", null, "wrong"));
                fail("wrong password logged in");
            } catch (EJBException expected) {
            }
            try {
                userInfo.changePassword(bob, "wrong", "new-pw");
                fail("changed with a wrong old password");
            } catch (EJBException expected) {
            }
            // After the change, the new password logs in and the old one is refused.
            userInfo.changePassword(bob, "bob-pw", "new-pw");
            userInfo.login(user("bob", null, "new-pw"));
            try {
                userInfo.login(user("bob", null, "bob-pw"));
                fail("old password still logs in");
            } catch (EJBException expected) {
            }

            bob = userInfo.getUserByName("bob");
            bob.setEmail("robert@bank.test");
            assertEquals("robert@bank.test", userInfo.updateUser(bob).getEmail());
            // Adds a user record named admin, the caller's own name, so deleting it means deleting
            // oneself, which must fail with UnsupportedOperationException.
            UserInfo self = userInfo.addUser(user("admin", "admin@bank.test", "admin-pw"));
            try {
                userInfo.deleteUser(self);
                fail("deleted oneself");
            } catch (EJBException expected) {
                assertEquals(UnsupportedOperationException.class, expected.getCause().getClass());
            }
            userInfo.deleteUser(userInfo.getUserByName("bob"));
            assertNull(userInfo.getUserByName("bob"));
        } finally {
            admin.close();
        }

        // The clerk must be refused with EJBAccessException, whether on the lookup or on the
        // delete.
        InitialContext clerk = login("clerk", "clerk-pw");
        try {
            userInfo.deleteUser(userInfo.getUserByName("admin"));
            fail("a clerk deleted a user");
        } catch (EJBAccessException expected) {
        } finally {
            clerk.close();
        }
    }
}
