/*
 * Turns an error reported inside a successful HTTP reply into a thrown exception. Non-2xx
 * responses are only logged and returned, as are responses with no body or a non-JSON body. A JSON
 * body is parsed into SLIDResponse with Gson. If that reports an error, the response is closed and
 * the error is thrown. An IDException passes through unchanged, other IOExceptions become
 * IDConnectionException, and an IllegalStateException becomes IOException.
 */
package ru.gardavex.id.api.interceptor;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

import ru.gardavex.id.api.IDConnectionException;
import ru.gardavex.id.api.IDException;
import ru.gardavex.id.api.SLIDResponse;
import ru.gardavex.id.api.util.ResponseUtils;
import ru.gardavex.log.SLog;

/**
 * OkHttp interceptor that parses errors and throws them as Java Exceptions.
 */
public class ErrorInterceptor implements Interceptor {

    private static final String TAG = "SlidClientError";

    /**
     * Only its type and subtype are compared, so the charset parameter plays no part:
     * application/json without a charset still matches.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson gson;

    public ErrorInterceptor(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request req = chain.request();
        try {
            final Response res = chain.proceed(req);
            if (!res.isSuccessful()) {
                SLog.e(TAG, "[intercept] http_code: %s; req: %s", res.code(), req);

                return res;
            }

            if (!HttpHeaders.hasBody(res) || !isJson(res)) {
                // не из чего парсить ошибки

                return res;
            }

            final SLIDResponse slidRes = parseResponse(res);
            if (slidRes.hasError()) {
                SLog.e(TAG, "[intercept] error: %s; req: %s", slidRes.getError(), req);
                // The body is closed before throwing because no caller ever receives this response
                // to close it.
                res.close();

                throw slidRes.getError();
            }

            return res;
        } catch (IllegalStateException e) {
            SLog.e(TAG, "[intercept] error in client key interceptor: %s", e);
            throw new IOException(e);
        } catch (IDException idEx) {
            throw idEx;
        } catch (IOException ioEx) {
            throw new IDConnectionException(ioEx);
        }
    }

    private boolean isJson(Response res) {
        final String contentType = res.header("Content-Type");
        // A missing or unparsable Content-Type gives null, and the response is then treated as
        // non-JSON.
        final MediaType mimeType = (contentType != null) ? MediaType.parse(contentType) : null;

        return (mimeType != null)
                && JSON_TYPE.type().equals(mimeType.type())
                && JSON_TYPE.subtype().equals(mimeType.subtype());
    }

    private SLIDResponse parseResponse(Response res) throws IOException {
        final JsonReader reader = new JsonReader(ResponseUtils.openReader(res));
        return gson.fromJson(reader, SLIDResponse.class);
    }
}
