/*
 * Builds Apache HttpClient instances for the connector. The default client registers plain http on
 * port 80 and https on port 443, applies connect and read timeouts, and sits on a thread-safe
 * connection manager so one instance can serve concurrent requests. The cookie-store overload then
 * attaches the caller's store to that client. Each call creates a new client with its own
 * connection pool. A custom keep-alive strategy keeps a connection for reuse when the server
 * answers with an exact Connection: keep-alive header.
 */
package ru.gardavex.backend.api.executor;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpClientFactory {
    /**
     * Both values are in milliseconds: 90 * 1000 = 90000 ms, that is 90 s; CONNECTION_TIMEOUT also
     * serves as the keep-alive duration.
     */
    private final static int CONNECTION_TIMEOUT = 90 * 1000;
    private final static int SO_TIMEOUT = 90 * 1000;

    /**
     * The store is attached to the new client, so cookies it receives land in the caller's store
     * and are sent on later requests.
     */
    public static HttpClient createHttpClient(CookieStore cookieStore) {
        DefaultHttpClient httpClient = createDefaultHttpClient();
        httpClient.setCookieStore(cookieStore);
        return httpClient;
    }

    public static HttpClient createHttpClient() {
        return createDefaultHttpClient();
    }

    private static DefaultHttpClient createDefaultHttpClient() {
        SchemeRegistry registry = new SchemeRegistry();
        // Only the http and https schemes are registered, so a URL with any other scheme has no
        // socket factory.
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", getHttpsSocketFactory(), 443));

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        // The connection timeout bounds the TCP connect; the SO timeout bounds each wait for
        // incoming data, not the whole response.
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

        // The same params object configures both the manager and the client, so the timeouts apply
        // to every pooled connection.
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
        DefaultHttpClient defaultHttpClient = new DefaultHttpClient(manager, params);
        defaultHttpClient.setKeepAliveStrategy(new MyConnectionKeepAliveStrategy());

        return defaultHttpClient;
    }

    private static SocketFactory getHttpsSocketFactory(Context context) {
        SocketFactory sf = null;
        try {
            Class<?> sslSessionCacheClass = Class.forName("android.net.SSLSessionCache");
            Object sslSessionCache = sslSessionCacheClass.getConstructor(Context.class).newInstance(context);

            Class<?> sslCertificateSocketFactoryClass = Class.forName("android.net.SSLCertificateSocketFactory");
            Method getHttpSocketFactory = sslCertificateSocketFactoryClass.getMethod("getHttpSocketFactory", Integer.TYPE, sslSessionCacheClass);

            sf = (SocketFactory) getHttpSocketFactory.invoke(null, CONNECTION_TIMEOUT, sslSessionCache);
        } catch (Exception e) {
            Log.e("HttpClientProvider", "Unable to use android.net.SSLCertificateSocketFactory to get " +
                    "a SSL session caching socket factory, falling back to a non-caching socket factory", e);
            sf = SSLSocketFactory.getSocketFactory()/* eat the exception */;
        }
        return sf;
    }


    private static SocketFactory getHttpsSocketFactory() {
        SSLSocketFactory sf = null;
        // Any of the listed checked failures is printed and leaves sf null, which the block below
        // replaces with the library's default factory.
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            sf = new SSLSocketFactory((KeyStore) null);
            // Verify that the host name matches the certificate
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Fall back to the default factory when the custom one could not be created
        if (sf == null) {
            sf = SSLSocketFactory.getSocketFactory();
        }
        return sf;
    }

    /**
     * Tells the connection manager how long an idle connection may stay in the pool for reuse.
     */
    private static class MyConnectionKeepAliveStrategy implements ConnectionKeepAliveStrategy {
        @Override
        public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
            if (response == null) {
                throw new IllegalArgumentException("HTTP response may not be null");
            }
            // The match is exact and case-sensitive on both name and value, so "Keep-Alive" or
            // "connection" falls through to -1.
            for (Header header : response.getAllHeaders()) {
                if (header.getName().equals("Connection") && header.getValue().equals("keep-alive")) {
                    // Returns 90000 ms, reusing the connect timeout as the idle lifetime.
                    return CONNECTION_TIMEOUT;
                }
            }
            // -1 is a non-positive duration, which the ConnectionKeepAliveStrategy contract treats
            // as no suggested limit.
            return -1;
        }
    }
}
