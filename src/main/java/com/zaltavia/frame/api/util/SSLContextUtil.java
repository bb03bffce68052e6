/*
 * Builds the TLS pieces handed to OkHttp: a shared X509 trust manager that passes server checks to
 * the platform's default trust manager, and a TLS SSLContext set up with it. The platform manager
 * is looked up once, when the class loads, and kept in PLATFORM_TRUST. CHECKED_TRUST reads that
 * field on every handshake. If the lookup found nothing, each server check throws rather than
 * passes.
 */
package com.zaltavia.frame.api.util;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS set-up of the Retrofit managers: a context that checks server certificates against the
 * platform trust store and OkHttp's host name verifier. getDefaultSSLContext returns null if TLS
 * is unavailable.
 * OkHttp needs the trust manager next to the socket factory (its one-argument form fails off Android).
 */
public class SSLContextUtil {

    public static final HostnameVerifier HOSTNAME_VERIFIER = OkHostnameVerifier.INSTANCE;

    private static final X509TrustManager PLATFORM_TRUST = platformTrustManager();

    private static X509TrustManager platformTrustManager() {
        try {
            // A null KeyStore makes the factory load the platform's default set of CA
            // certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager the factory offers; if none exists or init throws,
            // the method returns null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static final X509TrustManager CHECKED_TRUST = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // With no platform manager, every server chain is rejected.
            if (PLATFORM_TRUST == null) {
                throw new CertificateException("No platform trust manager");
            }
            PLATFORM_TRUST.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array instead of null when no platform manager exists.
            return PLATFORM_TRUST == null ? new X509Certificate[0] : PLATFORM_TRUST.getAcceptedIssuers();
        }
    };

    public static SSLContext getDefaultSSLContext() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null key-manager array means no client certificate is presented; only
            // CHECKED_TRUST judges the server.
            sslContext.init(null, new TrustManager[]{CHECKED_TRUST}, new SecureRandom());
            return sslContext;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null here and must check for it before building a client.
            return null;
        }
    }
}
