/*
 * Checks what SlnetDeviceService puts on the wire by pointing a Retrofit instance, using Gson and
 * RxJava adapters, at a JDK HttpServer on a free loopback port. The handler records each request's
 * method, path and body as two entries in requests. It answers every request with the same JSON,
 * whose status is sent. request(index) pairs those entries back up and extracts the body's type
 * field, and each test compares that pair with the expected POST path and type.
 */
package ru.gardavex.slnet.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the balance request and the extended-state refresh put on the wire.
 */
public class SlnetDeviceServiceTest {

    /**
     * Two entries per request, method and path at 2i and raw body at 2i+1; locked because the
     * server's handler thread appends while the test thread reads.
     */
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private SlnetDeviceService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, read back from getAddress when the base URL
        // is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[1024];
                // read returns -1 at end of stream, which ends the copy loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            synchronized (requests) {
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                requests.add(body.toString("UTF-8"));
            }
            // One fixed answer for every path; the tests check only its status.
            byte[] answer = "{\"code\":200,\"codestring\":\"OK\",\"status\":\"sent\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length given here matches the bytes written next, so the response is sent with a
            // fixed Content-Length.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        // The base URL ends in a slash, as Retrofit requires, so service paths resolve under
        // /json/, as in /json/v1/device/5/set_param.
        service = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/json/")
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(SlnetDeviceService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The method and path of the request at index, then the "type" its body names. */
    private String[] request(int index) {
        synchronized (requests) {
            // For index 0 this reads entries 0 and 1; an empty body parses to null with Gson and
            // gives a null type.
            JsonObject body = new Gson().fromJson(requests.get(2 * index + 1), JsonObject.class);
            String type = body == null || !body.has("type") ? null : body.get("type").getAsString();
            return new String[]{requests.get(2 * index), type};
        }
    }

    @Test
    public void balanceRequestAsksForTheBalance() {
        // toBlocking().first() waits for the response, and the handler records the request before
        // responding, so request(0) is already present.
        assertEquals("sent", service.requestBalance(5L).toBlocking().first().getStatus());

        // Both requests use the same endpoint; only the body's type distinguishes the balance
        // request from the state refresh.
        assertArrayEquals(new String[]{"POST /json/v1/device/5/set_param", "getbalance"}, request(0));
    }

    @Test
    public void advStateRefreshAsksForUpdatedInfo() {
        assertEquals("sent", service.requestAdvState(5L).toBlocking().first().getStatus());

        assertArrayEquals(new String[]{"POST /json/v1/device/5/set_param", "update_info"}, request(0));
    }
}
