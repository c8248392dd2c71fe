/*
 * Shared helpers for the net tests: factories that build SlidClientImpl and SlnetClient with the
 * collaborators the app's modules use, fixed app data, password hashing, and two loops that pump
 * Robolectric's main looper while waiting for a condition or an Observable's first item, giving up
 * after 60 seconds.
 */
package ru.gardavex.net;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import ru.gardavex.core.DemoManager;
import ru.gardavex.id.api.SlidClientImpl;
import ru.gardavex.id.api.SlidStoreImpl;
import ru.gardavex.jira.PicassoBuilderFactoryImpl;
import ru.gardavex.slnet.SlnetModule;
import ru.gardavex.slnet.api.SlnetClient;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.util.SHA1Util;

import rx.Observable;

/**
 * Builds the app's own clients the way its modules do and points them at the in-process stand-in.
 */
final class NetTestSupport {

    private NetTestSupport() {
    }

    static SlidClientImpl slidClient(Context context, StandInServer server) {
        // The client must be initialised with a cache directory, server URL and application id and
        // key before any call; tokens it stores are read back by a new SlidStoreImpl on the same
        // context.
        SlidClientImpl client = new SlidClientImpl("SLAndroid-test", new SlidStoreImpl(context),
                new PicassoBuilderFactoryImpl(context));
        client.init(context.getCacheDir(), server.url(), StandInServer.APP_ID, StandInServer.APP_KEY);
        return client;
    }

    static SlnetClient slnetClient(Context context, String host) {
        SlnetModule module = new SlnetModule(context, NetTestSupport::appData);
        // Wired with a DemoManager and the module's demo interactor, so with demo mode on in the
        // context the same client answers from demo data instead of the host.
        SlnetClient client = module.provideClient(module.provideGson(), module.provideCookieJar(),
                module.provideSlnetStore(), new DemoManager(context), module.provideDemoInteractor(module.provideGson()));
        client.init(host);
        return client;
    }

    static AppData appData() {
        return new AppData("android", "15", "1", "robolectric", "wifi", "light", "en", "en_US");
    }

    static String sha1(String password) {
        // Sign-in calls send the SHA-1 form of the password, so tests hash before calling login.
        return SHA1Util.toSHA1(password);
    }

    /**
     * Runs the main looper until the condition holds (Volley delivers there).
     */
    static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline; each pass runs the main looper's queued tasks, then sleeps 5 ms so
        // background threads can deliver.
        long deadline = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * Waits for the first item of an Observable that delivers on the main thread, running the main
     * looper meanwhile; its error is thrown as is.
     */
    static <T> T await(Observable<T> observable) throws Throwable {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // take(1) ends the subscription after the first item; an error or completion releases the
        // latch, and an Observable that completes with no item returns null.
        observable.take(1).subscribe(value::set, e -> {
            error.set(e);
            done.countDown();
        }, done::countDown);
        long deadline = System.currentTimeMillis() + 60000;
        while (done.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The error is checked before the timeout, so a failure that did arrive is thrown rather
        // than reported as no answer.
        if (error.get() != null) {
            throw error.get();
        }
        if (done.getCount() > 0) {
            throw new AssertionError("no answer in time");
        }
        return value.get();
    }
}
