/*
 * Logs each HTTP exchange through SLog by delegating to HttpTextLoggingInterceptor. The on/off
 * switch is a static flag shared by every instance. Its level is re-applied on each intercept, so
 * a change through setLoggingEnabled takes effect on existing instances from their next request.
 */
package ru.gardavex.id.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpTextLoggingInterceptor;

import ru.gardavex.log.SLog;

/**
 * Интерсептор логирования всех http-запросов
 */
public class SlidClientLogger implements Interceptor {

    private static final String TAG = "SlidClientLogger";

    private static boolean enabled;

    private HttpTextLoggingInterceptor delegate;

    public static void setLoggingEnabled(boolean enabled) {
        SlidClientLogger.enabled = enabled;
    }

    public SlidClientLogger() {
        SLog.v(TAG, "<init> no args");

        delegate = new HttpTextLoggingInterceptor(new Logger());
        initIfNeeded();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        initIfNeeded();
        return delegate.intercept(chain);
    }

    private void initIfNeeded() {
        if (enabled) {
            delegate.setLevel(HttpTextLoggingInterceptor.Level.BODY);
        } else {
            delegate.setLevel(HttpTextLoggingInterceptor.Level.NONE);
        }
    }

    private static class Logger implements HttpTextLoggingInterceptor.Logger {
        @Override
        public void log(final String message) {
            // Every line from the delegate goes to verbose level under this class's tag.
            SLog.v(TAG, message);
        }
    }
}
