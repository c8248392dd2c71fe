package ru.gardavex.sdk.di;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import ru.gardavex.core.android.LifecycleService;
import ru.gardavex.di.AppComponent;
import ru.gardavex.di.DIContext;
import ru.gardavex.sdk.User;
import ru.gardavex.sdk.device.domain.Session;

/**
 * The application's start (SLApplication.onCreate) builds the component graph through DIContext,
 * and the SDK ties the device session to the app's components.
 */
@RunWith(RobolectricTestRunner.class)
public class DIContextTest {

    /**
     * One test: SdkManager keeps its component in a process-wide singleton, which Robolectric's
     * sandbox keeps from one test to the next.
     */
    @Test
    public void initBuildsGraphAndSessionFollowsComponents() throws Exception {
        final DIContext di = DIContext.getInstance();
        assertNotNull(di.sdk());
        assertNotNull(di.presenter());
        assertNotNull(di.service());
        assertNotNull(di.receiver());
        assertNotNull(di.view());
        for (Method method : AppComponent.class.getMethods()) {
            if (method.getParameterCount() == 0 && method.getReturnType() != void.class) {
                assertNotNull(method.getName(), method.invoke(di.app()));
            }
        }

        // offline: the session's time sync asks no server
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DIContext.getInstance().app().getUserStore().saveUser(new User(1L, "user", "password"));
        final Session session = DIContext.getInstance().sdk().getSession();

        // the only running component starts and stops, as the app's services and screens report
        final ServiceController<Component> component = Robolectric.buildService(Component.class).create();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(isStarted(session));

        component.destroy();
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertFalse(isStarted(session));
    }

    public static class Component extends LifecycleService {
    }

    /**
     * SLSession runs its start and stop on the SDK's background scheduler; waits for it to settle.
     */
    private static boolean isStarted(Session session) throws Exception {
        final Field started = session.getClass().getDeclaredField("started");
        started.setAccessible(true);
        SchedulerModule.EXECUTOR.submit(() -> { }).get(10, TimeUnit.SECONDS);
        return started.getBoolean(session);
    }
}
