/*
 * Recovers from an SLResponseAuthException raised further down the chain by re-authenticating and
 * then replaying the failed request once. Re-authentication reads the stored user name from
 * SlnetStore and posts it, with fresh app data from AppDataCreator, as JSON to v2/auth.slid under
 * the endpoint. Any 2xx reply counts as success. Other SL and IO errors are logged and rethrown
 * unchanged, and an IllegalStateException is wrapped in an IOException. The auth call and the
 * replay both go through chain.proceed, so they pass through the same downstream interceptors.
 */
package ru.gardavex.slnet.api.interceptor;

import com.burgstaller.okhttp.digest.Credentials;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.AppDataCreator;
import ru.gardavex.slnet.api.SlnetStore;
import ru.gardavex.slnet.api.exception.SLException;
import ru.gardavex.slnet.api.exception.SLResponseAuthException;
import ru.gardavex.slnet.api.util.ResponseUtils;
import ru.gardavex.slnet.api.v2.auth.AuthData;
import ru.gardavex.slnet.api.v2.auth.login.AppData;
import ru.gardavex.slnet.api.v2.auth.slid.SLIDResponse;

public class RetryInterceptor implements Interceptor {

    private static final String CONTENT_TYPE = "application/json";

    private static final String TAG = "SlnetClientRetry";

    private final SlnetStore slnetStore;
    private final AppDataCreator appDataCreator;
    private final Gson gson;

    /**
     * The auth path is appended directly, so an endpoint "X/" yields "X/v2/auth.slid" while "X"
     * yields "Xv2/auth.slid".
     */
    private final String endpoint;

    public RetryInterceptor(SlnetStore slnetStore, AppDataCreator appDataCreator,
            Gson gson, String endpoint) {
        this.slnetStore = slnetStore;
        this.appDataCreator = appDataCreator;
        this.gson = gson;
        this.endpoint = endpoint;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            return chain.proceed(request);
        } catch (IllegalStateException e) {
            SLog.e(TAG, "[intercept] failed: %s, req: %s", e, request);
            throw new IOException(e);
        } catch (SLResponseAuthException e) {
            SLog.e(TAG, "[intercept] failed(sl.auth): %s, req: %s", e, request);
            // The request is replayed only after a successful refresh; otherwise the original auth
            // error is rethrown.
            if (refreshCookie(chain)) {
                return chain.proceed(request);
            } else {
                throw e;
            }
        } catch (SLException e) {
            SLog.e(TAG, "[intercept] failed(sl): %s, req: %s", e, request);
            throw e;
        } catch (IOException e) {
            SLog.e(TAG, "[intercept] failed(io): %s, req: %s", e, request);
            throw e;
        }
    }

    /**
     * Returns false without any network call when no credentials or user name are stored. It also
     * returns false for a non-2xx reply and for any thrown error.
     */
    private boolean refreshCookie(Chain chain) {
        try {
            Credentials credentials = slnetStore.getCredentials();
            SLog.v(TAG, "[refreshCookie] credentials: %s", credentials);

            if (credentials != null && credentials.getUserName() != null) {
                String phone = credentials.getUserName();

                // try-with-resources closes the auth response, so its body is released before the
                // original request is replayed.
                try (Response response = chain.proceed(buildAuthSlid(phone))) {
                    SLog.v(TAG, "[refreshCookie] httpCode: %s", response.code());
                    if (response.isSuccessful()) {
                        // The parsed SLIDResponse is only logged. If the JSON is malformed,
                        // parsing throws and the outer catch turns that into false even though the
                        // HTTP call succeeded.
                        SLIDResponse slidResponse = parseResponse(response, SLIDResponse.class);
                        SLog.v(TAG, "[refreshCookie] response: %s", slidResponse);
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            SLog.e(TAG, "[refreshCookie] failed: %s", e);
            return false;
        }
    }

    /**
     * Deserializes the body into responseClass with the shared Gson, reading through a JsonReader
     * that wraps the body reader.
     */
    private <T> T parseResponse(Response response, Class<T> responseClass) throws IOException {
        Reader reader = ResponseUtils.openReader(response);
        JsonReader jsonReader = new JsonReader(reader);

        return gson.fromJson(jsonReader, responseClass);
    }

    private Request buildAuthSlid(String phone) {
        // A new AppData is created for each auth attempt.
        AppData appData = appDataCreator.create();

        // The stored user name is sent as the phone field of the auth body.
        AuthData slidRequest = new AuthData(phone, appData);
        String slidFormJson = gson.toJson(slidRequest);
        RequestBody requestBody = RequestBody.create(MediaType.parse(CONTENT_TYPE), slidFormJson);
        String url = endpoint + "v2/auth.slid";
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        return request;
    }

}
