/*
 * Builds TLS pieces for an HTTP client from platform defaults: trust managers from the default
 * TrustManagerFactory, an SSLContext that uses them, and the default hostname verifier. Setup
 * failures are rethrown as IllegalStateException rather than returned as null. Each call creates
 * new objects.
 */
package com.app.baseframework.util.ssl;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * OkHttp的https配置：使用系统信任的证书校验服务器证书，使用系统默认的主机名校验
 */
public class SSLSocketClient {

    /**
     * 系统默认的信任管理器，第一个为X509TrustManager
     */
    public static TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default certificate
            // authorities.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException("no default trust manager", e);
        }
    }

    /**
     * 使用{@link #getTrustManager()}的TLS SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key manager array means no client certificate is offered, and a null
            // SecureRandom selects the default source.
            sslContext.init(null, getTrustManager(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("no TLS context", e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
