package ru.gardavex.id.api.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Reads a response body without consuming it: the body is buffered and a copy is read, so the
 * response can still be handed on to its caller (interceptors inspect errors this way).
 */
public class ResponseUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    protected ResponseUtils() {
    }

    public static Reader openReader(Response response) throws IOException {
        ResponseBody body = response.body();
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE);
        Buffer buffer = source.buffer().clone();

        MediaType contentType = body.contentType();
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        return new InputStreamReader(buffer.inputStream(), charset);
    }
}
