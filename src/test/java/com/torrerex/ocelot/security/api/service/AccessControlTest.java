/*
 * Uses OpenEJB's ApplicationComposer to deploy the test's beans together with
 * AccessControlMonitorBean and UserInfoBean. Alongside them come an in-memory HSQLDB data source
 * and the persistence unit found next to UserInfoBean. The static invalidated list is the shared
 * record that CacheService fills and the event test reads. The tests check three things: Ledger's
 * role list is enforced in full, privilege changes reach AccessControlService only on commit, and
 * the validation strategy "none" accepts any user.
 */
package com.torrerex.ocelot.security.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;
import javax.annotation.security.RunAs;
import javax.annotation.security.RolesAllowed;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.interceptor.Interceptors;

import org.apache.openejb.jee.EjbJar;
import org.apache.openejb.jee.EnvEntry;
import org.apache.openejb.jee.StatelessBean;
import org.apache.openejb.jee.jpa.unit.JaxbPersistenceFactory;
import org.apache.openejb.jee.jpa.unit.Persistence;
import org.apache.openejb.junit.ApplicationComposer;
import org.apache.openejb.testing.Classes;
import org.apache.openejb.testing.Configuration;
import org.apache.openejb.testing.Module;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.google.common.base.Throwables;
import com.torrerex.lrm.userprivilege.UserInfo;
import com.torrerex.lrm.userprivilege.UserInfoBean;
import com.torrerex.lrm.userprivilege.UserInfoLocal;
import com.torrerex.lrm.validation.UserInfoValidator;
import com.torrerex.ocelot.security.api.annotation.PrivilegeChange;
import com.torrerex.ocelot.security.api.annotation.PrivilegeChangeType;

/**
 * What a calling module deploys beside the security API: a bean checked by SecurityInterceptor, one that fires privilege
 * changes, an AccessControlService; and UserInfoBean with user validation switched off.
 */
@RunWith(ApplicationComposer.class)
public class AccessControlTest {
    /**
     * Static, because the container creates the bean instances, not the test. It is not cleared
     * between tests, and only the event test adds to it.
     */
    private static final List<PrivilegeChangeType> invalidated = new CopyOnWriteArrayList<>();

    @Stateless
    public static class CacheService implements AccessControlService {
        @Override
        public void invalidateCache(PrivilegeChangeType privilegeChange) {
            invalidated.add(privilegeChange);
        }
    }

    @Stateless
    @Interceptors(SecurityInterceptor.class)
    public static class Ledger {
        @Inject
        @PrivilegeChange
        private Event<PrivilegeChangeType> privilegeChanges;
        @Resource
        private SessionContext context;

        /**
         * Auditor holds only "auditor" and is refused, so SecurityInterceptor requires every
         * listed role, not any one.
         */
        @RolesAllowed({ "auditor", "lrm.security.user.edit" })
        public void close() {
        }

        /**
         * Fires the change inside the bean's transaction, then optionally marks it for rollback;
         * the event test shows that a rolled-back change never reaches invalidateCache.
         */
        public void change(PrivilegeChangeType privilegeChange, boolean rollBack) {
            privilegeChanges.fire(privilegeChange);
            if (rollBack) {
                context.setRollbackOnly();
            }
        }
    }

    @Stateless
    @RunAs("auditor")
    public static class Auditor {
        @EJB
        private Ledger ledger;

        public void close() {
            ledger.close();
        }
    }

    @EJB
    private Ledger ledger;

    @EJB
    private Auditor auditor;

    @EJB
    private UserInfoLocal userInfo;

    @Configuration
    public Properties resources() {
        Properties p = new Properties();
        // Declares an OpenEJB DataSource resource named OcelotDS over an in-memory HSQLDB database
        // named access.
        p.put("OcelotDS", "new://Resource?type=DataSource");
        p.put("OcelotDS.JdbcUrl", "jdbc:hsqldb:mem:access");
        return p;
    }

    @Module
    @Classes(cdi = true, value = { AccessControlMonitorBean.class, CacheService.class, Ledger.class, Auditor.class, UserInfoBean.class })
    public EjbJar beans() {
        // Declared separately so that its env entry can set strategy to "none".
        StatelessBean validator = new StatelessBean(UserInfoValidator.class);
        validator.getEnvEntry().add(new EnvEntry("strategy", String.class.getName(), "none"));
        EjbJar jar = new EjbJar();
        jar.addEnterpriseBean(validator);
        return jar;
    }

    @Module
    public Persistence security() throws Exception {
        // The location of the code that holds UserInfoBean; persistence.xml is read from it as a
        // directory.
        File classes = new File(UserInfoBean.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        return JaxbPersistenceFactory.getPersistence(Persistence.class, new File(classes, "META-INF/persistence.xml").toURI().toURL());
    }

    @Test
    public void aCallerMustHoldEveryRoleListed() {
        try {
            auditor.close();
            fail("closed with one of two roles");
        } catch (EJBException expected) {
            // The container wraps the refusal in EJBException, so the root cause is checked.
            Throwable cause = Throwables.getRootCause(expected);
            assertEquals(SecurityException.class, cause.getClass());
            // Any non-empty user name is accepted in the message.
            assertTrue(cause.getMessage(), cause.getMessage().matches("user '.+' without sufficient permissions for current operation"));
        }
    }

    @Test
    public void privilegeChangesReachTheServicesOnlyWhenCommitted() {
        ledger.change(PrivilegeChangeType.addUser, false);
        ledger.change(PrivilegeChangeType.deleteUser, true);
        // Only the committed addUser arrives; deleteUser was rolled back.
        assertEquals(Collections.singletonList(PrivilegeChangeType.addUser), invalidated);
    }

    @Test
    public void noStrategyValidatesNothing() {
        UserInfo user = new UserInfo();
        user.setUserName("gus");
        // A one-character password passes because no strategy is applied.
        user.setPassword("a");
        assertFalse(userInfo.validate(user).isError());
    }
}
