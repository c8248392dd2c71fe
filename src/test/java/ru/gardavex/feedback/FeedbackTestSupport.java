/*
 * Shared helpers for the feedback tests. startSignedIn starts a StandInServer on a free port,
 * points the app's clients at it through SLApplication.onServerChanged and logs in the test
 * account; this must happen before any interactor call in a test. issue, search and supportAnswers
 * call the server's REST paths directly with OkHttp, bypassing the app, so tests can read and
 * change server state. waitUntil and await poll while idling the main looper, which lets
 * main-thread callbacks in the app run under Robolectric. ImagesProvider answers the gallery query
 * made in the compose test.
 */
package ru.gardavex.feedback;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;

import ru.gardavex.app.SLApplication;
import ru.gardavex.di.DIContext;
import ru.gardavex.standin.StandInServer;
import ru.gardavex.util.SHA1Util;

import rx.Observable;

/**
 * The app's start against the stand-in: the select-server path points the clients at it, then the
 * test account signs in through the app's own SLID client.
 */
final class FeedbackTestSupport {

    /**
     * Fixed PNG bytes: pngFile writes them, and the compose test compares the downloaded
     * attachment against them.
     */
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", Base64.DEFAULT);

    private FeedbackTestSupport() {
    }

    static StandInServer startSignedIn() throws Exception {
        // Port 0 lets the server pick a free port; server.url() then carries that port.
        StandInServer server = StandInServer.start(0);
        SLApplication app = (SLApplication) RuntimeEnvironment.getApplication();
        // Both arguments get the same URL, so both server addresses the app takes point at this
        // one server.
        app.onServerChanged(server.url(), server.url());
        // The password is hashed with SHA1Util before login; the last two arguments are null.
        await(DIContext.getInstance().app().getSlidClient().login(StandInServer.TEST_LOGIN,
                SHA1Util.toSHA1(StandInServer.TEST_PASSWORD), null, null));
        return server;
    }

    static File pngFile() throws Exception {
        // The file is rewritten in the app's cache directory on every call, so every caller gets
        // the same bytes at the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        return file;
    }

    /** An issue as the stand-in's Jira REST front holds it. */
    static JsonObject issue(StandInServer server, String key) throws Exception {
        return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/rest/api/2/issue/" + key).build()).execute().body().string()).getAsJsonObject();
    }

    /** All issues on the stand-in. */
    static JsonObject search(StandInServer server) throws Exception {
        // Search is a POST with an empty JSON object as its query; tests read total, issues, and
        // each issue's key and fields from the result.
        return new JsonParser().parse(new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/rest/api/2/search")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}")).build())
                .execute().body().string()).getAsJsonObject();
    }

    /** A support agent answers on the Jira side. */
    static void supportAnswers(StandInServer server, String key, String text) throws Exception {
        // The comment is posted straight to the server rather than through the app, and the
        // response is closed unread because only its effect on the issue matters.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/rest/api/2/issue/" + key + "/comment")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"body\":\"" + text + "\"}")).build())
                .execute().close();
    }

    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives 60 seconds overall; each failed poll advances the main looper's clock by 10 ms and
        // sleeps 5 ms of real time so background threads can progress.
        long deadline = System.currentTimeMillis() + 60000;
        // The condition is checked before the first idle, so a condition that is already true
        // returns without running the looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** The last item of an Observable, running the main looper meanwhile. */
    static <T> T await(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // done is set on both error and completion; value keeps only the latest onNext, so an
        // Observable that completes empty returns null.
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        observable.subscribe(value::set, e -> {
            error.set(e);
            done.set(true);
        }, () -> done.set(true));
        // Polling through waitUntil, instead of blocking, keeps the main looper running so
        // observables that deliver on the main thread can finish.
        waitUntil(done::get);
        // An error is rethrown as an AssertionError, which fails the calling test.
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /** The gallery's answer to the image picker: one row with the picked file's path. */
    public static class ImagesProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; tests assign it before
         * the picker's query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // MatrixCursor requires the row's length to equal the number of columns, so the query
            // must ask for exactly two columns: the value 1 first, then path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a PNG image, whatever its id.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
