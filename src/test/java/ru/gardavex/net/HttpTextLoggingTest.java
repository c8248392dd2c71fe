/*
 * Runs an OkHttp client with HttpTextLoggingInterceptor at BODY level against StandInServer,
 * collecting each log line in a list, and checks both the logged lines and that the caller can
 * still read the response body afterwards.
 */
package ru.gardavex.net;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpTextLoggingInterceptor;

import org.junit.Test;

import ru.gardavex.standin.StandInServer;

/**
 * The SLID client's body logging: text bodies are written out, binary ones only by size, and the
 * logged response can still be read by the caller.
 */
public class HttpTextLoggingTest {

    @Test
    public void textBodiesLoggedBinaryOmitted() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            List<String> lines = new ArrayList<>();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpTextLoggingInterceptor(lines::add).setLevel(HttpTextLoggingInterceptor.Level.BODY))
                    .build();
            // Posts a three-byte image/png body without any token, so the library events path
            // answers with its 403 JSON error.
            Request request = new Request.Builder().url(server.url() + "/json/v2/library/events/")
                    .post(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})).build();

            try (Response response = client.newCall(request).execute()) {
                assertTrue(response.body().string().contains("\"code\":403"));
            }
            // The binary request body is logged only by its size, while the text response body
            // appears in full as a single line.
            assertTrue(lines.toString(), lines.contains("--> END POST (binary 3-byte body omitted)"));
            assertTrue(lines.toString(), lines.contains("{\"code\":403,\"codestring\":\"Unauthorized\"}"));
        } finally {
            server.stop();
        }
    }
}
