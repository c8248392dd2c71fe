/*
 * Recovers from expired, missing or invalid application credentials by fetching a new app token
 * and replaying the request. When the rest of the chain throws one of the three access exceptions,
 * refreshAppToken clears the stored token and requests an app code with an MD5 of the password. It
 * then requests a token with an MD5 of the password plus the code, saving each result in
 * SlidStore. Both helper requests go through the same chain. If the refresh fails, the original
 * exception is rethrown. Otherwise the outcome of the second attempt is returned as is.
 */
package ru.gardavex.id.api.interceptor;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import ru.gardavex.id.api.IDAppCodeInvalidException;
import ru.gardavex.id.api.IDAppTokenExpiredException;
import ru.gardavex.id.api.IDAppTokenMissedException;
import ru.gardavex.id.api.SlidStore;
import ru.gardavex.id.api.application.GetCodeResponse;
import ru.gardavex.id.api.application.GetTokenResponse;
import ru.gardavex.id.api.util.MD5Util;
import ru.gardavex.id.api.util.ResponseUtils;
import ru.gardavex.log.SLog;

public class RetryInterceptor implements Interceptor {

    private static final String TAG = "SlidClientRetry";

    private final Gson gson;
    private final SlidStore slidStore;
    /**
     * Prefixed directly to application/..., so it must end with a slash.
     */
    private final String endpoint;
    private final Long appId;
    private final String password;

    public RetryInterceptor(SlidStore slidStore, Gson gson, String endpoint,
                            Long appId, String password) {
        this.slidStore = slidStore;
        this.gson = gson;
        this.endpoint = endpoint;
        this.appId = appId;
        this.password = password;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request req = chain.request();
        try {
            return chain.proceed(req);
        } catch (IDAppCodeInvalidException
                | IDAppTokenExpiredException
                | IDAppTokenMissedException accessEx) {
            // Only these three types trigger a refresh. A failure of the replayed request is not
            // caught again, so each request is retried at most once.
            SLog.e(TAG, "[intercept] failed: %s; req: %s", accessEx, req);

            // пытаемся обновить токен и повторить запрос
            if (!refreshAppToken(chain)) {
                // не удалось обновить токен
                throw accessEx;
            }

            // токен обновили, можно повторить запрос
            return chain.proceed(req);
        }
    }

    private boolean refreshAppToken(Chain chain) {
        try {
            // чистим старый токен
            slidStore.removeAppToken();

            // The stored token was already cleared above, so a failed refresh leaves no app token
            // at all. A null or empty code ends the refresh with false.
            final String appCode = getAppCode(chain);
            SLog.v(TAG, "[refreshAppToken] hasAppCode: %s", appCode != null && !appCode.isEmpty());
            if (appCode == null || appCode.isEmpty()) {
                return false;
            }
            // The code is saved before the token request and stays saved even if that request then
            // fails.
            slidStore.saveAppCode(appCode);

            final String appToken = getAppToken(chain, appCode);
            SLog.v(TAG, "[refreshAppToken] hasAppToken: %s", appToken != null && !appToken.isEmpty());
            if (appToken == null || appToken.isEmpty()) {
                return false;
            }
            slidStore.saveAppToken(appToken);

            return true;
        } catch (Throwable e) {
            // Any error, including an I/O failure or a null parse result dereferenced in getCode,
            // is reported as false, so intercept rethrows the original access exception.
            SLog.e(TAG, "[refreshAppToken] failed: %s", e);
            return false;
        }
    }

    private String getAppCode(Chain chain) throws IOException {
        final Response res = chain.proceed(buildGetCode());
        try {
            if (!res.isSuccessful()) {
                // failed to send request
                return null;
            }

            // parse response
            return parseResponse(res, GetCodeResponse.class).getCode();
        } finally {
            // Closing in finally releases the response on every path, including the early return
            // on a non-2xx status.
            res.close();
        }
    }

    private String getAppToken(Chain chain, String appCode) throws IOException {
        final Response res = chain.proceed(buildGetToken(appCode));
        try {
            if (!res.isSuccessful()) {
                // failed to send request
                return null;
            }

            // parse response
            return parseResponse(res, GetTokenResponse.class).getToken();
        } finally {
            res.close();
        }
    }

    private <T> T parseResponse(Response response, Class<T> clazz) throws IOException {
        JsonReader reader = new JsonReader(ResponseUtils.openReader(response));
        return gson.fromJson(reader, clazz);
    }

    private Request buildGetToken(String code) {
        // With password p and code c, the secret is the MD5 of the string pc. The code request
        // uses the MD5 of p alone.
        String hash = MD5Util.toMD5(password + code);
        return buildGetToken(appId, hash);
    }

    private Request buildGetToken(Long appId, String hash) {
        // appId and the hash are appended without URL encoding, and a null appId becomes the text
        // null.
        final String url = endpoint + "application/getToken?appId=" + appId + "&secret=" + hash;
        return new Request.Builder().url(url).get().build();
    }

    private Request buildGetCode() {
        String hash = MD5Util.toMD5(password);
        return buildGetCode(appId, hash);
    }

    private Request buildGetCode(Long appId, String hashPassword) {
        final String url = endpoint
                + "application/getCode?appId=" + appId
                + "&secret=" + hashPassword;
        return new Request.Builder().url(url).get().build();
    }
}
