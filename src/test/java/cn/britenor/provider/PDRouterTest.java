/*
 * Checks the shared PDRouter.instance, which maps names to service objects and registers
 * components by class name, running under Robolectric. All the tests use that one instance, so
 * each test sets up or clears the names it asserts on.
 */
package cn.britenor.provider;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.britenor.provider.service.BoughtService;

import com.zenvedex.mobile.bought.api.BoughtApplicationLike;
import com.zenvedex.mobile.bought.fragment.DynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDRouterTest {
    private static final String BOUGHT = "BoughtService";
    private static final String COMPONENT = BoughtApplicationLike.class.getName();

    @Test
    public void appStartRegistersTheBoughtTab() {
        // This test registers nothing, so the service has to exist already from the application
        // that Robolectric starts. A missing service makes getMeFragment throw a
        // NullPointerException.
        BoughtService service = (BoughtService) PDRouter.instance.getService(BOUGHT);
        assertTrue(service.getMeFragment() instanceof DynamicFragment);
    }

    @Test
    public void serviceIsReplacedByNameAndNullsAreIgnored() {
        PDRouter router = PDRouter.instance;
        Object first = new Object();
        Object second = new Object();
        // The next two calls, with a null service and then a null name, must be ignored, so first
        // stays registered.
        router.addService("TestService", first);
        router.addService("TestService", null);
        router.addService(null, second);
        assertSame(first, router.getService("TestService"));
        // Registering under a name already in use replaces the earlier object.
        router.addService("TestService", second);
        assertSame(second, router.getService("TestService"));
        router.removeService("TestService");
        assertNull(router.getService("TestService"));
        assertNull(router.getService(null));
    }

    @Test
    public void componentRegistersOnceAndUnregistersItsService() {
        PDRouter router = PDRouter.instance;
        // Clears the service first, so the assertions below see only what registerComponent adds
        // here.
        router.removeService(BOUGHT);
        router.registerComponent(COMPONENT);
        Object registered = router.getService(BOUGHT);
        // A second registration of the same component keeps the existing instance.
        router.registerComponent(COMPONENT);
        assertSame(registered, router.getService(BOUGHT));

        router.unregisterComponent(COMPONENT);
        assertNull(router.getService(BOUGHT));
        // After unregistering, a new registration creates a new service object.
        router.registerComponent(COMPONENT);
        assertNotSame(registered, router.getService(BOUGHT));
        // An unknown class name must not throw; the test passes only if this call returns
        // normally.
        router.registerComponent("cn.britenor.provider.NoSuchComponent");
    }
}
