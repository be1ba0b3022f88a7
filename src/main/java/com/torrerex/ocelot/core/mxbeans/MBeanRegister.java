/*
 * At application startup, registers two Java Simon JMX beans on the platform MBean server: a
 * manager bean for the global Simon manager and a JDBC monitoring bean built on that same manager.
 * It also adds an SLF4J logging callback to the manager. At shutdown, unregister removes both
 * names. Registration errors are logged rather than rethrown, so startup carries on without
 * monitoring; if the first registration fails, the second is never attempted.
 */
package com.torrerex.ocelot.core.mxbeans;

import java.lang.management.ManagementFactory;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.javasimon.Manager;
import org.javasimon.SimonManager;
import org.javasimon.jdbc4.jmx.JdbcMXBeanImpl;
import org.javasimon.jmx.SimonManagerMXBean;
import org.javasimon.jmx.SimonManagerMXBeanImpl;
import org.javasimon.utils.SLF4JLoggingCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Startup
@Singleton
public class MBeanRegister {
    private static final Logger log = LoggerFactory.getLogger(MBeanRegister.class);

    private static String SIMON_MANAGER_DOMAIN = "com.torrerex.ocelot.core:service=SimonManager";
    private static String SIMON_JDBC_DOMAIN = "com.torrerex.ocelot.core:service=SimonJdbc";

    private MBeanServer mBeanServer;
    private ObjectName simonManagerObjectName;
    private ObjectName simonJdbcObjectName;

    @PostConstruct
    public void init() {

        // simon manager
        Manager manager = SimonManager.manager();
        // The callback is attached to the shared global manager, so Simon events are logged
        // through SLF4J.
        manager.callback().addCallback(new SLF4JLoggingCallback());
        SimonManagerMXBean managerMXBean = new SimonManagerMXBeanImpl(manager);

        // jdbc monitoring bean
        JdbcMXBeanImpl jdbcMXBean = new JdbcMXBeanImpl(manager);

        try {
            simonManagerObjectName = new ObjectName(SIMON_MANAGER_DOMAIN);
            simonJdbcObjectName = new ObjectName(SIMON_JDBC_DOMAIN);
            mBeanServer = ManagementFactory.getPlatformMBeanServer();
            mBeanServer.registerMBean(managerMXBean, simonManagerObjectName);
            mBeanServer.registerMBean(jdbcMXBean, simonJdbcObjectName);
        }
        catch (Exception e) {
            log.error("Register MXBean error!", e);
        }
    }

    /**
     * The null checks skip names that were never created because init failed early. Both removals
     * share one try, so an exception from the first one skips the second.
     */
    @PreDestroy
    public void unregister() {
        try {
            if (mBeanServer != null && simonManagerObjectName != null) {
                mBeanServer.unregisterMBean(simonManagerObjectName);
            }
            if (mBeanServer != null && simonJdbcObjectName != null) {
                mBeanServer.unregisterMBean(simonJdbcObjectName);
            }
        }
        catch (Exception e) {
            log.error("Unregister mxbean error!", e);
        }
    }

}
