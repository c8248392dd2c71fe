/*
 * Tests JiraClient against two local HttpServer instances. Both answer every request with the same
 * small issue JSON and an Age of two hours, and both record each request's Authorization header
 * under the server's name. One test loads images through the client's Picasso and expects the
 * header only on the request to the configured host. The other fetches an issue while online, then
 * drops the active network and stops the server, and expects the second fetch to be served from
 * the client's cache.
 */
package ru.gardavex.jira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The feedback Jira client against small local servers: its credentials and its response cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JiraClientTest {

    /**
     * Written from the servers' handler threads and read by the test thread, so both sides lock on
     * this map.
     */
    private final Map<String, String> authorization = new HashMap<>();
    private HttpServer jira;
    private HttpServer other;
    private JiraClient client;

    @Before
    public void setUp() throws Exception {
        // Two servers on separate ports: jira becomes the configured host, and other stands for a
        // foreign one.
        jira = server("jira");
        other = server("other");
        client = new JiraClient(RuntimeEnvironment.getApplication());
        client.init(new JiraConfig.Builder()
                .setHost("http://127.0.0.1:" + jira.getAddress().getPort())
                .setCredentials("user", "secret")
                .build());
    }

    @After
    public void tearDown() {
        jira.stop(0);
        other.stop(0);
    }

    /** Answers every request with an issue two hours old (Age) and records the Authorization header it got. */
    private HttpServer server(String name) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            synchronized (authorization) {
                authorization.put(name, exchange.getRequestHeaders().getFirst("Authorization"));
            }
            byte[] body = "{\"id\":\"1\",\"key\":\"ABC-1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // An Age of 7200 seconds makes each response two hours old on arrival, so serving it
            // from the cache later means serving a stale entry.
            exchange.getResponseHeaders().set("Age", "7200");
            // The body's exact byte count is passed, so the response is sent with a fixed length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private void loadImage(String url) throws Exception {
        // Picasso's get() blocks and refuses to run on the main thread, so the load runs on its
        // own thread, and join waits for it at most 15 seconds.
        Thread thread = new Thread(() -> {
            try {
                client.picasso().load(url).get();
            } catch (Exception | Error e) {
                // Not an image: only the request matters here.
            }
        });
        thread.start();
        thread.join(15000);
    }

    @Test
    public void imagesCarryTheCredentialsOnlyToTheJiraHost() throws Exception {
        loadImage("http://localhost:" + other.getAddress().getPort() + "/avatar.png");
        loadImage("http://127.0.0.1:" + jira.getAddress().getPort() + "/secure/attachment/1/a.png");
        synchronized (authorization) {
            // A size of 2 shows that both servers were hit; other's entry is present with a null
            // value because its request carried no header.
            assertEquals(2, authorization.size());
            assertNull(authorization.get("other"));
            assertNotNull(authorization.get("jira"));
        }
    }

    @Test
    public void offlineAStaleCachedIssueIsServed() throws Exception {
        // The first fetch reaches the server while it is up, and its response goes into the cache.
        assertEquals("ABC-1", client.service().getIssue("ABC-1").execute().body().getKey());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped just after, only the cache can answer the
        // second fetch.
        shadowOf(cm).setActiveNetworkInfo(null);
        jira.stop(0);

        assertEquals("ABC-1", client.service().getIssue("ABC-1").execute().body().getKey());
    }
}
