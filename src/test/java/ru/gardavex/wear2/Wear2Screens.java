package ru.gardavex.wear2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ru.gardavex.standin.StandInServer;
import ru.gardavex.standin.WearLink;
import ru.gardavex.wear2.app.SLWear2Application;
import ru.gardavex.wear2.di.DIContext;
import ru.gardavex.wear2.util.AppUtil;
import ru.gardavex.wear2.mvp.devicelist.DeviceListActivity;
import ru.gardavex.wear2.mvp.login.LoginActivity;
import ru.gardavex.wear2.mvp.main.MainActivity;
import ru.gardavex.slnet.model.device.Device;

/**
 * Test support for the second watch app: runs the server stand-in on 127.0.0.1, points the app's
 * clients at it and drives screens.
 */
public final class Wear2Screens extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        WearLink.reset();
        // The SDK's component outlives a test's application (SdkManager keeps the first): start signed out.
        AppUtil.logout(app());
        server = StandInServer.start(0);
        app().onServerChanged(server.url(), server.url());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public static SLWear2Application app() {
        return (SLWear2Application) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started, of the given class (waits for it). */
    public static Intent awaitStarted(Activity from, Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Signs in and chooses the car on the car list (auto-select, first launch); the intent of the car screen. */
    public Intent selectCar() {
        Intent list = signIn();
        DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, list).setup().get();
        return awaitStarted(activity, MainActivity.class);
    }

    /** Selects the car screen's tab that shows the given page (the tabs depend on the car's controls). */
    public static <T extends android.app.Fragment> T showTab(MainActivity main, Class<T> page) {
        android.support.wearable.view.drawer.WearableNavigationDrawer tabs = main.findViewById(ru.gardavex.R.id.top_navigation_drawer);
        // from the last tab down, so that no page is opened only to be left at once
        for (int i = 2; i >= -1; i--) {
            android.app.Fragment shown = main.getFragmentManager().findFragmentById(ru.gardavex.R.id.content_frame);
            if (page.isInstance(shown)) {
                return page.cast(shown);
            }
            if (i >= 0) {
                tabs.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        throw new AssertionError("no tab shows " + page.getSimpleName());
    }

    /** The device the SDK holds now (null while none). */
    public static Device device() {
        AtomicReference<Device> device = new AtomicReference<>();
        DIContext.getInstance().app().getDeviceInteractor().observeDevice().first().subscribe(device::set, e -> { });
        return device.get();
    }

    /** Signs the test account in on the sign-in screen (login and password) and waits for the car list. */
    public Intent signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.getPresenter().observeLogin(StandInServer.TEST_LOGIN, StandInServer.TEST_PASSWORD);
        Intent next = awaitStarted(login, DeviceListActivity.class);
        await(() -> DIContext.getInstance().app().getUserStore().getUserId() != null);
        return next;
    }
}
