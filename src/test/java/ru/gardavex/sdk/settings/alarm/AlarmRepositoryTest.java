/*
 * Checks that AlarmRepositoryImpl sends a device's alarm list to the server and reads back an
 * equal list. The clients are wired by hand in a fixed order: SLID init and login for a user
 * token, the SlnetModule client's init on the same server URL and authSlid with that token, then
 * the repository over a cache store and the immediate scheduler. The local await runs the main
 * looper, because the SLID login answers there.
 */
package ru.gardavex.sdk.settings.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ru.gardavex.core.DemoManager;
import ru.gardavex.core.cache.CacheStoreImpl;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStoreImpl;
import ru.gardavex.jira.PicassoBuilderFactoryImpl;
import ru.gardavex.sdk.settings.alarm.data.AlarmRepositoryImpl;
import ru.gardavex.sdk.settings.alarm.domain.Alarm;
import ru.gardavex.sdk.settings.alarm.domain.AlarmRepository;
import ru.gardavex.sdk.settings.alarm.domain.DayOfWeek;
import ru.gardavex.sdk.settings.alarm.domain.Time;
import ru.gardavex.slnet.SlnetModule;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.util.SHA1Util;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The alarms (remote start timers) of a device go to the server and come back the same, through the
 * app's slnet client and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmRepositoryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void alarmsRoundTrip() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // One AppData goes both to the SlnetModule supplier and to authSlid, so the session and
        // the module see the same values.
        final AppData appData = new AppData("android", "15", "1", "robolectric", "wifi", "light", "en", "en_US");
        final SlidClientImpl slid = new SlidClientImpl("SLAndroid-test", new SlidStoreImpl(context),
                new PicassoBuilderFactoryImpl(context));
        // Points SLID at this server with the StandInServer app id and key; this has to come
        // before login.
        slid.init(context.getCacheDir(), server.url(), StandInServer.APP_ID, StandInServer.APP_KEY);
        // The password is sent as its SHA-1 digest; await loops until the login answers and the
        // profile's user token is kept.
        final String token = await(slid.login(StandInServer.TEST_LOGIN,
                SHA1Util.toSHA1(StandInServer.TEST_PASSWORD), null, null)).getProfile().getUserToken();
        final SlnetModule module = new SlnetModule(context, () -> appData);
        // The client is assembled from the module's own providers with a new DemoManager;
        // provideGson is called once for the client and again for the demo interactor.
        final SlnetClient slnet = module.provideClient(module.provideGson(), module.provideCookieJar(),
                module.provideSlnetStore(), new DemoManager(context), module.provideDemoInteractor(module.provideGson()));
        slnet.init(server.url());
        // Opens the slnet session the repository's calls below rely on.
        slnet.authSlid(new AuthData(token, appData)).toBlocking().first();

        // Cache size 1 << 20 = 1,048,576 in the cache dir; Schedulers.immediate() runs the
        // repository's work on the calling thread.
        final AlarmRepository repository = new AlarmRepositoryImpl(
                new CacheStoreImpl(context.getCacheDir(), 1 << 20), slnet, Schedulers.immediate());
        final long car = StandInServer.TEST_CAR_ID;
        // Before any write the car has no alarms.
        assertTrue(repository.getAlarms(car).toBlocking().first().isEmpty());

        // One alarm at 7:30 on Monday and Sunday with true, one at 22:05 with no days and false,
        // so both flag values and an empty day list go through.
        final List<Alarm> alarms = Arrays.asList(
                new Alarm(new Time(7, 30), Arrays.asList(DayOfWeek.MONDAY, DayOfWeek.SUNDAY), true),
                new Alarm(new Time(22, 5), Collections.emptyList(), false));
        repository.setAlarms(car, alarms).toBlocking().first();
        // List equality compares element by element in order, so the server must return the alarms
        // in the order they were sent.
        assertEquals(alarms, repository.getAlarms(car).toBlocking().first());
    }

    /**
     * SLID answers on the main thread (Volley): runs the main looper until the first item.
     */
    private static <T> T await(Observable<T> observable) throws Exception {
        // Results land in atomics because the callbacks may run on the main looper while this
        // thread polls them.
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<Throwable> error = new AtomicReference<>();
        // take(1) ends the subscription after the first item.
        observable.take(1).subscribe(value::set, error::set);
        // Gives up after 60 seconds; if nothing arrived by then, null is returned.
        final long deadline = System.currentTimeMillis() + 60000;
        while (value.get() == null && error.get() == null && System.currentTimeMillis() < deadline) {
            // Each pass runs queued main-thread tasks, where the SLID answer is delivered, then
            // sleeps 5 ms before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // A failed observable becomes an AssertionError carrying the cause.
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }
}
