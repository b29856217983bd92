package cn.britenor.provider;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// The app's own Application class comes into the build with the start issue; until then the plain one hosts this test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PDRouterTest {

    @Test
    public void registeredServiceIsFoundByNameAndCanBeReplacedOrRemoved() {
        PDRouter router = PDRouter.instance;
        Object first = new Object();
        Object second = new Object();
        router.addService("TestService", first);
        assertSame(first, router.getService("TestService"));

        router.addService("TestService", null);
        router.addService(null, second);
        assertSame(first, router.getService("TestService"));

        router.addService("TestService", second);
        assertSame(second, router.getService("TestService"));

        router.removeService("TestService");
        assertNull(router.getService("TestService"));
        assertNull(router.getService(null));
    }

    @Test
    public void unknownComponentIsIgnored() {
        PDRouter.instance.registerComponent("cn.britenor.provider.NoSuchComponent");
        PDRouter.instance.registerComponent("");
        PDRouter.instance.unregisterComponent("cn.britenor.provider.NoSuchComponent");
    }
}
