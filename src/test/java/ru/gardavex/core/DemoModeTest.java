/*
 * Checks that the DemoManager provided by CoreModule and DemoUtil read the same demo switch, and
 * that a null context never counts as demo.
 */
package ru.gardavex.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The demo switch: set by the sign-in screens through DemoUtil, read by the network clients
 * through the DemoManager that the SDK graph provides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DemoModeTest {

    @Test
    public void demoManagerFollowsTheSwitch() {
        final Context context = RuntimeEnvironment.getApplication();
        // The manager is built once through the generated provider factory and still follows later
        // switches, so it reads the switch on each call instead of keeping a copy.
        final DemoManager manager = CoreModule_ProvidesDemoManagerFactory.create(new CoreModule(context)).get();

        // A fresh Robolectric application starts with demo mode off.
        assertFalse(manager.isDemoEnabled());
        DemoUtil.setDemoMode(context, true);
        assertTrue(manager.isDemoEnabled());
        DemoUtil.setDemoMode(context, false);
        assertFalse(DemoUtil.isDemoMode(context));
        assertFalse(manager.isDemoEnabled());
    }

    @Test
    public void nullContextIsNeverDemo() {
        // Setting the switch with a null context must not throw, and reading it with null still
        // gives false.
        DemoUtil.setDemoMode(null, true);
        assertFalse(DemoUtil.isDemoMode(null));
    }
}
