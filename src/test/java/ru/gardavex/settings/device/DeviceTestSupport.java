/*
 * Brings the app up against a newly started StandInServer in the same steps the app's own screens
 * take, then offers the polling helpers the tests share. startWith must run before any screen
 * opens, because it repoints the clients and leaves a signed-in user and a selected car. click,
 * waitUntil and await all advance Robolectric's main looper while they wait, so callbacks the app
 * posts there can run; await is built on waitUntil, and click is built on waitUntil and idle.
 */
package ru.gardavex.settings.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.ToLongFunction;

import ru.gardavex.app.SLApplication;
import ru.gardavex.core.DemoUtil;
import ru.gardavex.core.SHAUtil;
import ru.gardavex.di.AppComponent;
import ru.gardavex.di.DIContext;
import ru.gardavex.id.api.user.ProfileResponse;
import ru.gardavex.sdk.User;
import ru.gardavex.settings.PreferenceFragment;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.util.AppUtil;

import rx.Observable;

/**
 * The app's start against the stand-in: the select-server path points the clients at it, the test
 * account signs in as the sign-in screen does (SLID, slnet session, stored user), then the devices
 * are loaded, the device session starts and the seeded car is selected, as the main screen does.
 */
public final class DeviceTestSupport {

    private DeviceTestSupport() {
    }

    public static StandInServer startWithCar() throws Exception {
        return startWith(server -> StandInServer.TEST_CAR_ID);
    }

    /** As {@link #startWithCar()}, selecting the car the function picks (it may add one first). */
    public static StandInServer startWith(ToLongFunction<StandInServer> car) throws Exception {
        StandInServer server = StandInServer.start(0);
        // Runs after the server has started, so the function can add a car or a device function to
        // it before the app loads its devices.
        long carId = car.applyAsLong(server);
        Application app = RuntimeEnvironment.getApplication();
        ((SLApplication) app).onServerChanged(server.url(), server.url());
        AppComponent component = DIContext.getInstance().app();
        // SLID login receives the password as SHA-1, while the User stored below keeps it as
        // SHA-256; the profile's user token then opens the slnet session.
        ProfileResponse profile = await(component.getSlidClient().login(StandInServer.TEST_LOGIN,
                SHAUtil.toSHA1(StandInServer.TEST_PASSWORD), null, null));
        SLIDResponse auth = await(component.getSlnetClient().authSlid(
                new AuthData(profile.getProfile().getUserToken(), AppUtil.createAppData(app))));
        component.getUserStore().saveUser(new User(auth.getUserId(), StandInServer.TEST_LOGIN,
                SHAUtil.toSHA256(StandInServer.TEST_PASSWORD)));
        DemoUtil.setDemoMode(app, false);
        // last() waits for the device list's final emission, so loading is complete before the
        // session starts and the car is selected.
        await(component.getDeviceInteractor().getDevices(auth.getUserId()).last());
        component.getDeviceInteractor().startSession();
        component.getDeviceInteractor().select(carId);
        // Emissions that are null or carry another id are skipped until the selected car itself is
        // observed.
        await(component.getDeviceInteractor().observeDevice()
                .filter(d -> d != null && carId == d.getId()).take(1));
        return server;
    }

    /** Taps the list row with the given key. */
    public static void click(PreferenceFragment list, String key) throws Exception {
        // The adapter may not hold the row yet, so the test waits first and then looks the index
        // up again, because the condition only reports whether it exists.
        waitUntil(() -> row(list, key) >= 0);
        int i = row(list, key);
        ListView view = list.getListView();
        // Passes a null view and uses the row index as both position and id.
        view.performItemClick(null, i, i);
        idle();
    }

    /**
     * Linear search by key that returns -1 when the key is absent; every item is cast to
     * PreferenceFragment.Item.
     */
    private static int row(PreferenceFragment list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((PreferenceFragment.Item) list.getAdapter().getItem(i)).getKey())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs the tasks already due on the main looper without advancing its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Allows 60 seconds of wall time; each turn advances the main looper's clock by 10 ms,
        // running whatever falls due, then sleeps 5 ms so other threads can progress.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The first item of an Observable, running the main looper meanwhile. */
    public static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        // take(1) keeps only the first item, which arrives before completion; an error or a
        // completion sets done. An observable that completes empty leaves value unset, so null is
        // returned.
        observable.take(1).subscribe(value::set, e -> {
            error.set(e);
            done.set(true);
        }, () -> done.set(true));
        waitUntil(done::get);
        if (error.get() != null) {
            // Wraps the error in an AssertionError, so a failing call fails the test with the
            // cause attached.
            throw new AssertionError(error.get());
        }
        return value.get();
    }
}
