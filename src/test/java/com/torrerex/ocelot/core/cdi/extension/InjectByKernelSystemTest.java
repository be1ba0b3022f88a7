/*
 * Deploys two small applications in embedded OpenEJB through ApplicationComposers to test the
 * InjectByKernelSystem field injection. In the first, two Reporter beans report different
 * SystemSwitch modes. The stateless ReportService gets one of them injected and can also look one
 * up by mode through BeanUtil, so the test can check that the injected bean matches the mode
 * install.properties selects. The second deploys a service whose annotated field is a Runnable,
 * and its startup must fail with the InjectBeanByKernelSystemException message for that type. Each
 * composer is started with before and stopped with after in a finally block.
 */
package com.torrerex.ocelot.core.cdi.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.enterprise.context.ApplicationScoped;
import javax.inject.Inject;

import org.apache.openejb.jee.EjbJar;
import org.apache.openejb.testing.ApplicationComposers;
import org.apache.openejb.testing.Classes;
import org.apache.openejb.testing.Module;
import org.junit.Test;

import com.google.common.base.Throwables;
import com.torrerex.ocelot.core.bean.InstallProperty;
import com.torrerex.ocelot.core.bean.InstallPropertyBean;
import com.torrerex.ocelot.core.bean.TopIntf;
import com.torrerex.ocelot.core.constants.SystemSwitch;
import com.torrerex.ocelot.core.exceptions.InjectBeanByKernelSystemException;
import com.torrerex.ocelot.core.util.bean.BeanUtil;

public class InjectByKernelSystemTest {

    /**
     * Extending TopIntf is what makes Reporter fields eligible; the Runnable field of
     * InvalidService lacks it and is refused.
     */
    public interface Reporter extends TopIntf {
    }

    /**
     * Both beans implement Reporter and differ only in the mode they return, so the mode read
     * through the injected field tells which bean was picked.
     */
    @ApplicationScoped
    public static class ToolsetReporter implements Reporter {
        @Override
        public SystemSwitch getSystemSwitchMode() {
            return SystemSwitch.USE_TOOLSET;
        }
    }

    @ApplicationScoped
    public static class InternalReporter implements Reporter {
        @Override
        public SystemSwitch getSystemSwitchMode() {
            return SystemSwitch.USE_INTERNAL;
        }
    }

    @Stateless
    public static class ReportService {
        @InjectByKernelSystem
        private Reporter reporter;

        public SystemSwitch injected() {
            return reporter.getSystemSwitchMode();
        }

        public SystemSwitch found(SystemSwitch systemSwitch) {
            // Looks up the Reporter by the given mode, independent of install.properties, so it
            // reaches the bean the injection did not pick.
            return BeanUtil.getBean(Reporter.class, systemSwitch).get().getSystemSwitchMode();
        }
    }

    @Stateless
    public static class InvalidService {
        /**
         * Runnable is not a TopIntf, so deploying this bean must fail.
         */
        @InjectByKernelSystem
        private Runnable task;
    }

    public static class Deployment {
        /**
         * The test instance given to composers.before gets these fields filled from the started
         * container.
         */
        @EJB
        private ReportService reportService;
        @Inject
        private InstallProperty installProperty;

        /**
         * cdi = true makes the listed classes CDI beans; InstallPropertyBean backs the injected
         * InstallProperty and is listed in both modules.
         */
        @Module
        @Classes(cdi = true, value = { InstallPropertyBean.class, ToolsetReporter.class, InternalReporter.class, ReportService.class })
        public EjbJar beans() {
            return new EjbJar();
        }
    }

    public static class InvalidDeployment {
        @Module
        @Classes(cdi = true, value = { InstallPropertyBean.class, InvalidService.class })
        public EjbJar beans() {
            return new EjbJar();
        }
    }

    @Test
    public void fieldsGetTheBeanOfTheInstalledSystemAndOnlyTopIntfTypesQualify() throws Exception {
        Deployment deployment = new Deployment();
        ApplicationComposers composers = new ApplicationComposers(Deployment.class);
        // before starts the container and injects deployment; after in the finally block stops it
        // even when an assertion fails.
        composers.before(deployment);
        try {
            // install.properties on the class path: use.toolset.system=true
            assertTrue(deployment.installProperty.useToolsetSystem());
            assertEquals(SystemSwitch.USE_TOOLSET, deployment.reportService.injected());
            // Asking for USE_INTERNAL returns the other bean, so both are deployed and the
            // injected one was chosen by mode.
            assertEquals(SystemSwitch.USE_INTERNAL, deployment.reportService.found(SystemSwitch.USE_INTERNAL));
        } finally {
            composers.after();
        }

        ApplicationComposers invalid = new ApplicationComposers(InvalidDeployment.class);
        try {
            // before sits inside the try so that its startup failure is caught as the expected
            // outcome.
            invalid.before(new InvalidDeployment());
            fail("deployed a field that is not a TopIntf");
        } catch (Exception expected) {
            // The container wraps the failure, so the root cause's message is compared with
            // INVALID_TYPE formatted with the field type's name.
            String message = Throwables.getRootCause(expected).getMessage();
            assertTrue(message, message.contains(String.format(InjectBeanByKernelSystemException.INVALID_TYPE, Runnable.class.getName())));
        } finally {
            invalid.after();
        }
    }
}
