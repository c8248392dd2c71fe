/*
 * Adds fixed headers to every outgoing request: a DigestAuth flag, the language of the JVM's
 * default locale and the configured User-Agent.
 */
package ru.gardavex.slnet.api.interceptor;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private String userAgent;

    public HeaderInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String lang = Locale.getDefault().getLanguage();

        // addHeader appends, so an existing Accept-Language is kept and gains a second value,
        // whereas header replaces any earlier User-Agent.
        request = request.newBuilder()
                .addHeader("DigestAuth", "true")
                .addHeader("Accept-Language", lang)
                .header("User-Agent", userAgent)
                .method(request.method(), request.body())
                .build();

        return chain.proceed(request);
    }

}
