/*
 * Turns successful HTTP replies that carry an error inside their JSON body into thrown exceptions,
 * and normalizes transport failures. After proceeding, it returns non-2xx replies and non-JSON
 * bodies untouched. It parses JSON bodies into SlnetResponse with the shared Gson and throws the
 * embedded error when hasError reports one. Plain IOExceptions from the chain become
 * SLConnectionException, while SL errors pass through unchanged, so callers can tell the kinds
 * apart by type.
 */
package ru.gardavex.slnet.api.interceptor;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import ru.gardavex.log.SLog;
import ru.gardavex.slnet.api.SlnetResponse;
import ru.gardavex.slnet.api.exception.SLConnectionException;
import ru.gardavex.slnet.api.exception.SLException;
import ru.gardavex.slnet.api.util.ResponseUtils;

public class ErrorInterceptor implements Interceptor {

    private static final String TAG = "SlnetClientError";

    private static final String TYPE_APPLICATION = "application";
    private static final String SUBTYPE_JSON = "json";

    private final Gson gson;


    public ErrorInterceptor(Gson gson) {
        this.gson = gson;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {
            Response response = chain.proceed(request);

            // Non-2xx replies are only logged and returned, so HTTP errors reach the caller as
            // responses, not exceptions.
            if (!response.isSuccessful()) {
                SLog.e(TAG, "[intercept] http_code: %s; req: %s", response.code(), request);
                return response;
            }

            // Bodiless replies skip parsing and are returned as they are.
            if (HttpHeaders.hasBody(response)) {
                if (!hasJsonBody(response)) {
                    return response;
                }

                SlnetResponse slnetResponse = parseResponse(response);
                if (slnetResponse != null && slnetResponse.hasError()) {
                    SLog.e(TAG, "[intercept] failed(sl): %s; req: %s", slnetResponse.getError(), request);
                    // The body is closed before throwing because this response is never handed
                    // back to anyone who could close it.
                    response.close();
                    throw slnetResponse.getError();
                }
            }

            return response;

        } catch (IllegalStateException e) {
            SLog.e(TAG, "[intercept] failed: %s, req: %s", e, request);
            throw new IOException(e);
        } catch (SLException e) {
            throw e;
        } catch (IOException e) {
            SLog.e(TAG, "[intercept] failed(io): %s, req: %s", e, request);
            throw new SLConnectionException(e);
        }
    }

    /**
     * Any failure, such as a null body or a missing Content-Type, counts as not JSON, and the
     * response is then returned unparsed.
     */
    private boolean hasJsonBody(Response response) {
        try {
            MediaType contentType = response.body().contentType();
            // Only an exact application/json match counts; application/problem+json has the
            // subtype problem+json and is passed through.
            return contentType.type().equals(TYPE_APPLICATION) &&
                    contentType.subtype().equals(SUBTYPE_JSON);
        } catch (Throwable e) {
            SLog.w(TAG, "[hasJsonBody] failed: %s", e);
            return false;
        }
    }

    /**
     * Returns null when Gson yields nothing, for example on an empty document; intercept then
     * returns the response unchanged.
     */
    private SlnetResponse parseResponse(Response response) throws IOException {
        Reader reader = ResponseUtils.openReader(response);
        SlnetResponse slnetResponse = gson.fromJson(reader, SlnetResponse.class);
        if (slnetResponse == null) {
            SLog.w(TAG, "[parseResponse] cannot parse: %s", response);
        }
        return slnetResponse;
    }

}
