/*
 * Builds a TLS context whose only server check is the trust manager loaded from the given key
 * store. Both socket methods create their sockets from that context rather than from the
 * superclass's own, so the key store decides which server certificates, self-signed ones included,
 * are accepted.
 */
package ru.gardavex.backend.api.executor;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS socket factory that checks server certificates against the given trust store, for servers
 * with self-signed certificates.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {

    /**
     * SSLContext.getInstance can throw NoSuchAlgorithmException, which the constructor declares;
     * the context stays uninitialised until the constructor ends.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public CustomSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(truststore);
        // Takes the factory's first trust manager and expects an X509TrustManager; any other type
        // throws ClassCastException here.
        final X509TrustManager defaultTrust = (X509TrustManager) tmf.getTrustManagers()[0];

        TrustManager trust = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                defaultTrust.checkServerTrusted(chain, authType);
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // No key managers, so no client certificate is offered; a null random source leaves the
        // default to the platform.
        sslContext.init(null, new TrustManager[]{trust}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layered sockets, wrapped around an already open socket, come from this context too.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
