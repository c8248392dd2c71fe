/*
 * Wraps OkHttp's HttpLoggingInterceptor and sends each of its lines to SLog at verbose level. A
 * static flag shared by all instances chooses between full body logging and none. The flag is
 * re-read on every request, so toggling it takes effect without rebuilding the client.
 */
package ru.gardavex.slnet.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.gardavex.log.SLog;

public class SlnetClientLogger implements Interceptor {

    private static final String TAG = "SlnetClientLogger";
    /**
     * Static, so setLoggingEnabled changes the level for every instance at once.
     */
    private static boolean enabled;
    private HttpLoggingInterceptor delegate;

    public static void setLoggingEnabled(boolean newValue) {
        enabled = newValue;
    }

    public SlnetClientLogger() {
        delegate = new HttpLoggingInterceptor(new Logger());

        initIfNeeded();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The level is re-applied per request so that a change to the flag after construction is
        // honored.
        initIfNeeded();
        return delegate.intercept(chain);
    }

    private void initIfNeeded() {
        if (enabled) {
            delegate.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            delegate.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
    }

    private static class Logger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            SLog.v(TAG, message);
        }
    }
}
