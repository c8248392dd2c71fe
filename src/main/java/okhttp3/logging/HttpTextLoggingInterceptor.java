/*
 * An OkHttp interceptor that logs each call through the given Logger at the level last set. It
 * logs the request line, then its headers and body, passes the request on with chain.proceed, and
 * logs the response the same way. A failed call is logged as well. The body is written out only at
 * BODY level and only when isText accepts its content type. Response bodies must also pass
 * isPlaintext. Every other body is reported by its size alone. At NONE the request passes straight
 * through and nothing is logged.
 */
package okhttp3.logging;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;
import okio.Buffer;
import okio.BufferedSource;

/**
 * The app's own logging interceptor (kept in OkHttp's logging package): like OkHttp's
 * HttpLoggingInterceptor, but at level BODY it writes out only text bodies (text/*, JSON, XML,
 * form data). Other bodies, such as uploaded pictures and attachments, are logged by size only.
 */
public final class HttpTextLoggingInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        /** No logs. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and text bodies. */
        BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    /**
     * Volatile so that setLevel from any thread is seen by later calls; a new instance logs
     * nothing until a level is set.
     */
    private volatile Level level = Level.NONE;

    public HttpTextLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public HttpTextLoggingInterceptor setLevel(Level level) {
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once into a local, so one call logs at a single level even if setLevel runs while
        // it is in progress.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        String requestStartMessage = "--> " + request.method() + ' ' + request.url();
        // Only at BASIC does the start line carry the body size; at HEADERS and BODY the size goes
        // on the END line instead.
        if (!logHeaders && requestBody != null) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
        }
        logger.log(requestStartMessage);

        if (logHeaders) {
            logHeaders(request.headers());
            if (!logBody || requestBody == null) {
                logger.log("--> END " + request.method());
            } else if (!isText(requestBody.contentType())) {
                logger.log("--> END " + request.method() + " (binary " + requestBody.contentLength() + "-byte body omitted)");
            } else {
                // The body is written into a separate buffer just for the log, with the charset
                // taken from its content type.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                logger.log("");
                logger.log(buffer.readString(charset(requestBody.contentType())));
                logger.log("--> END " + request.method() + " (" + requestBody.contentLength() + "-byte body)");
            }
        }

        long startNs = System.nanoTime();
        Response response;
        // A failure is logged and the same exception rethrown, so the caller still sees it.
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            logger.log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        ResponseBody responseBody = response.body();
        // -1 stands for an unknown length and is printed as "unknown-length".
        long contentLength = responseBody != null ? responseBody.contentLength() : -1;
        String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
        logger.log("<-- " + response.code() + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url() + " (" + tookMs + "ms"
                + (!logHeaders ? ", " + bodySize + " body" : "") + ')');

        if (logHeaders) {
            logHeaders(response.headers());
            // HttpHeaders.hasBody leaves out responses that carry no body under HTTP rules, even
            // when a ResponseBody object exists.
            if (!logBody || responseBody == null || !HttpHeaders.hasBody(response)) {
                logger.log("<-- END HTTP");
            } else if (!isText(responseBody.contentType())) {
                logger.log("<-- END HTTP (binary " + bodySize + " body omitted)");
            } else {
                BufferedSource source = responseBody.source();
                // Buffers the whole body in memory; the clone below is read instead of the buffer,
                // so the caller still gets the full body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                // A body whose type says text is still checked by its leading bytes, and binary
                // content is reported by size.
                if (isPlaintext(buffer)) {
                    logger.log("");
                    logger.log(buffer.clone().readString(charset(responseBody.contentType())));
                    logger.log("<-- END HTTP (" + buffer.size() + "-byte body)");
                } else {
                    logger.log("<-- END HTTP (binary " + buffer.size() + "-byte body omitted)");
                }
            }
        }

        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            logger.log(headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * Falls back to UTF-8 when there is no content type or it names no charset.
     */
    private static Charset charset(MediaType contentType) {
        return contentType != null ? contentType.charset(UTF8) : UTF8;
    }

    /**
     * Text types: text/*, and application types whose subtype names JSON, XML or form data.
     * A body without a content type is taken as text.
     */
    static boolean isText(MediaType contentType) {
        if (contentType == null) {
            return true;
        }
        // For example, application/vnd.api+json and text/html count as text, while image/png and
        // application/octet-stream do not.
        String subtype = contentType.subtype().toLowerCase();
        return "text".equals(contentType.type())
                || subtype.contains("json")
                || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    /**
     * True when the first 64 code points of the buffer hold no control characters other than
     * white space.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copies at most 64 bytes and then reads at most 16 code points. Tabs and newlines
            // pass as white space, while a NUL byte returns false.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A code point cut short by the end of the bytes makes the body count as binary.
            return false;
        }
    }
}
