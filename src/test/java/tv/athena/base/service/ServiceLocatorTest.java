/*
 * Checks ServiceLocator's lookups by interface after RuntimeInfo has been given the application as
 * its context.
 */
package tv.athena.base.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.athena.crash.api.ICrashService;
import tv.athena.crash.config.CrashService;
import tv.athena.klog.api.ILogService;
import tv.athena.util.RuntimeInfo;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    /** A service comes from its interface's $$AxisBinder, is set up once and then reused; an
     *  interface without a binder has no service. */
    @Test
    public void findsServicesThroughTheirBinders() {
        // Given before the first lookup, so any service built below finds the context already set.
        RuntimeInfo.INSTANCE.withAppContext(RuntimeEnvironment.getApplication());

        ICrashService crash = ServiceLocator.INSTANCE.getService(ICrashService.class);
        assertTrue(crash instanceof CrashService);
        // assertSame demands the very object returned by the first call, so a lookup that built a
        // new CrashService each time fails here.
        assertSame(crash, ServiceLocator.INSTANCE.getService(ICrashService.class));

        assertNull(ServiceLocator.INSTANCE.getService(ILogService.class));
    }
}
