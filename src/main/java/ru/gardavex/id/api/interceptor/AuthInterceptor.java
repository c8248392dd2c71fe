/*
 * Adds authentication headers to outgoing OkHttp requests, using tokens held in a SlidStore. Each
 * call to intercept reads the app and user tokens fresh from the store, so a token saved between
 * requests is used on the next one. Requests whose URL path has a segment equal to application are
 * forwarded untouched. All others are rebuilt by modifyRequest with whichever tokens are present.
 */
package ru.gardavex.id.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.gardavex.id.api.SlidStore;
import ru.gardavex.log.SLog;

/**
 * OkHttp interceptor that adds all the necessary headers to a request.
 */
public class AuthInterceptor implements Interceptor {

    private static final String TAG = "SlidClientAuth";

    private static final String HTTP_GET = "GET";
    private static final String HTTP_POST = "POST";

    private static final String APPLICATION = "application";

    private static final String APP_TOKEN = "token";
    private static final String USER_TOKEN = "User-Token";

    /**
     * Source of both tokens. It is queried on every request rather than cached in this class.
     */
    private final SlidStore slidStore;

    public AuthInterceptor(SlidStore slidStore) {
        this.slidStore = slidStore;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request origReq = chain.request();

        final String appToken = slidStore.getAppToken();
        final String userToken = slidStore.getUserToken();

        SLog.v(TAG, "[intercept] hasAppToken: %s, hasUserToken: %s, origReq: %s",
                appToken != null, userToken != null, origReq);

        try {
            // The check matches a whole path segment: a path application/getCode matches,
            // applications/list does not.
            if (isApplicationRequest(origReq)) {
                // не подставляем userToken в application запросы
                return chain.proceed(origReq);
            } else {
                return chain.proceed(modifyRequest(origReq, appToken, userToken));
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from building or proceeding is rewrapped as IOException, so
            // callers handle it as an I/O failure.
            SLog.e(TAG, "[intercept] error in client key interceptor: %s", e);
            throw new IOException(e);
        }
    }

    private boolean isApplicationRequest(Request req) {
        return (req.url() != null)
                && (req.url().pathSegments() != null)
                && (req.url().pathSegments().contains(APPLICATION));
    }

    private Request modifyRequest(Request origReq, String appToken, String userToken) {
        final String method = origReq.method();
        final RequestBody origReqBody = origReq.body();
        Request.Builder reqBuilder = origReq.newBuilder();
        // header() replaces any existing value of the same name. A null token leaves that header
        // out, so a request may carry one, both or neither of the two headers.
        if (appToken != null) {
            reqBuilder = reqBuilder.header(APP_TOKEN, appToken);
        }
        if (userToken != null) {
            reqBuilder = reqBuilder.header(USER_TOKEN, userToken);
        }
        return reqBuilder.method(method, origReqBody).build();
    }
}
